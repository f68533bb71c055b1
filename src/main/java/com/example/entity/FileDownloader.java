/*
 * Splits a file of known size into one contiguous byte range per thread, fetches the ranges in
 * parallel into a file sized up front, and can resume. The constructor learns the size and reloads
 * saved progress only when it fits this file and thread count. download() starts one Part per
 * range and, while joining them, saves the per-thread counts and reports progress each second. A
 * Part that fails records its exception and sets exited, which stops the others, and download()
 * then rethrows it.
 */
package com.example.entity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Downloads one address into dir/name.mp4 over several threads, each fetching its own byte range.
 * The bytes each thread has written are kept in the preferences "FileDownloader" under the
 * address, so after exit() (or a failure) a new downloader for the same address and file goes
 * on where the last one stopped. The constructor asks the server for the size, so it does
 * network I/O and must not run on the UI thread; download() blocks until the file is complete,
 * exit() is called or a thread fails.
 */
public class FileDownloader {
	private static final String PREFS = "FileDownloader";
	private static final int TIMEOUT = 15000;

	private Context context;
	private String url;
	private File saveFile;
	private int fileSize;
	/** Bytes written so far by each thread. */
	private int[] done;
	/**
	 * Volatile so every Part sees exit() or another thread's failure at its next chunk without
	 * locking.
	 */
	private volatile boolean exited;
	private IOException failure;

	public FileDownloader(Context context, String url, File dir, int threads, String name) throws IOException {
		this.context = context;
		this.url = url;
		if (!dir.exists()) {
			dir.mkdirs();
		}
		saveFile = new File(dir, name + ".mp4");
		HttpURLConnection conn = open(url);
		try {
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		done = new int[threads];
		// Progress is keyed by the address alone, as comma-separated counts in thread order; the
		// empty default splits into one empty entry, which the check below turns down.
		String[] parts = prefs().getString(url, "").split(",");
		// Saved counts are used only if the file already has the full size and the thread count
		// matches; otherwise every thread starts at zero and rewrites its range.
		if (saveFile.length() == fileSize && parts.length == threads && !parts[0].equals("")) {
			for (int i = 0; i < threads; i++) {
				done[i] = Integer.parseInt(parts[i]);
			}
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Reports the bytes written so far about once a second, and the file size when the whole
	 * file is there. Returns the bytes written.
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		try {
			if (file.length() != fileSize) {
				file.setLength(fileSize);
			}
		} finally {
			file.close();
		}
		// Ceiling division, so the last range may be shorter: 10 bytes over 3 threads gives block
		// 4 and ranges [0,4), [4,8), [8,10).
		int block = (fileSize + done.length - 1) / done.length;
		Thread[] threads = new Thread[done.length];
		for (int i = 0; i < done.length; i++) {
			threads[i] = new Thread(new Part(i, i * block, Math.min(fileSize, (i + 1) * block)));
			threads[i].start();
		}
		for (Thread t : threads) {
			while (t.isAlive()) {
				t.join(1000);
				// Saving every second means an interruption loses at most about a second of
				// recorded progress; bytes written after the last save are fetched again.
				save();
				// The whole size is reported once, below, as the sign of completion.
				if (downloaded() < fileSize) {
					listener.onDownloadSize(downloaded());
				}
			}
		}
		save();
		if (failure != null) {
			throw failure;
		}
		int size = downloaded();
		if (size == fileSize) {
			// Saved progress is dropped only on completion, so a stopped or failed run leaves it
			// for the next downloader.
			prefs().edit().remove(url).commit();
		}
		listener.onDownloadSize(size);
		return size;
	}

	/** Stops every thread at its next chunk; what is written stays for the next downloader. */
	public void exit() {
		exited = true;
	}

	private synchronized int downloaded() {
		int sum = 0;
		for (int d : done) {
			sum += d;
		}
		return sum;
	}

	private synchronized void save() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < done.length; i++) {
			sb.append(i == 0 ? "" : ",").append(done[i]);
		}
		prefs().edit().putString(url, sb.toString()).commit();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// Asks for the raw bytes, so Content-Length and the byte ranges count the file itself
		// rather than a compressed form.
		conn.setRequestProperty("Accept-Encoding", "identity");
		return conn;
	}

	/** Fetches the bytes [start, end) of the file, less what its thread already wrote. */
	private final class Part implements Runnable {
		private int index, start, end;

		Part(int index, int start, int end) {
			this.index = index;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			// Resumes after what this thread already wrote; a range that is already complete opens
			// no connection.
			int from = start + done[index];
			if (from >= end) {
				return;
			}
			HttpURLConnection conn = null;
			RandomAccessFile file = null;
			try {
				conn = open(url);
				conn.setRequestProperty("Range", "bytes=" + from + "-" + (end - 1));
				InputStream in = conn.getInputStream();
				file = new RandomAccessFile(saveFile, "rw");
				file.seek(from);
				byte[] buffer = new byte[8192];
				while (from < end && !exited) {
					// Never reads past end, so one thread cannot write into the next thread's
					// range even if the server sends more.
					int n = in.read(buffer, 0, Math.min(buffer.length, end - from));
					if (n < 0) {
						throw new IOException("connection closed at byte " + from);
					}
					file.write(buffer, 0, n);
					from += n;
					synchronized (FileDownloader.this) {
						done[index] += n;
					}
				}
			} catch (IOException e) {
				failure = e;
				exited = true;
			} finally {
				try {
					if (file != null) {
						file.close();
					}
				} catch (IOException e) {
					// Nothing more to write.
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
