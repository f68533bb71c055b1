/*
 * Shows a four-tab main screen whose tabs host HomePageActivity, ExerciseActivity, MyFirstActivity
 * and ConsulAtationActivity, switched by a bottom RadioGroup instead of the TabHost indicators.
 * onCreate derives ztsize from the screen density and keeps it in a static field, so any class can
 * read the last value computed. init sizes the radio bar from ztsize, finds the buttons and adds
 * the tabs, handing the "data" extra on to the home tab. clickevent then checks the first button
 * and installs the listener that swaps icons and switches tabs. init must run first, because
 * clickevent uses the buttons and mth that it assigns.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import cn.pelveno.textsize.getTextSize;

public class TabMenu extends TabActivity {
	public RadioGroup radioGroup;
	public TabHost mth;
	/**
	 * Static and shared by every TabMenu. It stays 0 until onCreate has run and afterwards holds
	 * the value from the most recent onCreate.
	 */
	public static int ztsize = 0;
	/**
	 * Tab标签
	 */
	public static final String HomePageActivity = "课程 ";
	public static final String MyFirstActivity = "我的";
	public static final String ConsulAtationActivity = "咨询";
	public static final String ExerciseActivity = "练习";

	RadioButton radio_button0;
	RadioButton radio_button1;
	RadioButton radio_button2;
	RadioButton radio_button3;
	private String showdata;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabmenu);
		// 获取设备分辨率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		// Kept only so init can pass it on to the home tab as its "data" extra.
		showdata = getIntent().getStringExtra("data");
		init();
		clickevent();
	}

	@SuppressLint("NewApi")
	private void clickevent() {
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		// Set before the listener is attached, so this initial check does not run
		// onCheckedChanged. The home tab is shown because it is the first tab added.
		radio_button0.setChecked(true);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			// setCompoundDrawablesRelativeWithIntrinsicBounds was added in API 17, which is what
			// these annotations declare.
			@SuppressLint("NewApi")
			@TargetApi(17)
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button has two icons: button0 uses four when checked and one otherwise,
				// button1 five or two, button2 six or three, button3 seven or eight. Every change
				// repaints all four buttons, so only the checked one shows its selected icon.
				Resources res = group.getResources();
				Drawable one = res.getDrawable(R.drawable.icon_1_n);
				Drawable two = res.getDrawable(R.drawable.icon_2_n);
				Drawable three = res.getDrawable(R.drawable.icon_3_n);
				Drawable four = res.getDrawable(R.drawable.icon_4_n);
				Drawable five = res.getDrawable(R.drawable.icon_5_n);
				Drawable six = res.getDrawable(R.drawable.icon_6_n);
				Drawable seven = res.getDrawable(R.drawable.icon_7_n);
				Drawable eight = res.getDrawable(R.drawable.icon_8_n);
				// An id not listed here changes neither the icons nor the tab.
				switch (checkedId) {
				case R.id.radio_button0:
					radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							four, null, null);
					radio_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							two, null, null);
					radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							three, null, null);
					radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							eight, null, null);

					// Tabs are switched by tag, not by index, because the button order differs
					// from the order the tabs were added: button1 opens MyFirstActivity, which is
					// the third tab.
					mth.setCurrentTabByTag(TabMenu.HomePageActivity);
					return;
				case R.id.radio_button1:
					radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							one, null, null);
					radio_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							five, null, null);
					radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							three, null, null);
					radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							eight, null, null);

					mth.setCurrentTabByTag(TabMenu.MyFirstActivity);
					return;
				case R.id.radio_button2:
					radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							one, null, null);
					radio_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							two, null, null);
					radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							six, null, null);
					radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							eight, null, null);

					mth.setCurrentTabByTag(TabMenu.ConsulAtationActivity);
					return;
				case R.id.radio_button3:
					radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							one, null, null);
					radio_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							two, null, null);
					radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							three, null, null);
					radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
							seven, null, null);
					mth.setCurrentTabByTag(TabMenu.ExerciseActivity);
					return;
				}

			}
		});
	}

	private void init() {
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) radioGroup
				.getLayoutParams();
		// The radio bar height, in pixels, is ztsize plus an offset picked per known size. For
		// example, 32 gives 117 and 18 gives 88. Any other value, including 0, takes the last
		// branch, so 0 gives 160.
		if (ztsize == 45) {
			linear.height = ztsize + 120;
		} else if (ztsize == 32) {
			linear.height = ztsize + 85;
		} else if (ztsize == 24) {
			linear.height = ztsize + 40;
		} else if (ztsize == 18) {
			linear.height = ztsize + 70;
		} else if (ztsize == 50) {
			linear.height = ztsize + 150;
		} else if (ztsize == 40) {
			linear.height = ztsize + 120;
		} else if (ztsize == 48) {
			linear.height = ztsize + 144;
		} else {
			linear.height = ztsize + 160;
		}

		radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
		radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
		radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
		radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		// mth must be set here, before the listener can call setCurrentTabByTag on it.
		mth = this.getTabHost();
		// 主页
		Intent homeIntent = new Intent(this, HomePageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("data", showdata);
		homeIntent.putExtras(bundle);
		TabSpec ts1 = mth.newTabSpec(TabMenu.HomePageActivity).setIndicator(
				TabMenu.HomePageActivity);
		ts1.setContent(homeIntent);
		// Tabs are added in the order home, exercise, mine, consult. The TabHost shows the first
		// one added at start.
		mth.addTab(ts1);
		TabSpec ts2 = mth.newTabSpec(TabMenu.ExerciseActivity).setIndicator(
				TabMenu.ExerciseActivity);
		ts2.setContent(new Intent(this, ExerciseActivity.class));
		mth.addTab(ts2);
		TabSpec ts3 = mth.newTabSpec(TabMenu.MyFirstActivity).setIndicator(
				TabMenu.MyFirstActivity);
		ts3.setContent(new Intent(this, MyFirstActivity.class));
		mth.addTab(ts3);
		TabSpec ts4 = mth.newTabSpec(TabMenu.ConsulAtationActivity)
				.setIndicator(TabMenu.ConsulAtationActivity);
		ts4.setContent(new Intent(this, ConsulAtationActivity.class));
		mth.addTab(ts4);
	}
}
