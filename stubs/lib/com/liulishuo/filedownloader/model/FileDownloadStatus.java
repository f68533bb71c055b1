// Stand-in for the outside file download library's FileDownloadStatus: written from
// TaskItemViewHolder, the task states it tells apart (distinct values, no other meaning).
package com.liulishuo.filedownloader.model;

public class FileDownloadStatus {
	public static final byte pending = 1;
	public static final byte connected = 2;
	public static final byte progress = 3;
	public static final byte started = 6;
	public static final byte error = -1;
	public static final byte paused = -2;
}
