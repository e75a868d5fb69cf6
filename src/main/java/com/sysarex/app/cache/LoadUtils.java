/*
 * Loads images for ImageViews by URL, keeping decoded bitmaps in an LRU cache keyed by URL and
 * shared by one instance from getInstance. loadImage calls onStart and, for an empty URL or a
 * cache hit, onResult on the caller's thread. Otherwise it hands download to a pool of three
 * threads; download posts progress per chunk to the main thread. The worker caches a non-null
 * bitmap and then posts onResult.
 */
package com.sysarex.app.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their URL in the background and reports start, download progress and the
 * decoded bitmap to a LoadImageListener on the main thread; the caller shows the bitmap itself.
 * Decoded images are kept in a small memory cache by URL.
 */
public class LoadUtils {

	private static final int TIMEOUT = 10 * 1000;
	private static final int BUFFER_SIZE = 8 * 1024;

	private static LoadUtils instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final LruCache<String, Bitmap> memoryCache;

	private LoadUtils(Context context) {
		// The budget is an eighth of the heap limit, in bytes. For example, a 256 MB maxMemory
		// gives 32 MB of bitmaps. sizeOf counts entries in the same unit, so eviction goes by
		// bytes rather than by count.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * Synchronized so that two threads calling for the first time at once still build a single
	 * instance.
	 */
	public static synchronized LoadUtils getInstance(Context context) {
		if (instance == null) {
			instance = new LoadUtils(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Loads url for view: onStart now, then onProcessChange while downloading and onResult with
	 * the bitmap (or isLoadSuccess false and null).
	 */
	public void loadImage(final ImageView view, final String url, final LoadImageListener listener) {
		listener.onStart(view, url);
		// A null or empty URL fails at once, so onResult follows onStart before loadImage returns.
		if (url == null || url.length() == 0) {
			listener.onResult(view, url, false, null);
			return;
		}
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			listener.onResult(view, url, true, cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(view, url, listener);
				// Only decoded bitmaps are cached, so a URL that failed is fetched again on the
				// next call.
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
				// Progress posts from this download were queued earlier on the same main Handler,
				// so they run before onResult.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(view, url, bitmap != null, bitmap);
					}
				});
			}
		});
	}

	private Bitmap download(final ImageView view, final String url, final LoadImageListener listener) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The length is -1 when the server sends none, so listeners may see a total of -1
			// while current grows.
			final long total = conn.getContentLength();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			long current = 0;
			int len;
			try {
				while ((len = is.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					current += len;
					// The posted Runnable runs later, so it gets a copy of the count as of this
					// chunk. For example, chunks of 8192 and 3000 bytes post 8192 and then 11192.
					final long done = current;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onProcessChange(view, url, total, done);
						}
					});
				}
			} finally {
				is.close();
			}
			byte[] data = out.toByteArray();
			// decodeByteArray gives null for bytes it cannot decode, which the caller treats as a
			// failure.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public interface LoadImageListener {
		void onStart(ImageView view, String url);

		void onResult(ImageView view, String url, boolean isLoadSuccess, Bitmap bitmap);

		void onProcessChange(ImageView view, String url, long total, long current);
	}
}
