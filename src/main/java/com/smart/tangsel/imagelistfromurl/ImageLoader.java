/*
 * Shows pictures from urls in ImageViews through three layers: a process-wide memory LruCache,
 * files in an images folder under the app cache dir, and an HTTP download. DisplayImage runs on
 * the main thread and shows a memory hit at once, or else the placeholder, and hands misses to a
 * shared pool of three threads. getBitmap fills the file cache and decodes the file, and the
 * result is posted back to the main thread. imageViews records the latest url for each view and is
 * checked before the download and again before display.
 */
package com.smart.tangsel.imagelistfromurl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.smart.tangsel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from urls. A picture comes from the memory cache, else from the file cache in the
 * app's cache folder, else over HTTP, loaded off the main thread; the view shows a placeholder
 * meanwhile.
 */
public class ImageLoader {

	/**
	 * Shared by every loader, so a clearCache on any of them empties what all screens cached.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		// Measures entries in bytes, so the limit of an eighth of the max heap counts bitmap
		// bytes. For example, a 64 MB heap allows 8 MB, about eight 500x500 ARGB bitmaps of
		// 1,000,000 bytes each.
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	/**
	 * Static, so at most three downloads run at once across all loaders.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

	private final File cacheDir;
	private final int stub_id;
	/**
	 * Results are posted here because views may only be changed on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The url each view last asked for. A recycled list row gets only its latest picture.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	/**
	 * Uses smart_tangsel as the default placeholder.
	 */
	public ImageLoader(Context context) {
		this(context, R.drawable.smart_tangsel);
	}

	protected ImageLoader(Context context, int stub_id) {
		this.stub_id = stub_id;
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, stub_id, imageView);
	}

	/**
	 * Shows loader, then, when url isn't null, the picture once it is loaded.
	 */
	protected void DisplayImage(final String url, int loader, final ImageView imageView) {
		// Recorded before any early return, so a pending load for an older url of this view is
		// dropped.
		imageViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The placeholder replaces any older picture a recycled view still shows.
		imageView.setImageResource(loader);
		if (url == null)
			return;
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// Skips the download when the view was bound to another url while this task waited
				// in the pool.
				if (!url.equals(imageViews.get(imageView)))
					return;
				final Bitmap loaded = getBitmap(url);
				if (loaded == null)
					return;
				// Cached even if the view has moved on, so a later request for the url is a memory
				// hit.
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again on the main thread, since the view may have been rebound
						// during the download.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file is named by the url's hashCode, so a url always maps to the same file and an
		// existing file skips the network.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!f.exists()) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				// Written under a name of its own first, so no other thread reads a half-written file.
				File tmp = new File(cacheDir, f.getName() + "." + Thread.currentThread().getId());
				OutputStream os = new FileOutputStream(tmp);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) != -1)
					os.write(buffer, 0, n);
				os.close();
				is.close();
				conn.disconnect();
				// The rename puts the whole file in place at once; until then f does not exist,
				// and other threads download it themselves.
				tmp.renameTo(f);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		// decodeFile returns null for data it cannot decode, and the caller then leaves the
		// placeholder.
		return BitmapFactory.decodeFile(f.getPath());
	}

	/**
	 * Empties the memory cache and the file cache.
	 */
	public void clearCache() {
		memoryCache.evictAll();
		// listFiles returns null when the folder is missing or unreadable.
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}
}
