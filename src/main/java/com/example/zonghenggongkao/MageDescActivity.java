/*
 * Shows one message's title, time and content, parsed from a JSON string in the "data" extra.
 * onCreate reads the stored user id, registers the activity with SysApplication, sizes the text
 * from the screen density and fills the three fields, shortening long titles. The header image and
 * the back key both close the screen.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

import org.json.JSONException;
import org.json.JSONObject;

public class MageDescActivity extends Activity implements OnClickListener {
	private TextView title;
	private ImageView top_head;
	private TextView time;
	private TextView desc;
	private TextView titless;
	/**
	 * Public static, so other classes see the size last computed by any instance.
	 */
	public static int ztsize = 0;
	/**
	 * Starts as "" so the length check below still works if the JSON cannot be parsed.
	 */
	private String titleText = "";
	private String addTime;
	private String content;
	private String data = "";

	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
		setContentView(R.layout.messagedesc);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		userid = settings.getString("id", "");
		SysApplication.getInstance().addActivity(this);
		title = (TextView) findViewById(R.id.titel);
		time = (TextView) findViewById(R.id.time);
		desc = (TextView) findViewById(R.id.desc);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		titless = (TextView) findViewById(R.id.titless);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ts.titleTwxt240(dm.density));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		data = getIntent().getStringExtra("data");
		// A JSONException stops at the first failing key; fields read before it keep their values,
		// the rest keep their initial ones, and a missing title gives "" through optString.
		try {
			JSONObject obj = new JSONObject(data);
			titleText = obj.optString("title");
			addTime = obj.getString("add_time");
			content = obj.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Titles of up to 52 chars are shown whole, while longer ones keep only the first 27; e.g.
		// a 60-char title shows 27 chars plus "...".
		if (titleText.length() <= 52) {
			title.setText(titleText);
		} else {
			title.setText(titleText.substring(0, 27) + "...");
		}
		time.setText(addTime);
		desc.setText(content);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == top_head) {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish runs only on the first press, not on key repeats, and the event still goes to
		// super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
