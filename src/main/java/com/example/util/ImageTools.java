/*
 * Two static bitmap helpers: a filtered rescale to an exact size, and a PNG writer that logs
 * rather than throws when the file cannot be written.
 */
package com.example.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Bitmap helpers of the avatar pick: shrink a photo and keep a copy on the storage.
 */
public class ImageTools {
	private static final String TAG = "ImageTools";

	/** A copy of bitmap scaled to width x height; the original is left as it is. */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// Both sizes are used exactly as given, so a different width-to-height ratio stretches the
		// picture.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** Writes bitmap as dir/name.png, making dir if needed. */
	public static void savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, name + ".png"));
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.i(TAG, "保存图片失败", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.i(TAG, "保存图片失败", e);
				}
			}
		}
	}
}
