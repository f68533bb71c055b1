// Stand-in for the outside file download library's FileDownloadHelper (no version that can be had
// holds it): written from AppContext, just the maker of a custom OkHttpClient that init takes.
package com.liulishuo.filedownloader.util;

import okhttp3.OkHttpClient;

public class FileDownloadHelper {

	public interface OkHttpClientCustomMaker {
		OkHttpClient customMake();
	}
}
