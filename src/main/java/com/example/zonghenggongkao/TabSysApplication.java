/*
 * Lazily created singleton that keeps the tab screens' activities in the activityList it inherits,
 * apart from SysApplication's own list; exit() finishes each activity in that list and then
 * empties it.
 */
package com.example.zonghenggongkao;

import android.app.Activity;

/**
 * 选项卡界面（ActivityGroup及其子界面）的Activity列表，与SysApplication分开。
 * exit() closes every screen it holds; the process and the screens below them stay.
 */
public class TabSysApplication extends SysApplication {
	private static TabSysApplication instance;

	private TabSysApplication() {
	}

	public synchronized static TabSysApplication getInstance() {
		// The method is synchronized, so two first calls from different threads still get one
		// instance.
		if (instance == null) {
			instance = new TabSysApplication();
		}
		return instance;
	}

	// 关闭列表中的所有Activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
