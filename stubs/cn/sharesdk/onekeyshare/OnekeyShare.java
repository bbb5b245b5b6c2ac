// Stand-in for the share SDK's share UI: a plain dialog with the icon, the title and the image,
// whose buttons report a completed or a cancelled share to the callback.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

	private int mIcon;
	private String mTitle;
	private String mImagePath;
	private PlatformActionListener mCallback;

	public void setNotification(int icon, String title) {
		mIcon = icon;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setText(String text) {
		// nothing is posted anywhere: the text has no place in the stand-in's dialog
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}

	public void setSilent(boolean silent) {
		// the stand-in's dialog is always the same
	}

	public void setCallback(PlatformActionListener callback) {
		mCallback = callback;
	}

	public void show(Context context) {
		ImageView image = new ImageView(context);
		image.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
		final Platform platform = new Platform();
		new AlertDialog.Builder(context)
				.setIcon(mIcon)
				.setTitle(mTitle)
				.setView(image)
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mCallback != null)
							mCallback.onComplete(platform, 0, new HashMap<String, Object>());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mCallback != null)
							mCallback.onCancel(platform, 0);
					}
				})
				.show();
	}
}
