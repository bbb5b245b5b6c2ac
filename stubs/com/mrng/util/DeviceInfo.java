// Stand-in for the pay SDK's device facts, read through the context that Platform.initSDK keeps.
package com.mrng.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.mrng.paysdk.Platform;

public class DeviceInfo {

	private final Context mContext = Platform.getContext();

	public static DeviceInfo getInstance() {
		return new DeviceInfo();
	}

	@SuppressWarnings("deprecation")
	public String getIMEI() {
		return ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public String getDeviceId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@SuppressWarnings("deprecation")
	public String getMacAddress() {
		WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public String getVersionRelease() {
		return Build.VERSION.RELEASE;
	}

	public String getDevice() {
		return Build.DEVICE;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public int getHeightPixels() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	public int getWidthPixels() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
