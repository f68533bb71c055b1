// Stand-in for the push service client's JPushInterface (the client can't be had): a plain stand-in
// written from its callers. No push arrives; it only keeps whether push was stopped or resumed.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static boolean pushStopped;

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}
}
