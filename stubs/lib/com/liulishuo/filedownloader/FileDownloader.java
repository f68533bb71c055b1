// Stand-in for the outside file download library's FileDownloader (no version that can be had has the
// init AppContext calls): written from AppContext, just init. The stand-in opens no connections
// itself, so the client maker is not called; init gives the save root a default (the app's cache
// folder) that a later FileDownloadUtils.setDefaultSaveRootPath replaces.
package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class FileDownloader {

	public static void init(Context context, FileDownloadHelper.OkHttpClientCustomMaker maker) {
		if (FileDownloadUtils.getDefaultSaveRootPath() == null) {
			FileDownloadUtils.setDefaultSaveRootPath(context.getCacheDir().getAbsolutePath());
		}
	}
}
