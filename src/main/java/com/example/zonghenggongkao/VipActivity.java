/*
 * Shows a portrait screen without a title bar, with three swipeable course tabs. Each page is a
 * NewsFragment built from its tab index, and a CategoryTabStrip bound to the ViewPager shows the
 * tab headers. onCreate stores the launching intent's "data" extra and a density-based font size
 * in static fields, sizes the title text and bar height from screen density, then attaches the
 * adapter before binding the strip. onClick either closes the screen or opens
 * ConsulAtationActivity after setting its static comefrom field.
 */
package com.example.zonghenggongkao;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

import com.example.util.CategoryTabStrip;
import com.example.util.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends FragmentActivity implements OnClickListener{
	
	private MyPagerAdapter adapter;

	private CategoryTabStrip tabs;
	private ViewPager pager;
	private ImageView top_head,top_more;
	private TextView title;
	
	private LinearLayout title_bar;
	
	/**
	 * Pixel font size from display density, shared through a static field; it is 0 until the first
	 * onCreate and is overwritten by every later launch.
	 */
	public static int ztsize=0;
	/**
	 * Replaced by the "data" extra on each onCreate; it is null when the launching intent carries
	 * no such extra.
	 */
	public static String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.news_main);
		SysApplication.getInstance().addActivity(this); 
		
		date=getIntent().getStringExtra("data");
		
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		pager = (ViewPager) findViewById(R.id.view_pager);
		
		top_head = (ImageView)findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		top_more = (ImageView)findViewById(R.id.top_more);
		top_more.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("VIP课程");
		title.setTextColor(Color.WHITE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts =new getTextSize();
		// Computed once per creation from the density, so every reader of ztsize sees the size for
		// this device.
		ztsize=ts.size240(dm.density);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dm.density));
		TextPaint tp = title.getPaint(); 
		tp.setFakeBoldText(true);
		
		// The adapter is set on the pager before tabs.setViewPager, so the strip is bound to a
		// pager that already holds its three pages.
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		
		title_bar = (LinearLayout)findViewById(R.id.title_bar);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
		// The existing LayoutParams object is changed in place during onCreate, before the first
		// layout pass, so the new height is used when the bar is first measured.
		linear.height = ts.title240(dm.density);
	}

	@Override
	public void onClick(View v) {
		if(v==top_head){
			finish();
		}else if(v==top_more){
			// Set before startActivity so the value is already in place when ConsulAtationActivity
			// is created.
			ConsulAtationActivity.comefrom="1";
			Intent intent = new Intent();
			intent.setClass(VipActivity.this,ConsulAtationActivity.class);
			startActivity(intent);
		}
		
	}
	
	
	/**
	 * The list order sets both the tab order and the index passed to NewsFragment: 0 popular
	 * courses, 1 written-exam courses, 2 interview courses.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final List<String> catalogs = new ArrayList<String>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			catalogs.add("热门课程");
			catalogs.add("笔试课");
			catalogs.add("面试课");
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catalogs.get(position);
		}

		@Override
		public int getCount() {
			return catalogs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the FragmentManager has no fragment cached
			// for the position, so each page's fragment is normally built once and then reused.
			return NewsFragment.newInstance(position);
		}
	}

}
