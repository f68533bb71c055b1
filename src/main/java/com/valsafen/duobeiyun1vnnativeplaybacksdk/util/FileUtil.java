/*
 * Recursive file helpers: reading a whole file as text, deleting a tree depth first, and summing
 * the byte sizes of a tree.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtil {

	/**
	 * The whole file as UTF-8 text.
	 */
	public static StringBuilder readFile(File file) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Decodes as UTF-8 whatever the platform's default charset is.
		Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			char[] buffer = new char[4096];
			int len;
			while ((len = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
		} finally {
			// The finally block closes the stream even when a read throws.
			reader.close();
		}
		return sb;
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		// listFiles returns null for a plain file or a missing path, which ends the recursion
		// there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getAbsolutePath());
			}
		}
		// Children are removed first because File.delete refuses a non-empty folder; delete's
		// boolean result is not read.
		file.delete();
	}

	/**
	 * Total bytes of the files under a folder (the length of a plain file).
	 */
	public static long sizeOfDirectory(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			// A missing path also lands here and length() gives 0; an empty folder gives 0 from
			// the loop below.
			return dir.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOfDirectory(child);
		}
		return size;
	}
}
