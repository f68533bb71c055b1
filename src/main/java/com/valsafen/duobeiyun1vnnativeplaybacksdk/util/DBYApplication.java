/*
 * At startup, initialises a DBYCrashHandler with the application context, then makes it the
 * default handler for otherwise uncaught exceptions.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

import android.app.Application;

public class DBYApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		
		DBYCrashHandler crashHandler = DBYCrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}
}
