/*
 * loadImage first tags the view. It then serves the picture from the shared LruCache when present,
 * or else blanks the view and queues a fetch on a pool of three threads shared by every loader. A
 * worker decodes the download, stores it in the cache and posts back to the main looper, where the
 * tag check decides whether the view still wants it. Failures are logged and leave the view blank.
 */
package com.example.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Course pictures of the VIP list, fetched on worker threads and kept in memory (an eighth of
 * the heap at most). A row's image view is marked with the address it waits for, so a picture
 * arriving after the row was reused for another course is not shown in it.
 */
public class VipImageLoader {
	private static final String TAG = "VipImageLoader";
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
	/**
	 * Capacity is in bytes, matching sizeOf: a 256 MB heap gives a 32 MB cache.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	/**
	 * Bound to the main looper so image views are only touched on the UI thread.
	 */
	private Handler main = new Handler(Looper.getMainLooper());

	public void loadImage(final String url, VipAdapter adapter, VipAdapter.ViewHolder holder) {
		final ImageView view = holder.mImageView;
		// Set before anything else, so a later call for the same view outdates any fetch still in
		// flight for it.
		view.setTag(url);
		Bitmap cached = getBitmapFromCache(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// Clears the picture a reused row still shows from its previous course.
		view.setImageDrawable(null);
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				// Null after a failed or undecodable download: nothing is cached, so the next bind
				// tries again.
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	public Bitmap getBitmapFromCache(String url) {
		return CACHE.get(url);
	}

	private static Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.i(TAG, "图片下载失败: " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
