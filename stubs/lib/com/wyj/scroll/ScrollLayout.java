// Stand-in for the outside ScrollLayout widget (it can't be had): written from its callers, a
// horizontal pager that lays its children side by side, each the layout's full size. A sideways swipe
// settles on a page and calls onScreenChanage then glideNext; moveToView just shows a page and calls
// neither. Only sideways drags are taken from the children, so lists inside keep scrolling.
package com.wyj.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

	public interface OnScreenChanageCallBack {
		void onScreenChanage(int page);

		void glideNext(int page);
	}

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFling;
	private VelocityTracker tracker;
	private OnScreenChanageCallBack callBack;
	private int current;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;
	private final Runnable glide = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			}
		}
	};

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity() * 4;
	}

	public void mAddView(View view) {
		addView(view);
	}

	public void mAddView(View view, int index) {
		addView(view, index);
	}

	public void setOnScreenChangeCallBack(OnScreenChanageCallBack callBack) {
		this.callBack = callBack;
	}

	/** Shows page at once; a swipe already gliding to that page is left to finish. */
	public void moveToView(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		if (page == current && !scroller.isFinished()) {
			return;
		}
		current = page;
		scroller.forceFinished(true);
		scrollTo(page * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// moveToView may have run before the first layout, when the width was still 0.
		if (scroller.isFinished()) {
			scrollTo(current * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				int max = Math.max(0, (getChildCount() - 1) * getWidth());
				int to = (int) Math.max(0, Math.min(max, getScrollX() + lastX - x));
				scrollTo(to, 0);
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				tracker.computeCurrentVelocity(1000);
				float velocity = tracker.getXVelocity();
				int page = Math.round(getScrollX() / (float) Math.max(1, getWidth()));
				if (velocity > minFling && current > 0) {
					page = current - 1;
				} else if (velocity < -minFling && current < getChildCount() - 1) {
					page = current + 1;
				}
				settle(page);
			}
			dragging = false;
			tracker.recycle();
			tracker = null;
			break;
		}
		return true;
	}

	private void settle(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		current = page;
		int dx = page * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(400, Math.abs(dx) + 100));
		postOnAnimation(glide);
		if (callBack != null) {
			callBack.onScreenChanage(page);
			callBack.glideNext(page);
		}
	}
}
