/*
 * Runs the "my" hub screen: it reads the saved id and nickname, shows the nickname, sizes the text
 * from screen density, and sends taps on six sections and the head image either to a server
 * request or to another screen. Each request item builds a path, usually ending in the user id,
 * and hands it to a helper constructed with that path and this activity. The back key opens
 * TabMenu and finishes this screen, and onRestart refreshes the nickname so edits made elsewhere
 * show on return.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.http.DownImageUrl;
import cn.pelveno.http.getMessage;
import cn.pelveno.http.getmy;
import cn.pelveno.http.getmyorder;
import cn.pelveno.http.getmyvip;
import cn.pelveno.textsize.getTextSize;

public class MyFirstActivity extends Activity implements OnClickListener {
	private LinearLayout myvip;
	private LinearLayout myorder;
	private LinearLayout mydown;
	private LinearLayout mymessage;
	private LinearLayout setup;
	private LinearLayout mytest;
	private ImageView head;
	private TextView myname;
	private TextView test1;
	private TextView test2;
	private TextView test3;
	private TextView test4;
	private TextView test5;
	private TextView test6;
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	/**
	 * 0 hides the messagecount badge in onCreate; any other value shows it with the count as its
	 * text.
	 */
	private int magecount = 0;
	private Button messagecount;
	private RelativeLayout title_bar;
	private String nickname;
	/**
	 * Static and separate from MyActivity.ztsize, though both are computed by the same size240
	 * call.
	 */
	public static int ztsize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.myfirst);
		SysApplication.getInstance().addActivity(this);
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Defaults to "" when no id is saved, so request paths then end in a bare slash.
		userid = sp.getString("id", "");
		nickname = sp.getString("nickname", "");
		myvip = (LinearLayout) this.findViewById(R.id.myvip);
		myvip.setOnClickListener(this);
		myorder = (LinearLayout) this.findViewById(R.id.myorder);
		myorder.setOnClickListener(this);
		mydown = (LinearLayout) this.findViewById(R.id.mydown);
		mydown.setOnClickListener(this);
		mytest = (LinearLayout) this.findViewById(R.id.mytest);
		mytest.setOnClickListener(this);
		mymessage = (LinearLayout) this.findViewById(R.id.mymessage);
		mymessage.setOnClickListener(this);
		setup = (LinearLayout) this.findViewById(R.id.setup);
		setup.setOnClickListener(this);
		head = (ImageView) this.findViewById(R.id.head);
		head.setOnClickListener(this);
		myname = (TextView) this.findViewById(R.id.myname);
		myname.setText(nickname);
		test1 = (TextView) this.findViewById(R.id.test1);
		test2 = (TextView) this.findViewById(R.id.test2);
		test3 = (TextView) this.findViewById(R.id.test3);
		test4 = (TextView) this.findViewById(R.id.test4);
		test5 = (TextView) this.findViewById(R.id.test5);
		test6 = (TextView) this.findViewById(R.id.test6);

		messagecount = (Button) this.findViewById(R.id.messagecount);
		if (magecount == 0) {
			messagecount.setVisibility(View.GONE);
		} else {
			messagecount.setVisibility(View.VISIBLE);
			messagecount.setText(magecount + "");
		}

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		// The value depends only on dm.density; the branches below compare it with 45, 32, 24 and
		// 18.
		ztsize = ts.size240(dm.density);
		// myname gets 5, 4, 3 or 2 pixels more at sizes 45, 32, 24 and 18, and 1 more at any other
		// size.
		if (ztsize == 45) {
			myname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 5);
		} else if (ztsize == 32) {
			myname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 4);
		} else if (ztsize == 24) {
			myname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 3);
		} else if (ztsize == 18) {
			myname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);
		} else {
			myname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 1);
		}
		// The six section labels all use ztsize with no extra pixels.
		test1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		test2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		test3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		test4.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		test5.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		test6.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);

		title_bar = (RelativeLayout) this.findViewById(R.id.title_bar);
		LayoutParams linear = (LayoutParams) title_bar.getLayoutParams();
		// The title bar height comes from the same getTextSize helper, and the cast needs a
		// LinearLayout parent.
		linear.height = ts.title240(dm.density);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// One listener serves seven views and tells them apart by comparing references; a view not
		// listed does nothing.
		if (v == myvip) {
			// For user id "12" the path is "/myVIPNew/12"; the helper gets the path both in its
			// constructor and in the call.
			String urlDate = "/myVIPNew/" + userid;
			getmyvip mv = new getmyvip(urlDate, this);
			mv.myvip(urlDate, this);
		} else if (v == myorder) {
			String urlDate = "/myordernew/" + userid;
			getmyorder myor = new getmyorder(urlDate, this);
			myor.myorder(urlDate, this);
		} else if (v == mydown) {
			// The only request path here that carries no user id.
			String urlDate = "/appimageshow/4";
			DownImageUrl diu = new DownImageUrl(urlDate, this);
			diu.getDownImageUrl(urlDate, this);
		} else if (v == mymessage) {
			String urlDate = "/mymessage/" + userid;
			getMessage msg = new getMessage(urlDate, this);
			msg.message(urlDate, this);

		} else if (v == setup) {
			Intent intent = new Intent();
			intent.setClass(MyFirstActivity.this, SetUpActivity.class);
			startActivity(intent);
		} else if (v == head) {
			String urlDate = "/getmydest208/" + userid;
			getmy my = new getmy(urlDate, this);
			my.getmydesc(urlDate, this);

		} else if (v == mytest) {
			Intent intent = new Intent();
			intent.setClass(MyFirstActivity.this, TextTabhostActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onRestart() {
		// Reloads only the nickname; counts and text sizes keep their onCreate values.
		SysApplication.getInstance().addActivity(this);
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		nickname = sp.getString("nickname", "");
		super.onRestart();
		myname.setText(nickname);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held back key start TabMenu only once; the event still goes
		// to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setClass(MyFirstActivity.this, TabMenu.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
