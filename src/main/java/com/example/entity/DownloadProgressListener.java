/*
 * Single-method callback that is handed a download size as an int.
 */
package com.example.entity;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
