/*
 * Shows a payment confirmation page in a WebView, reusing the VIP course layout for its top bar
 * and web view. The address is the server base, "/payconfirm/", the "data" extra and the stored
 * user id: data "A1" and id "7" give base/payconfirm/A1/7. Links inside the page leave the app for
 * the system viewer. The head button closes the screen, and the more button opens
 * ConsulAtationActivity with comefrom "1".
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.pelveno.http.getUrl;

public class topayh5Activity extends Activity implements OnClickListener{
	
	private ImageView top_head,top_more;
	private WebView webv;
	private String data;
	
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.show_vipclass);
		SysApplication.getInstance().addActivity(this); 
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// An empty default means a user who has never saved an id gets an address ending in a
		// slash, for example base/payconfirm/A1/.
		userid=settings.getString("id", "");
		data=getIntent().getStringExtra("data");
		
		
		top_head = (ImageView)findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		top_more = (ImageView)findViewById(R.id.top_more);
		top_more.setOnClickListener(this);
		webv=(WebView)findViewById(R.id.webid);
		
		WebSettings setting=webv.getSettings();
		  setting.setDefaultTextEncodingName("utf-8");
		  setting.setJavaScriptEnabled(true);
		// Returning true after firing ACTION_VIEW keeps every followed link out of this WebView,
		// so only the confirmation page itself is shown here.
		webv.setWebViewClient(new WebViewClient(){   
			      public boolean shouldOverrideUrlLoading(WebView view, String url) {
			       Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			       startActivity(intent);
			       return true;}});
		getUrl gul=new getUrl();
		String strurl=gul.geturls();
		webv.loadUrl(strurl+"/payconfirm/"+data+"/"+userid);
		// Prints the extra to standard output for debugging; the value is not used anywhere else.
		System.out.println("data="+data);
	}

	@Override
	public void onClick(View v) {
		if(v==top_head){
			finish();
		}else if(v==top_more){
			ConsulAtationActivity.comefrom="1";
			Intent intent = new Intent();
			intent.setClass(topayh5Activity.this,ConsulAtationActivity.class);
			startActivity(intent);
		}
	}

}
