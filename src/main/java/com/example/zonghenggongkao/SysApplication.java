/*
 * One lazily created instance holds the list, and each addActivity call prunes finished screens
 * before adding, so entries for dead screens do not pile up.
 */
package com.example.zonghenggongkao;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 程序的Activity列表：每个界面在onCreate里把自己加进来。
 * It is a plain singleton, not the manifest's Application (AppContext is).
 */
public class SysApplication {
	protected List<Activity> activityList = new LinkedList<Activity>();
	private static SysApplication instance;

	protected SysApplication() {
	}

	/**
	 * Synchronized so two threads calling it first cannot each create an instance.
	 */
	public synchronized static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * Adds the activity once. Nothing else removes entries, so screens that have finished or been
	 * destroyed are dropped here.
	 */
	public void addActivity(Activity activity) {
		// Removing through the iterator avoids the ConcurrentModificationException a list remove
		// would raise mid-loop.
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			Activity a = it.next();
			if (a.isFinishing() || a.isDestroyed()) {
				it.remove();
			}
		}
		// A second call with the same object leaves a single entry.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}
}
