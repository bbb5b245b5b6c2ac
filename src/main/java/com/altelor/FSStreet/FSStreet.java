/*
 * Hosts the cocos2d-x game inside an Android activity and bridges the native engine to Java
 * services. The static methods backClick, buyGold, share and getSysInfo have no Java caller here.
 * Each reaches the activity through INSTANCE, and all but getSysInfo hop to the UI thread before
 * touching views or SDKs. Results go back to native code through getSysInfoSuccess, shareSuccess
 * and PayHelper's buyGoldSuccess. onCreate must run first, because it sets INSTANCE and
 * mPayHelper. The lifecycle overrides forward each event to the payment Platform.
 */
package com.altelor.FSStreet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mrng.paysdk.Platform;
import com.mrng.util.AppInfoUtils;
import com.mrng.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FSStreet extends Cocos2dxActivity {
	static {
		// Loaded in the static initializer so the native methods declared below can be bound
		// before any of them is called.
		System.loadLibrary("cocos2dcpp");
	}
	
	private PayHelper mPayHelper;
	/**
	 * Built lazily by buildDialog and reset to null on dismiss, so every dismissal leads to a
	 * freshly built dialog on the next back press.
	 */
	private AlertDialog mQuitDialog;
	
	/**
	 * Static so the static entry points can reach the live activity; it is null until onCreate
	 * runs, and any entry point called earlier throws NullPointerException.
	 */
	static FSStreet INSTANCE;
	
	/**
	 * Dialogs must be shown on the UI thread, hence the runOnUiThread hop; showQuitDialog ignores
	 * repeated presses while the dialog is already visible.
	 */
	private static void backClick() {
		INSTANCE.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				INSTANCE.showQuitDialog();
			}
		});
	}
	
	
	@SuppressLint("NewApi")
	private void buildDialog() {
		AlertDialog.Builder builder = null;
		// THEME_HOLO_DARK only exists from Honeycomb (API 11), which is why the lint warning is
		// suppressed; older devices get the default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(INSTANCE , AlertDialog.THEME_HOLO_DARK);
		}else{
			builder = new AlertDialog.Builder(INSTANCE);
		}
		 
		builder.setCancelable(true);
		 
		builder.setTitle(getString(R.string.app_name));
	    builder.setMessage("您确定退出游戏？");
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {
	        }  
	    });  
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {  
	        	// finish alone would leave the process and the native engine running, so
	        	// System.exit(0) ends the process outright.
	        	FSStreet.this.finish();
	        	System.exit(0);
	        }  
	    });  
	    mQuitDialog = builder.create();
	    mQuitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the reference is what makes showQuitDialog call buildDialog again next
				// time.
				mQuitDialog = null;
			}
		});
	}
 
	/**
	 * pid is the game's 1-based product number; PayHelper.pay converts it to the SDK's 0-based
	 * index.
	 */
	public static void buyGold(final int pid, final int money, final int num) {
		INSTANCE.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				INSTANCE.mPayHelper.pay(pid, money, num);
			}
		});
	}
	
	public static Context getContext() {
		return INSTANCE;
	}
	
	/**
	 * Runs on the calling thread with no UI hop and hands every value to native code in a single
	 * getSysInfoSuccess call.
	 */
	private static void getSysInfo() {
		String market = INSTANCE.getString(R.string.app_channel);
		String versionName = AppInfoUtils.getVersionName(INSTANCE);
		String imei = DeviceInfo.getInstance().getIMEI();
		Configuration config = INSTANCE.getResources().getConfiguration();
		String language = config.locale.getLanguage().toLowerCase();
		// Only the language code is checked: for example "zh" (from zh_CN or zh_TW) maps to 0, and
		// "en" or any other language maps to 1.
		int lang = language.startsWith("zh") ? 0 : 1;
		int buy = 1;
		String buySite = "MM";
		// Total RAM in megabytes; it is 0 if /proc/meminfo could not be read.
		long memory = ReadSystemMemory.getTotalMemory();
		getSysInfoSuccess(imei , versionName , market , buySite , lang , buy , (int)memory);
	}
	
	private static native void getSysInfoSuccess(String imei,String version,String market,String buySite, int lang, int buy,int memory);
	
	final native void shareSuccess();
	
	private static void share() {
		INSTANCE.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The screenshot is copied out of the app-private files directory to external
				// storage, and that copy's path is what the share dialog receives.
				File shot = new File(INSTANCE.getFilesDir(), "shot.jpg");
				File shotOut = new File(Environment.getExternalStorageDirectory(), "shot.jpg");
				InputStream in = null;
				OutputStream out = null;
				try {
					in = new FileInputStream(shot);
					out =  new FileOutputStream(shotOut);
					byte[] buffer = new byte[16 * 1024];
					int read = -1;
					// Copies in 16 KB chunks until read reports end of stream.
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
					OnekeyShare oks = new OnekeyShare();
					oks.setNotification(R.drawable.icon, getContext().getString(R.string.app_name));
					oks.setTitle(getContext().getString(R.string.share));
					oks.setText("");
					oks.setImagePath(shotOut.getAbsolutePath());
					oks.setSilent(true);
					oks.show(INSTANCE);
					// Only a completed share notifies native code through shareSuccess; errors and
					// cancels report nothing back.
					oks.setCallback(new PlatformActionListener() {
						
						@Override
						public void onError(cn.sharesdk.framework.Platform platform, int action, Throwable error) {
						}
						
						@Override
						public void onComplete(cn.sharesdk.framework.Platform platform, int action, HashMap<String, Object> result) {
							INSTANCE.shareSuccess();
						}
						
						@Override
						public void onCancel(cn.sharesdk.framework.Platform platform, int action) {
						}
					});
				} catch (Exception e1) {
					// Any failure, such as a missing shot.jpg, skips the share dialog entirely;
					// the finally block still closes whichever streams were opened.
					e1.printStackTrace();
				} finally {
					try {
						if (in != null)
							in.close();
						if (out != null)
							out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void showQuitDialog() {
		// Prevents stacking a second dialog when back is pressed while one is showing.
		if (mQuitDialog != null && mQuitDialog.isShowing())
			return;
		if (mQuitDialog == null)
			buildDialog();
		mQuitDialog.show();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode,resultCode, data);
       // Activity results are also passed to the payment Platform after the default handling.
       Platform.onActivityResult(requestCode,resultCode, data);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		// initSDK runs before PayHelper is built, because the helper's constructor fetches a
		// Platform object from the same SDK.
		Platform.initSDK(this);
		mPayHelper = new PayHelper(this);
	}



	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// FSStreet should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	@Override
	protected void onDestroy() {
		// Each lifecycle override notifies the Platform before delegating to the superclass.
		Platform.stopSDK();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Platform.onPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Platform.onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Platform.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		Platform.onStop();
		super.onStop();
	}

}
