// Stand-in for the outside swipe-menu list library (it can't be had): written from its caller
// NewDownActivity, a ListView that reports a sideways swipe over a row through OnSwipeListener. It
// shows no menu (the app handles no menu click), so the menu creator is not kept; a swipe is kept
// from turning into an item click or long press, which otherwise work as in any ListView.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private final int touchSlop;
	private OnSwipeListener onSwipeListener;
	private float downX;
	private float downY;
	private int swipePosition = INVALID_POSITION;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.onSwipeListener = onSwipeListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swipePosition = INVALID_POSITION;
		} else if (action == MotionEvent.ACTION_MOVE && swipePosition == INVALID_POSITION) {
			float dx = Math.abs(ev.getX() - downX);
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				swipePosition = pointToPosition((int) downX, (int) downY);
				if (swipePosition != INVALID_POSITION) {
					// The list drops its pending tap and long press for this gesture.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					onSwipeListener.onSwipeStart(swipePosition);
				}
			}
		}
		if (swipePosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			onSwipeListener.onSwipeEnd(swipePosition);
			swipePosition = INVALID_POSITION;
		}
		return true;
	}
}
