package com.sysarex.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;

/**
 * The application: keeps the application Context for code that has none at hand, and the window
 * parameters shared by the floating view.
 */
public class ApengApplication extends Application {

	public static Context mContext;

	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * The directory folderName on the external storage (the public directory the download manager
	 * writes into), or in the app's files directory when no external storage is mounted. It is
	 * created when missing.
	 */
	public static String getRootFilePath(Context context, String folderName) {
		File root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory() != null) {
			root = new File(Environment.getExternalStorageDirectory(), folderName);
		} else {
			root = new File(context.getFilesDir(), folderName);
		}
		if (!root.exists()) {
			root.mkdirs();
		}
		return root.getAbsolutePath();
	}

	/**
	 * The one LayoutParams instance the floating view is added and moved with.
	 */
	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}
}
