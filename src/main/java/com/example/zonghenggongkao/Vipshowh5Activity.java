/*
 * Shows one VIP course: the details are a web page loaded from the server base URL plus
 * "/Coursedetail/" and the course id, with a native bar below for the price and a pay button.
 * Course id, price, price type, original price and sale flag come from intent extras, and the user
 * id comes from the "MyUserInfo" preferences. If the price type is "定金" (deposit), the bar shows
 * the deposit and the original price; otherwise it shows only the price and blanks the deposit
 * labels. The pay button starts payment through gopaymoney only when isstop is "0".
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.http.getUrl;
import cn.pelveno.http.gopaymoney;
import cn.pelveno.textsize.getTextSize;

public class Vipshowh5Activity extends Activity implements OnClickListener{
	
	private ImageView top_head,top_more;
	private TextView title;
	private WebView webv;
	private RelativeLayout title_bar;
	private TextView jie,gopay,ding,money,dingmoney,yuan1,yuan2;
	public static int ztsize=0;
	
	/**
	 * The same preferences file and "id" key are read by topayh5Activity, so both screens send the
	 * same user id.
	 */
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	private String courseid="";//课程id
	private String price="";//课程价格
	private String PriceType="";//价格类型
	private String OriginalPrice="";//课程原价
	private String isstop="";//课程是否能支付
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.show_vipclass);
		SysApplication.getInstance().addActivity(this);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Mode 0 is MODE_PRIVATE; if no id has been saved, userid is the empty string.
		userid=settings.getString("id", "");
		
		courseid=getIntent().getStringExtra("id");
		PriceType=getIntent().getStringExtra("PriceType");
		OriginalPrice=getIntent().getStringExtra("OriginalPrice");
		price=getIntent().getStringExtra("price");
		isstop=getIntent().getStringExtra("isstop");
		
		top_head = (ImageView)findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		top_more = (ImageView)findViewById(R.id.top_more);
		top_more.setOnClickListener(this);
		jie = (TextView)findViewById(R.id.jie);
		title = (TextView)findViewById(R.id.title);
		money = (TextView)findViewById(R.id.money);
		ding = (TextView)findViewById(R.id.ding);
		dingmoney = (TextView)findViewById(R.id.dingmoney);
		yuan1 = (TextView)findViewById(R.id.yuan1);
		yuan2 = (TextView)findViewById(R.id.yuan2);
		// Example: PriceType "定金", price "500", OriginalPrice "3000" puts 500 in dingmoney and
		// 3000 in money; any other type puts 500 in money and clears ding, dingmoney and yuan2.
		if(PriceType.equals("定金")){
			dingmoney.setText(price);
			money.setText(OriginalPrice);
		}else{
			money.setText(price);
			ding.setText("");
			dingmoney.setText("");
			yuan2.setText("");
		}
		
		gopay = (TextView)findViewById(R.id.gopay);//支付
		// Only "0" marks the course as on sale; any other value shows "停售" (sales stopped), and
		// onClick then also refuses to start payment.
		if(isstop.equals("0")){
			gopay.setText("立即支付");
		}else{
			gopay.setText("停售");
		}
		gopay.setOnClickListener(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts =new getTextSize();
		// All seven price-bar labels use this one density-based size, while the title gets its own
		// larger title size.
		ztsize=ts.size240(dm.density);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dm.density));
		jie.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		money.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		ding.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		dingmoney.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		gopay.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		yuan1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		yuan2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		
		title_bar = (RelativeLayout)findViewById(R.id.title_bar);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
		linear.height = ts.title240(dm.density);
		webv=(WebView)findViewById(R.id.webid);
	
		WebSettings setting=webv.getSettings();
		  setting.setDefaultTextEncodingName("utf-8");
		  setting.setJavaScriptEnabled(true);
		// Each link the page tries to open is handed to the system as ACTION_VIEW, and returning
		// true stops the WebView from loading it, so only the first detail page renders inside the
		// app.
		webv.setWebViewClient(new WebViewClient(){   
			      public boolean shouldOverrideUrlLoading(WebView view, String url) {
			       Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			       startActivity(intent);
			       return true;}});
		getUrl gul=new getUrl();
		String strurl=gul.geturls();
		// Example: with courseid "12" the loaded address is the base URL followed by
		// /Coursedetail/12.
		webv.loadUrl(strurl+"/Coursedetail/"+courseid);
	}

	@Override
	public void onClick(View v) {
		if(v==top_head){
			finish();
		}else if(v==top_more){
			ConsulAtationActivity.comefrom="1";
			Intent intent = new Intent();
			intent.setClass(Vipshowh5Activity.this,ConsulAtationActivity.class);
			startActivity(intent);
		}else if(v==gopay){
			// The label alone does not block payment, so the sale flag is checked again here.
			if(isstop.equals("0")){
				String strurl="/GoxIajzjpiWpa_KriKnr/K9KmzGCbH500Blcolk9kXRiorO4U6CzA";
				// The same path goes to the constructor and to GetPrivateKey_AliPay along with the
				// course id and user id; nothing here waits for or reads a result.
				gopaymoney gpm=new gopaymoney(strurl,Vipshowh5Activity.this);
				gpm.GetPrivateKey_AliPay(strurl, courseid, userid, this);
			}
		}
		
	}

}
