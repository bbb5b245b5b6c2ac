// Stand-in for the pay SDK, a billing service: it answers unpaid unless a test sets it paid.
package com.mrng.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Platform {

	public enum PlatformType {
		MM
	}

	private static Activity sActivity;
	private static boolean sPaid;
	private final PlatformType mType;

	private Platform(PlatformType type) {
		mType = type;
	}

	public static void initSDK(Activity act) {
		sActivity = act;
	}

	public static Context getContext() {
		return sActivity;
	}

	/** For tests only: the answer that the billing service gives. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static Platform getPlatform(Activity act, PlatformType type) {
		return new Platform(type);
	}

	public void pay(int index, PaymentCallback callback) {
		Product product = new Product(index);
		if (sPaid)
			callback.onBuyProductSuccess(product, mType);
		else
			callback.onBuyProductFailure("unpaid", "-1", product, mType);
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onRestart() {
	}

	public static void onStop() {
	}

	public static void stopSDK() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
