/*
 * A SimpleOnGestureListener that feeds its own GestureDetector from onTouch and acts only on
 * flings; a subclass is set as a view's touch listener and overrides left or right.
 */
package com.example.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns horizontal swipes on a view into left() (finger moved to the left: next) and right()
 * (finger moved to the right: previous), which subclasses override. It only watches the
 * touches: onTouch always returns false, so the view still gets its taps, link clicks and long
 * presses, and a scroll view around it still scrolls.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	private GestureDetector gestureDetector;
	/** Shortest horizontal move, in pixels, that counts as a swipe (60dp). */
	private float minDistance;

	public GestureListener(Context context) {
		gestureDetector = new GestureDetector(context, this);
		// Scaled by the screen density, so a swipe needs the same physical distance on every
		// screen.
		minDistance = 60 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The detector may report a fling without its starting event, and then the distance cannot
		// be measured.
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// A swipe must move at least 60dp sideways and more sideways than up or down; a steeper
		// fling is ignored here.
		if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy)) {
			return false;
		}
		return dx < 0 ? left() : right();
	}

	/** Called on a swipe to the left; does nothing here. */
	public boolean left() {
		return false;
	}

	/** Called on a swipe to the right; does nothing here. */
	public boolean right() {
		return false;
	}
}
