// Stand-in for the outside file download library's FileDownloader (no version that can be had has the
// init AppContext calls): written from AppContext, just init. The stand-in opens no connections
// itself, so init has nothing to set up and the client maker is not called.
package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

public class FileDownloader {

	public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
	}
}
