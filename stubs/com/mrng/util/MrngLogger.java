// Stand-in for the pay SDK's logger.
package com.mrng.util;

import android.util.Log;

public class MrngLogger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
