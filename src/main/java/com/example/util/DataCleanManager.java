/*
 * Sizes three places together but empties them through two calls: clearAllCache for the cache
 * folders and cleanApplicationData for the picture folder, so the reported total only falls to
 * zero after both.
 */
package com.example.util;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import android.content.Context;
import android.os.Environment;

/**
 * The "clear cache" setting: sizes and empties what the app only keeps to go faster, that is its
 * cache folders (pictures, web pages) and the question pictures kept under
 * <external storage>/<package>/. Shared preferences (the login, the switches), databases and
 * downloaded videos and lessons stay.
 */
public class DataCleanManager {

	/** The size of all of it, e.g. "0KB", "12.50KB", "1.20MB". */
	public String getTotalCacheSize(Context context) {
		// Either cache folder may be null, for instance the external one without mounted storage,
		// which sizeOf counts as 0.
		long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir())
				+ sizeOf(pictureDir(context));
		return format(size);
	}

	public void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	/** Removes the question pictures kept for the enlarge-on-tap dialog. */
	public void cleanApplicationData(Context context) {
		deleteContents(pictureDir(context));
	}

	private static File pictureDir(Context context) {
		return new File(Environment.getExternalStorageDirectory(), context.getPackageName());
	}

	private static long sizeOf(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/** Deletes everything inside dir, leaving dir itself. */
	private static void deleteContents(File dir) {
		// Recursing before each delete empties a subfolder first, since File.delete removes only
		// empty folders.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			deleteContents(child);
			child.delete();
		}
	}

	private static String format(long size) {
		double kb = size / 1024.0;
		if (kb < 1) {
			return "0KB";
		}
		String[] units = { "KB", "MB", "GB" };
		int unit = 0;
		// Divides by 1024 until under 1024 or at GB: 1536 bytes gives "1.50KB", and 5242880 bytes
		// gives 5120 KB, then "5.00MB".
		while (kb >= 1024 && unit < units.length - 1) {
			kb /= 1024;
			unit++;
		}
		return new BigDecimal(kb).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
	}
}
