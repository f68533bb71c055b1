/*
 * Shows a web page in a WebView with JavaScript on and keeps every followed link inside that view,
 * under a density-scaled title bar. The header image depends on the static comefrom flag: "0"
 * opens TabMenu and then finishes, while any other value just finishes. The back key always opens
 * TabMenu before finishing, whatever comefrom holds.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

@SuppressLint("SetJavaScriptEnabled")
public class ConsulAtationActivity extends Activity {

	private WebView webid;
	private TextView title;
	private RelativeLayout title_bar;
	/**
	 * Public and static so a caller can set it before starting this screen. It keeps its last
	 * value for the life of the process, so a caller that does not set it gets whatever was left
	 * before.
	 */
	public static String comefrom="0";
	private  ImageView top_head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features only have to be requested before setContentView, which this call is.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.consul);
		
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar
				.getLayoutParams();
		// Height is set on the existing LinearLayout params before the first layout, so it takes
		// effect without calling setLayoutParams.
		linear.height = ts.title240(dm.density);
		
		SysApplication.getInstance().addActivity(this);
		
		top_head=(ImageView)findViewById(R.id.top_head);
		title = (TextView) findViewById(R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
		top_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(comefrom.equals("0")){
					Intent intent=new Intent();
					intent.setClass(ConsulAtationActivity.this, TabMenu.class);
					startActivity(intent);
					ConsulAtationActivity.this.finish();
				}else{
					ConsulAtationActivity.this.finish();
				}
			}
		});
		
		webid=(WebView)findViewById(R.id.webid);
		WebSettings webSettings =webid.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		
		
		// Returning true after loadUrl keeps each clicked link inside this WebView instead of
		// handing it to another app.
		webid.setWebViewClient(new WebViewClient(){//设置不用系统游览器打开,直接显示在当前WebView  
			
	        @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	            view.loadUrl(url); 
	            return true;  
	        }
	    });  
		
		// Loaded last, after the settings and client are in place, so redirects from the first
		// page also stay in the view.
		webid.loadUrl("http://tb.53kf.com/code/client/YOUR_CLIENT_ID/1");  
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Unlike the header, this ignores comefrom. It reacts to the first event of a press only
	    // and still passes the event to super.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { 
	    	Intent intent=new Intent();
	    	intent.setClass(ConsulAtationActivity.this, TabMenu.class);
			startActivity(intent);
	    	ConsulAtationActivity.this.finish();
	    } 
	    return super.onKeyDown(keyCode, event);  
	}
}
