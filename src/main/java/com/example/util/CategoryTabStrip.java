/*
 * Builds one equal-width TextView tab per adapter page and listens to the pager. onPageScrolled
 * stores the page and slide fraction for onDraw, which draws the underline between the current tab
 * and the next; onPageSelected recolours the tabs and scrolls the row. setViewPager needs the
 * adapter already set, and builds tabs from the page count at that moment only.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by its adapter. The current tab is
 * highlighted and underlined (the line follows the pager while it slides), the row scrolls to
 * keep it in sight, and tapping a tab turns the pager to its page.
 */
public class CategoryTabStrip extends HorizontalScrollView {
	private static final int TEXT = 0xFF555555;
	private static final int TEXT_SELECTED = 0xFF1E88E5;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int currentPosition;
	private float currentOffset;
	private Paint indicatorPaint = new Paint();
	private int indicatorHeight;

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Lets the tabs fill the whole width when together they are narrower than the screen.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default; without this the underline would never be drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(TEXT_SELECTED);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		tabsContainer.removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Goes through the pager, so the colour and scroll change come from
					// onPageSelected, not from here.
					CategoryTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 shares the row equally among the tabs.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				currentPosition = position;
				currentOffset = offset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Sets the starting tab directly, since no page change is reported for the page already
		// shown.
		currentPosition = pager.getCurrentItem();
		select(currentPosition);
	}

	private void select(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? TEXT_SELECTED : TEXT);
		}
		final View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Posted so the scroll is worked out after layout, when the tab's position and width
			// are known.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab: a 200px tab at left 500 in a 400px row scrolls to 500 -
					// (400 - 200) / 2 = 400.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (next != null && currentOffset > 0) {
			// Moves both ends toward the next tab by the slide fraction: halfway (0.5) from a tab
			// at 0..100 to one at 100..250 draws 50..175.
			left += (next.getLeft() - left) * currentOffset;
			right += (next.getRight() - right) * currentOffset;
		}
		canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
	}
}
