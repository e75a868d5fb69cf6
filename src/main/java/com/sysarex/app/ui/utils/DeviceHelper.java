/*
 * Static device queries built on Android system services: whether any active network exists, the
 * installed package's integer version code, and a device identifier with a fallback. Each method
 * needs only a Context and keeps no state.
 */
package com.sysarex.app.ui.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class DeviceHelper {

	/**
	 * 检测当前网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetWork(Context context) {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
		// Any non-null active network counts as available; its connected state is not checked.
		if (networkInfo != null) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 获取应用版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionName(Context context) {
		// 获取packagemanager的实例
		int version = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			String versionName = packInfo.versionName;
			// The method returns the integer versionCode, not the versionName string read above;
			// if the package lookup fails the result stays 0.
			version = packInfo.versionCode;
			Log.e("versionCode==", "versionCode===" + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取设备编号：有 READ_PHONE_STATE 权限时为手机的设备号，取不到时为 ANDROID_ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		// Falls back to ANDROID_ID both when the phone-state permission is missing and when the
		// telephony call returns null or an empty string.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}
}
