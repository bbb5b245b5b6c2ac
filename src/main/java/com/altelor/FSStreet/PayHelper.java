/*
 * Runs in-app purchases through the payment SDK and reports successful ones. pay first checks
 * connectivity, then asks the Platform to charge for a product. Its callback shows a toast and, on
 * success, tells native code via buyGoldSuccess and posts a purchase record with statistics. That
 * record combines device and SIM details as HTTP headers with product and channel details as form
 * fields. showToast posts to the activity's UI thread, so it can be called from the SDK callbacks
 * regardless of their thread.
 */
package com.altelor.FSStreet;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.mrng.paysdk.PaymentCallback;
import com.mrng.paysdk.Platform;
import com.mrng.paysdk.Product;
import com.mrng.util.AppInfoUtils;
import com.mrng.util.DeviceInfo;
import com.mrng.util.HttpListener;
import com.mrng.util.HttpTask;
import com.mrng.util.MrngLogger;
import com.mrng.util.MrngToast;
import com.mrng.util.NetworkUtils;
import com.mrng.util.SIMCardInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayHelper {

	private static final String TAG = "Java-PayHelper";
	private Activity mAct;
	private Platform mPlatform;
	/**
	 * The buy way and channel are read from resources once in the constructor and sent with every
	 * purchase record.
	 */
	private String mBuyway ;
	private String mBuychannel ;
	
	public PayHelper(Activity act) {
		mAct = act;
		mPlatform = Platform.getPlatform(mAct, Platform.PlatformType.MM);
		mBuyway = mAct.getString(R.string.buy_buyWay_mm);
		mBuychannel = mAct.getString(R.string.buy_channel_mm);
	}
	
	
	/**
	 * Implemented in the native library that FSStreet loads; it receives the original 1-based pid,
	 * not the SDK index.
	 */
	public native void buyGoldSuccess(int pid);
	
	
	private void showToast(final String text ,final int duration) {
		mAct.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MrngToast.showToast(mAct, text, duration);
			}
		});
	}
	
	public void pay(final int pid,int money,final int num) {
		int networkType = NetworkUtils.getNetworkState(mAct);
		// A network state of 0 means no connection: the user gets a toast, the SDK is never
		// called, and so native code hears nothing back.
		if(networkType==0){
			showToast("没有连接到网络", Toast.LENGTH_SHORT);
			return;
		}
		// The game's product numbers start at 1 and the SDK's indexes at 0, so pid 3 becomes index
		// 2.
		mPlatform.pay(pid-1, new PaymentCallback() {
			
			@Override
			public void onBuyProductSuccess(Product product,Platform.PlatformType type) {
				showToast("购买成功",Toast.LENGTH_SHORT);
				// Native code is notified before the statistics post, so a failed report never
				// withholds the purchased item.
				buyGoldSuccess(pid);
				statistics(product, type);
			}
			
			@Override
			public void onBuyProductFailure(String error,String code,Product product,Platform.PlatformType type) {
				// Failure only shows a toast; error, code and product are ignored, and native code
				// is not told.
				showToast("购买失败", Toast.LENGTH_SHORT);
			}
		});
	}
	public void statistics(Product product,Platform.PlatformType type){
		DeviceInfo deviceMessage = DeviceInfo.getInstance();
		SIMCardInfo simMessage=SIMCardInfo.getInstance();
		HashMap<String, String> headerValues = new HashMap<String, String>();
		headerValues.put("imei", deviceMessage.getIMEI());
		headerValues.put("macAddress", deviceMessage.getMacAddress());
		headerValues.put("versionRelease", deviceMessage.getVersionRelease());
		headerValues.put("deviceId", deviceMessage.getDeviceId());
		headerValues.put("device", deviceMessage.getDevice());
		headerValues.put("model", deviceMessage.getModel());
		headerValues.put("manufacturer", deviceMessage.getManufacturer());
		headerValues.put("sdkversion", deviceMessage.getSDKVersion()+"");
		headerValues.put("heightPixels", deviceMessage.getHeightPixels()+"");
		headerValues.put("widthPixels", deviceMessage.getWidthPixels()+"");
		headerValues.put("imsi", simMessage.getIMSI());
		headerValues.put("nativePhoneNumber", simMessage.getNativePhoneNumber());
		headerValues.put("providersName", simMessage.getProvidersName());
		headerValues.put("appVersion", AppInfoUtils.getVersionName(mAct));
		headerValues.put("appChannel",mAct.getString(R.string.app_channel));
		headerValues.put("gameId",mAct.getString(R.string.gameId));
		ArrayList<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

		// product.index selects the goods id from the product_ids resource array, so that array
		// must list the products in the same order as the SDK.
		String[] pids = mAct.getResources().getStringArray(R.array.product_ids);
		valuePairs.add(new BasicNameValuePair("detail.goodsId",pids[product.index]));
		valuePairs.add(new BasicNameValuePair(
				"detail.buyWay", mBuyway));
		valuePairs.add(new BasicNameValuePair(
				"detail.buyChannel", mBuychannel));
		valuePairs.add(new BasicNameValuePair("billBuyDetail.nativePhoneNumber", simMessage.getNativePhoneNumber()));
		valuePairs.add(new BasicNameValuePair("billBuyDetail.goodsName", product.name2));
		valuePairs.add(new BasicNameValuePair("billBuyDetail.payAmount", product.price2));
		valuePairs.add(new BasicNameValuePair("billBuyDetail.apkId", mAct.getString(R.string.apkId)));
		// Both maps are logged at error level before sending.
		MrngLogger.e("Java-PayHelper...headers", headerValues.toString());
		MrngLogger.e("Java-PayHelper...params", valuePairs.toString());
		// The response is only logged and a cancellation is ignored, so a failed report is neither
		// retried nor surfaced to the user.
		new HttpTask(mAct).doPost(new HttpListener() {
			
			@Override
			public void onResponse(String response) {
				Log.e(TAG, " statistics onResponse="+response);
			}
			
			@Override
			public void onCancelled() {
				
			}
		}, valuePairs, "http://stats.example/gmgdsmng/mobileController/buyGoodsBill.do", headerValues);
	}
}
