// Stand-in for the outside file download library's FileDownloadUtils: written from AppContext, the
// folder downloads are saved under.
package com.liulishuo.filedownloader.util;

public class FileDownloadUtils {
	private static String defaultSaveRootPath;

	public static void setDefaultSaveRootPath(String path) {
		defaultSaveRootPath = path;
	}

	public static String getDefaultSaveRootPath() {
		return defaultSaveRootPath;
	}
}
