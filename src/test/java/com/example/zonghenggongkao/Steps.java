/*
 * Gathers the static helpers the job and rule tests use to act on a screen and read it back. Reads
 * go by view id and cast to TextView or EditText, and list helpers first wait through
 * AppTest.waitFor until the adapter or layout holds the row asked for. item builds rows from the
 * adapter, while row and tap use the laid-out children, so only the latter reflect what is
 * actually on screen.
 */
package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.AppTest.click;
import static com.example.zonghenggongkao.AppTest.current;
import static com.example.zonghenggongkao.AppTest.follow;
import static com.example.zonghenggongkao.AppTest.waitFor;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

/** What a user does on a screen and what he reads there, shared by the job and rule tests. */
final class Steps {

	private Steps() {
	}

	/**
	 * Casts whatever the id finds, so an id that names a view other than a TextView fails with
	 * ClassCastException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, without key events, so listeners on keys never run, although text
	 * watchers still do.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Only the latest toast is compared, so an expected toast replaced by a later one is never
	 * seen and waitFor gives up.
	 */
	static void waitToast(String expected) {
		waitFor(() -> expected.equals(toast()));
	}

	/** Taps the view and builds the screen it opens. */
	static <T extends Activity> T open(Activity a, int id) {
		click(a, id);
		return follow(a);
	}

	/** The 我的 tab of a logged-in TabMenu. */
	static MyFirstActivity me(TabMenu tabs) {
		click(tabs, R.id.radio_button1);
		return (MyFirstActivity) current(tabs);
	}

	/** Row pos as its adapter draws it (rows below the screen too), once the list holds it. */
	static View item(ListView list, int pos) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > pos);
		// A null convertView makes the adapter build a fresh row, which works even for rows below
		// the screen. That row is not the one on screen, though, so clicking it does not reach the
		// list.
		return list.getAdapter().getView(pos, null, list);
	}

	/** Row pos as laid out on the screen, once shown. */
	static View row(ListView list, int pos) {
		waitFor(() -> list.getChildCount() > pos);
		// getChildAt counts from the first visible row, so pos matches the adapter position only
		// while the list is scrolled to its top.
		return list.getChildAt(pos);
	}

	static void tap(ListView list, int pos) {
		// Goes through performItemClick, so the list's item click listener runs just as it would
		// for a real tap on that row.
		list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
	}

	/** The texts under the given id of every row. */
	static List<String> texts(ListView list, int id) {
		waitFor(() -> list.getAdapter() != null);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built through item, which waits again, so a row count that grows during
			// the loop is still read row by row.
			texts.add(text(item(list, i), id));
		}
		return texts;
	}

	/** A finger drawn over the view from x = from to x = to at height y. */
	static void swipe(View v, float from, float to, float y) {
		// All three events share the same down time t and are spaced 20 ms apart. For example,
		// swipe(v, 400, 100, 300) presses at 400, passes 250 at t+20 and lifts at 100 at t+40, a
		// leftward drag at height 300.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, y, 0));
	}
}
