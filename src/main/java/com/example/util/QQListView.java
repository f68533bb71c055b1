/*
 * Every touch passes through dispatchTouchEvent before the ListView sees it. A down records the
 * start point and row, and it closes an open row when the press is outside that row's delete view.
 * A leftward move past the slop slides the row open. The flag taken then keeps the rest of that
 * gesture from the list, so it neither scrolls nor clicks. Only one row is open at a time, held in
 * openRow, which canClick reads and turnToNormal resets.
 */
package com.example.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.example.zonghenggongkao.R;

/**
 * A list whose rows hold a delete view (id delete) just past their right edge. Swiping a row to
 * the left slides it over so that its delete view shows; while a row is open, a touch anywhere
 * but on that delete view only closes it. Rows must be laid out wider than the list, with the
 * delete view last.
 */
public class QQListView extends ListView {
	/**
	 * Distance in pixels a finger may travel before it counts as a move, scaled for the screen.
	 */
	private int touchSlop;
	private float downX, downY;
	private int downPosition;
	/** The row slid open, or null. */
	private View openRow;
	/** Set while the current gesture is a swipe or the tap that closes an open row. */
	private boolean taken;

	public QQListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** False while a row is open: its tap is not meant as opening the row. */
	public boolean canClick() {
		return openRow == null;
	}

	/** Slides the open row back. */
	public void turnToNormal() {
		if (openRow != null) {
			openRow.scrollTo(0, 0);
			openRow = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			taken = false;
			downX = ev.getX();
			downY = ev.getY();
			// INVALID_POSITION when the press is on no row, in which case open refuses.
			downPosition = pointToPosition((int) downX, (int) downY);
			// A press on the open row's delete view passes through, so that view gets its click.
			if (openRow != null && !onDeleteView(ev)) {
				turnToNormal();
				// The down is withheld from the list as well, so the whole tap only closes the
				// row.
				taken = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Left only and mostly sideways: with a slop of 16, dx -30 and dy 10 pass (30 > 16 and
			// 30 > 20), while dy 20 fails (30 < 40).
			if (!taken && openRow == null && -dx > touchSlop && -dx > 2 * Math.abs(ev.getY() - downY)
					&& open(downPosition)) {
				taken = true;
				// The list gives up the press it started, so no click follows.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			break;
		}
		// Once taken, every later event of the gesture is consumed here and never reaches the
		// list.
		return taken || super.dispatchTouchEvent(ev);
	}

	private boolean open(int position) {
		if (position == INVALID_POSITION) {
			return false;
		}
		// Children are counted from the first visible row: position 12 with 10 first visible is
		// child 2.
		View row = getChildAt(position - getFirstVisiblePosition());
		View delete = row == null ? null : row.findViewById(R.id.delete);
		if (delete == null) {
			return false;
		}
		// Scrolling the row's content left by the delete view's width brings that view, laid out
		// past the right edge, into sight.
		row.scrollTo(delete.getWidth(), 0);
		openRow = row;
		return true;
	}

	private boolean onDeleteView(MotionEvent ev) {
		View delete = openRow.findViewById(R.id.delete);
		int[] at = new int[2];
		delete.getLocationOnScreen(at);
		// Raw coordinates are screen based, like getLocationOnScreen, so the test holds wherever
		// the list sits.
		return ev.getRawX() >= at[0] && ev.getRawX() < at[0] + delete.getWidth()
				&& ev.getRawY() >= at[1] && ev.getRawY() < at[1] + delete.getHeight();
	}
}
