/*
 * Loads pictures for Html-rendered question text off the main thread. getDrawable returns a
 * placeholder at once and queues load on a shared pool; load maps the source to a cache file,
 * fetches it through a temporary file if it is absent and decodes it. show then runs on the main
 * thread, sizes the placeholder and sets the text again so the picture appears. Each getter is
 * tied to one TextView and its size limits.
 */
package com.example.textview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import cn.pelveno.http.getUrl;

/**
 * Pictures of a question text. getDrawable hands Html an empty picture at once; the file is
 * read (or first fetched) on a worker thread and kept at
 * <external storage>/<package>/<md5 of src>.<text after the last dot of src>, where MyTagHandler
 * looks for it to enlarge a tapped picture. The picture is then shrunk, keeping its shape, to
 * fit the width and height given, and the TextView lays its text out again to show it. A src
 * without "http" is a path on the app's server.
 */
public class MyImageGetter implements Html.ImageGetter {
	private static final String TAG = "MyImageGetter";
	/**
	 * Static, so all getters together run at most three loads at once; further requests wait in
	 * its queue.
	 */
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

	private Context context;
	private TextView textView;
	private int maxWidth, maxHeight;
	/**
	 * Decoding happens on a pool thread, but views may only be touched on the main thread, hence
	 * the post through this handler.
	 */
	private Handler main = new Handler(Looper.getMainLooper());

	public MyImageGetter(Context context, TextView textView, int maxWidth, int maxHeight) {
		this.context = context;
		this.textView = textView;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	@Override
	public Drawable getDrawable(final String source) {
		final PictureDrawable picture = new PictureDrawable();
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(source);
				// A failed load posts nothing, so the placeholder stays empty with zero-size
				// bounds.
				if (bitmap != null) {
					main.post(new Runnable() {
						@Override
						public void run() {
							show(picture, bitmap);
						}
					});
				}
			}
		});
		return picture;
	}

	private Bitmap load(String source) {
		String[] parts = source.split("\\.");
		File file = new File(Environment.getExternalStorageDirectory() + "/" + context.getPackageName(),
				Common.md5(source) + "." + parts[parts.length - 1]);
		try {
			if (!file.exists()) {
				// A relative path gets exactly one slash between it and the server base:
				// "img/a.png" and "/img/a.png" both become base + "/img/a.png".
				String address = source.startsWith("http") ? source
						: new getUrl().geturls() + (source.startsWith("/") ? "" : "/") + source;
				fetch(address, file);
			}
		} catch (Exception e) {
			Log.i(TAG, "图片下载失败: " + source, e);
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/** Downloads into a temporary file first, so a broken transfer never sits in the cache. */
	private static void fetch(String address, File file) throws Exception {
		file.getParentFile().mkdirs();
		// The thread id in the name keeps two pool threads that fetch the same picture from
		// writing into one temporary file.
		File part = new File(file.getPath() + ".part" + Thread.currentThread().getId());
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		// If the rename fails the temporary file is deleted, and load then decodes whatever the
		// cache name holds, such as a copy another thread finished first.
		if (!part.renameTo(file)) {
			part.delete();
		}
	}

	private void show(PictureDrawable picture, Bitmap bitmap) {
		// Only shrinks, as the scale is capped at 1: an 800x400 picture with limits 400x400 gives
		// min(0.5, 1.0) = 0.5, so 400x200.
		float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
				(float) maxHeight / bitmap.getHeight()));
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		picture.drawable = new BitmapDrawable(context.getResources(), bitmap);
		picture.drawable.setBounds(0, 0, width, height);
		// The text layout measures the placeholder's own bounds, so they must change along with
		// the inner picture's.
		picture.setBounds(0, 0, width, height);
		// Lay the text out again if it still holds this picture (it may show another question now).
		CharSequence text = textView.getText();
		if (text instanceof Spanned) {
			for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
				if (span.getDrawable() == picture) {
					// Setting the same text again makes the TextView measure its spans anew with
					// the new bounds.
					textView.setText(text);
					return;
				}
			}
		}
	}

	/** Empty until its picture arrives, then draws it. */
	private static class PictureDrawable extends Drawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
