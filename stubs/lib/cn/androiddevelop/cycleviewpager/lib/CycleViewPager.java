// Stand-in for the cycling banner library's CycleViewPager (the library can't be had): written from its
// callers, a Fragment of their layouts (so its views exist before they call it) that pages the banner
// ImageViews, turns by itself every setTime ms while wheel is on, shows one dot per image and reports
// a tap through ImageCycleViewListener. In cycle mode the views come padded as the callers build them:
// last, 0..n-1, first. Without setData it shows nothing.
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.stevenhu.android.phone.bean.ADInfo;

import java.util.List;

public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private ViewPager viewPager;
	private LinearLayout indicator;
	private List<ImageView> views;
	private List<ADInfo> infos;
	private ImageCycleViewListener listener;
	private boolean cycle;
	private boolean wheel;
	private int time = 5000;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				leavePadding();
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
			}
			handler.postDelayed(this, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		viewPager.setId(View.generateViewId());
		root.addView(viewPager, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(getActivity());
		int pad = dp(6);
		indicator.setPadding(pad, pad, pad, pad);
		root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					leavePadding();
				}
			}
		});
		return root;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = infos;
		this.listener = listener;
		showData();
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		restartWheel();
	}

	public void setTime(int time) {
		this.time = time;
		restartWheel();
	}

	public void setIndicatorCenter() {
		((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicator.requestLayout();
	}

	@Override
	public void onStart() {
		super.onStart();
		restartWheel();
	}

	@Override
	public void onStop() {
		handler.removeCallbacks(turn);
		super.onStop();
	}

	private void showData() {
		indicator.removeAllViews();
		for (int i = 0; i < infos.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			indicator.addView(dot, lp);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				final ImageView v = views.get(position);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onImageClick(infos.get(infoIndex(position)), position, v);
					}
				});
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		int first = cycle && views.size() > infos.size() ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		showDot(first);
		restartWheel();
	}

	/** A padding page is a copy: in cycle mode, move from it to the real page without animation. */
	private void leavePadding() {
		int last = views.size() - 1;
		if (cycle && last >= 2) {
			if (viewPager.getCurrentItem() == 0) {
				viewPager.setCurrentItem(last - 1, false);
			} else if (viewPager.getCurrentItem() == last) {
				viewPager.setCurrentItem(1, false);
			}
		}
	}

	/** Index into infos of a pager position, skipping the padding copies in cycle mode. */
	private int infoIndex(int position) {
		int n = infos.size();
		if (cycle && views.size() > n) {
			position = position - 1;
		}
		return (position % n + n) % n;
	}

	private void showDot(int position) {
		int selected = infoIndex(position);
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? 0xffffffff : 0x80808080);
			((ImageView) indicator.getChildAt(i)).setImageDrawable(dot);
		}
	}

	private void restartWheel() {
		handler.removeCallbacks(turn);
		if (wheel && views != null && views.size() > 1) {
			handler.postDelayed(turn, time);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
