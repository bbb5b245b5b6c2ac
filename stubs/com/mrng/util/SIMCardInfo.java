// Stand-in for the pay SDK's SIM facts, read through the context that Platform.initSDK keeps.
package com.mrng.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mrng.paysdk.Platform;

public class SIMCardInfo {

	private final TelephonyManager mTelephony =
			(TelephonyManager) Platform.getContext().getSystemService(Context.TELEPHONY_SERVICE);

	public static SIMCardInfo getInstance() {
		return new SIMCardInfo();
	}

	public String getIMSI() {
		return mTelephony.getSubscriberId();
	}

	public String getNativePhoneNumber() {
		return mTelephony.getLine1Number();
	}

	public String getProvidersName() {
		return mTelephony.getSimOperatorName();
	}
}
