/*
 * Offers two download paths. DownloadFile hands a URL to the system DownloadManager and registers
 * DownloadCompleteReceiver, which on completion opens the file in a viewer chosen by its extension
 * or shows a toast with its path; the static FilePath carries the expected path from the request
 * to the receiver. downLoadApk instead streams an APK on a background thread to external storage,
 * or to the app's private files if that is unmounted or fails, updating a progress notification
 * and then launching the installer.
 */
package com.sysarex.app.ui.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class DownloadApkUtils {

	/**
	 * Total content length of the current stream download in bytes, as reported by the server,
	 * shared by both stream methods for the progress math.
	 */
	private static double zcount = 0;
	/**
	 * Fixed path that getFileFromServerToAppDir returns after a successful private-directory
	 * download.
	 */
	private static final String apkFilePath = "/data/data/com.sysarex.app/files/sysarex.apk";
	/**
	 * Expected full path of the last DownloadFile request; each call overwrites it, so the
	 * completion receiver opens the most recent one.
	 */
	static String FilePath;
	private static NotificationManager manager;
	private static Notification notification;

	/**
	 * Each call registers a fresh receiver and stores it in the static field, so
	 * unregisterReceiver acts on the most recent one.
	 */
	@SuppressLint("NewApi")
	public static void DownloadFile(Context context, String url,
			String foldername) {
		// 注册下载完成的广播，并使用系统的下载管理器下载
		receiver = new DownloadCompleteReceiver();
		context.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		String downloadFile = ApengApplication.getRootFilePath(context,
				foldername);
		Log.i("LL", "downloadFile=" + downloadFile);
		System.out.println("传过来的url" + url);
		// The file name is the URL text after the last slash, URL-decoded; for example,
		// .../docs/a%20b.pdf gives "a b.pdf".
		String filename = url.substring(url.lastIndexOf("/") + 1); // 获取文件名称
		filename = URLDecoder.decode(filename);
		DownloadManager downManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		System.out.println("DownloadFileUtil_url=" + url);
		DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
		down.setShowRunningNotification(true);
		down.setVisibleInDownloadsUi(true);
		// The system saves into the public external directory named by foldername, while FilePath
		// below is built from the app's root path for that folder, and that is the path the
		// receiver opens.
		down.setDestinationInExternalPublicDir(foldername + "/", filename);
		FilePath = downloadFile + "/" + filename;
		System.out.println("111111111输出目录=" + FilePath);
		// 将下载请求放入队列,downloadManager为DownloadManager对象
		downManager.enqueue(down);
	}

	static BroadcastReceiver receiver;

	public static void unregisterReceiver(Context context) {
		context.unregisterReceiver(receiver);
	}

	/** 下载结束的BroadcastReceiver */
	public static class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every completed download reaches this branch; the file opened is whatever FilePath
			// holds, not the download ID carried in the intent.
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				File files = new File(FilePath);
				Log.i("LL", "FilePath=" + FilePath);
				String fName = files.getName();
				System.out.println("!!!!!!!保存的名字==" + fName);
				// The extension is the text after the last dot, lower-cased; for example,
				// "Photo.JPG" gives "jpg" and so an image viewer. A name with no dot yields the
				// whole name.
				String end = fName.substring(fName.lastIndexOf(".") + 1,
						fName.length()).toLowerCase();

				if (end.equals("pdf")) {
					String type = "application/pdf";
					startForView(context, files, type);

				} else if (end.equals("m4a") || end.equals("mp3")
						|| end.equals("mid") || end.equals("xmf")
						|| end.equals("ogg") || end.equals("wav")) {
					String type = "audio/*";
					startForView(context, files, type);
				} else if (end.equals("3gp") || end.equals("mp4")) {
					String type = "video/*";
					startForView(context, files, type);
				} else if (end.equals("jpg") || end.equals("gif")
						|| end.equals("png") || end.equals("jpeg")
						|| end.equals("bmp")) {
					String type = "image/*";
					startForView(context, files, type);

				} else {
					// Unrecognised extensions, including apk, are not opened; only the saved path
					// is shown.
					Toast.makeText(context, "微度下载文件已保存在" + FilePath,
							Toast.LENGTH_SHORT).show();
				}

			}

		}

	}

	private static void startForView(Context context, File file, String type) {
		Uri uri = Uri.fromFile(file);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		context.startActivity(intent);

	}

	/**
	 * 下载apk包，同时实现自动安装
	 * 
	 * @param updateurl
	 * @param context
	 */
	public static void downLoadApk(final String updateurl, final Context context) {
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		initNotification(context);
		// Download and install run off the main thread, and the fixed 6-second sleep delays the
		// installer after the stream returns.
		new Thread() {
			@Override
			public void run() {
				try {
					System.out.println("*************" + updateurl);
					File f = getFileFromServer("sysarex.apk", updateurl,
							notification, context);
					sleep(6000);
					installApk(f, context);
					manager.cancel(0);
				} catch (Exception e) {
					// Id 0 is the notification the stream methods post progress under, so it is
					// removed on both success and failure.
					manager.cancel(0);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 安装下载得到的文件（外部存储或应用私有目录中的 sysarex.apk）
	 */
	protected static void installApk(File file, Context context) {
		Intent intent = getFileIntent(file);
		context.startActivity(intent);
	}

	/**
	 * 获取打开文件的Intent
	 * @param file
	 * @return
	 */
	public static Intent getFileIntent(File file) {
		Uri uri = Uri.fromFile(file);
		String type = getMIMEType(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	/**
	 * 获取文件格式
	 * 
	 * @param f
	 * @return
	 */
	private static String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length());
		if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*/*";
		}
		return type;
	}

	/**
	 * Builds the shared notification whose custom layout holds the progress bar R.id.pb that both
	 * stream methods update; this must run before they do.
	 */
	private static void initNotification(Context context) {
		notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.when = System.currentTimeMillis();
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification);
	}

	/**
	 * 从服务器获取APK文件
	 * 
	 * @param fileName
	 * 
	 *            文件名
	 * @param path
	 *            APK地址
	 * @param pd
	 *            通知
	 * @return
	 */
	public static File getFileFromServer(String fileName, String path,
			Notification pd, Context context) {

		// Streams to external storage only when it is mounted; otherwise goes straight to the
		// private-directory method.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url;
			FileOutputStream os = null;
			BufferedInputStream bis = null;
			InputStream is = null;
			File file = null;
			try {
				url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(5000);
				zcount = conn.getContentLength();

				is = conn.getInputStream();
				file = new File(Environment.getExternalStorageDirectory(),
						"/sysarex.apk");

				os = new FileOutputStream(file);
				bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024];
				int len = 0;
				double count = 0;
				int i = 0;
				while ((len = bis.read(buffer)) != -1) {
					os.write(buffer, 0, len);

					count += len;
					float fcount = (float) (count / 1024);
					float fzcunt = (float) zcount / 1024;
					// The percentage is bytes so far over the total; for example, 512 KB of 2048
					// KB gives 25. The notification is re-posted only when this integer changes.
					int index = (int) (fcount / fzcunt * 100);

					if (index != i) {

						notification.contentView.setProgressBar(R.id.pb, 10, index, false);
						manager.notify(0, notification);
					}
					i = index;
				}

			} catch (IOException e) {
				// 外部存储下载失败时改为下载到应用私有目录
				file = getFileFromServerToAppDir(fileName, path, pd, context);
			} finally {
				if (os != null) {
					try {
						os.close();
						bis.close();
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// After an IOException this holds the private-directory result, which is null if that
			// attempt also fails.
			return file;
		} else {
			return getFileFromServerToAppDir(fileName, path, pd, context);
		}

	}

	private static File getFileFromServerToAppDir(String fileName, String path,
			Notification pd, Context context) {
		URL url;
		FileOutputStream fos = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		File file = null;
		try {
			url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);

			zcount = conn.getContentLength();

			is = conn.getInputStream();
			// Writes into the app's private files directory under fileName, readable only by this
			// app.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

			bis = new BufferedInputStream(is);

			byte[] buffer = new byte[1024];
			int len = 0;
			double count = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				count += len;
				int index = (int) (count / zcount * 100);
				// Progress is posted whenever the integer percent is a multiple of 5, and since
				// successive 1 KB reads can repeat a value, one percent may post several times.
				if (index % 5 == 0) {

					notification.contentView.setProgressBar(R.id.pb, 100, index, false);
					manager.notify(0, notification);
				}
			}
			file = new File(apkFilePath);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;

		} finally {
			if (fos != null) {
				try {
					fos.close();
					bis.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;

	}

}
