/*
 * Loads the classroom address from the intent into a full-screen WebView; top_head closes the
 * screen.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * 直播教室：打开"data"中的教室地址（服务器返回的url）。
 */
public class ShowClassActivity extends Activity implements OnClickListener {

	private ImageView top_head;
	private WebView webv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.show_class);
		SysApplication.getInstance().addActivity(this);
		String data = getIntent().getStringExtra("data");

		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		webv = (WebView) findViewById(R.id.webid);
		WebSettings setting = webv.getSettings();
		// Used for pages that do not declare their own encoding.
		setting.setDefaultTextEncodingName("utf-8");
		// JavaScript is off by default in WebView, so it is switched on for the classroom page.
		setting.setJavaScriptEnabled(true);
		// The classroom's own links open inside this page.
		webv.setWebViewClient(new WebViewClient());
		webv.loadUrl(data);
	}

	@Override
	public void onClick(View v) {
		if (v == top_head) {
			finish();
		}
	}
}
