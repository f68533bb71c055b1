/*
 * Holds fixed credential strings, a download base URL and a local save path.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

import android.os.Environment;

import java.io.File;

public class Constants {
	// 密钥和用户ID
	public static final String KEY = "YOUR_KEY";
	public static final String PID = "YOUR_PID";

	// 下载地址和保存路径
	public static final String BASE_URL = "http://resource.example/";
	/**
	 * Computed once when the class loads, and the trailing separator lets a file name be appended
	 * directly.
	 */
	public static final String SAVE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "playbacksdk" + File.separator;

}
