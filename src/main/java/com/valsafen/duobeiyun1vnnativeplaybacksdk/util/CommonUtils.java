/*
 * Stateless helpers for playback screens: formatting millisecond times, reading the orientation,
 * and turning board points into a Path scaled to a view's size.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Path;

import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.DrawPointBean;

import java.util.ArrayList;
import java.util.Locale;

public class CommonUtils {

	/**
	 * Milliseconds as hh:mm:ss; 3723000 gives 01:02:03.
	 */
	public static String long2TimeString(long time) {
		// Integer division drops the milliseconds. Hours do not wrap, so 360000000 ms prints
		// 100:00:00.
		long seconds = time / 1000;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * True while the screen is in portrait, so the caller switches to landscape.
	 */
	public static boolean getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * A path through the points, mapped from the 640x480 board onto width x height.
	 */
	public static Path getPath(ArrayList<DrawPointBean> pointList, int width, int height) {
		Path path = new Path();
		for (int i = 0; i < pointList.size(); i++) {
			DrawPointBean point = pointList.get(i);
			// Scaling example: x 320 on a 1280-wide view gives 640, the middle.
			float x = point.x * width / 640.0f;
			float y = point.y * height / 480.0f;
			// The first point starts the path and each later point adds a straight segment; an
			// empty list gives an empty Path.
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		return path;
	}
}
