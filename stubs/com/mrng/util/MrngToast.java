// Stand-in for the pay SDK's toast helper.
package com.mrng.util;

import android.content.Context;
import android.widget.Toast;

public class MrngToast {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
