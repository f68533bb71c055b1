/*
 * Eagerly created singleton uncaught-exception handler. init stores a context and whatever default
 * handler is installed at that moment. uncaughtException logs the thread name, package name and
 * stack trace, then passes the same thread and throwable on to the stored handler.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was the default before init.
 */
public class DBYCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = DBYCrashHandler.class.getSimpleName();
	private static final DBYCrashHandler instance = new DBYCrashHandler();

	private Context mContext;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private DBYCrashHandler() {
	}

	public static DBYCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Captured at init time, so a handler installed later is not passed on to; if none was
		// set, the exception is only logged.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// init must run before any exception reaches this method, because mContext is read here.
		Log.e(TAG, "uncaught exception in " + thread.getName() + " (" + mContext.getPackageName() + ")", ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
