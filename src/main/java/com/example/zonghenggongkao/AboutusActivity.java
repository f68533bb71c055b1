/*
 * Shows a fixed portrait page with a title bar and five text labels. It sizes the labels and the
 * bar height from the screen density through the getTextSize helper before the page first appears.
 * It registers with SysApplication, and the back image only finishes it.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

public class AboutusActivity extends Activity{
	private TextView titless,picname,picname2,picname3,picname4,picname5;
	/**
	 * Public and static, so the label size from the latest onCreate stays readable from other
	 * classes; it is 0 until onCreate first runs.
	 */
	public static int ztsize=0;
	private ImageView back;
	private RelativeLayout title_bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Hiding the title has to happen before setContentView, because the framework rejects
		// window features once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		setContentView(R.layout.aboutus);
		SysApplication.getInstance().addActivity(this);
		titless = (TextView) findViewById(R.id.titless);
		picname = (TextView) findViewById(R.id.picname);
		picname2 = (TextView) findViewById(R.id.picname2);
		picname3 = (TextView) findViewById(R.id.picname3);
		picname4 = (TextView) findViewById(R.id.picname4);
		picname5 = (TextView) findViewById(R.id.picname5);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		// COMPLEX_UNIT_PX takes the helper's numbers as raw pixels, so they are not scaled again
		// as sp.
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dm.density));
		picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		picname5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		// This cast holds only while title_bar's parent in the aboutus layout is a LinearLayout;
		// the height is set before the first layout pass.
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar
				.getLayoutParams();
		linear.height = ts.title240(dm.density);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
