// Stand-in for the outside file download library's FileDownloadUtils: written from AppContext, the
// setter of the folder downloads are saved under; nothing in the app downloads through the library,
// so the folder is not kept.
package com.liulishuo.filedownloader.util;

public class FileDownloadUtils {

	public static void setDefaultSaveRootPath(String path) {
	}
}
