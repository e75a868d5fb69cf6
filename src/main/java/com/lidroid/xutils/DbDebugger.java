/*
 * Copies each file in the app's databases directory into a databases_debug folder on external
 * storage. writeToSdcard creates or empties that folder and streams every file through pipe, but
 * returns at once while sEnableLogger is false.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbDebugger {

	public final static boolean sEnableLogger = false;

	public static void writeToSdcard(Context context) {
		if (!sEnableLogger) {
			return;
		}
		try {
			// Only the parent of this path is used, to locate the databases directory; the named
			// file need not exist.
			File parent = context.getDatabasePath("Nothing");
			File[] dbFiles = parent.getParentFile().listFiles();
			String debugDirPath = Environment.getExternalStorageDirectory().toString() +File.separator + "databases_debug";
			File fileOut = new File(debugDirPath);
			if(!fileOut.exists()){
				fileOut.mkdirs();
			} else {
				// Emptying an existing folder keeps copies of databases that no longer exist from
				// lingering; clearFolder removes direct children only.
				clearFolder(fileOut);
			}
			for (int i = 0; i < dbFiles.length; i ++) {
				File db = dbFiles[i];
				try {
					fileOut = new File(debugDirPath + File.separator + db.getName());
					fileOut.createNewFile();
					FileOutputStream fos = new FileOutputStream(fileOut);
					FileInputStream fis = new FileInputStream(db);
					pipe(fis, fos);
					fis.close();
					fos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private static void clearFolder(File fileOut) {
		if (fileOut != null && fileOut.isDirectory()) {
			File[] files = fileOut.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Copies until read returns -1, flushing after each chunk of up to 10240 bytes; neither stream
	 * is closed here, so the caller must close both.
	 */
	public static void pipe(InputStream is, OutputStream os) throws IOException {
		int n;
		byte[] buffer = new byte[10240];
		while ((n = is.read(buffer)) >= 0) {
			os.write(buffer, 0, n);
			os.flush();
		}
	}
}
