// Stand-in for the pay SDK's app utils, on Android's PackageManager.
package com.mrng.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
