/*
 * Changes the account's mobile number after a verification-code check. initView prefills the old
 * number from the "name" preference. Tapping the code link generates a code locally with getCode,
 * sends it with the old number through getNo, and starts a 60-second countdown. A java.util.Timer
 * decrements the shared counter i on its own thread and hands each value to the handler, which
 * updates the link text on the UI thread and stops the timer at zero. Confirm compares the typed
 * code with the stored one and only then sends the old and new numbers through mytwomobile.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.getNo;
import cn.pelveno.http.mytwomobile;
import cn.pelveno.textsize.getTextSize;

import com.example.code.getCode;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateMoblieAction extends Activity implements OnClickListener{
	
	private static final String PREFS_NAME = "MyUserInfo";
	private EditText oldmobile,newmobile,codeinput;
	private Button confirm;
	private TextView deleteold,getcode,picname,picname2,picname3,titless;
	private String verifyCode;
	private String mobile;
	private ImageView back;
	Timer timer;
	/**
	 * Seconds left. The timer thread reads and decrements it, and both the click handler and
	 * handleMessage reset it to 60.
	 */
	private int i = 60;//记录剩余时间
	public static int ztsize=0;
	private RelativeLayout title_bar;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.changemoble);
		SysApplication.getInstance().addActivity(this);
		initView();
		
	
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Trace: messages carry 60, 59, and so on down to 1, shown as "60s" to "1s". The
			// message carrying 0 resets the counter, restores the label and cancels the timer.
			if (msg.what>0) {
				getcode.setText(msg.what+"s");
			}else{
				//重置倒计时并停止定时器
				i=60;
				getcode.setText("重新获取");
				timer.cancel();
			}
		}
	};
	
    private void initView() {
		SharedPreferences sps = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		//从sharePerferences中获取手机号
		mobile=sps.getString("name", "");
		deleteold=(TextView) findViewById(R.id.deleteold);
		deleteold.setOnClickListener(this);
		getcode=(TextView) findViewById(R.id.getpass);
		getcode.setOnClickListener(this);
    	oldmobile=(EditText) findViewById(R.id.ordpass);
    	oldmobile.setText(mobile);
    	newmobile=(EditText) findViewById(R.id.newpass);
    	codeinput=(EditText) findViewById(R.id.againpass);
    	confirm=(Button) findViewById(R.id.savename);
    	confirm.setOnClickListener(this);
       	titless=(TextView) findViewById(R.id.titless);
    	picname=(TextView) findViewById(R.id.picname);
       	picname2=(TextView) findViewById(R.id.picname2);
       	picname3=(TextView) findViewById(R.id.picname3);
       	back=(ImageView) findViewById(R.id.back);
       	back.setOnClickListener(this);
       	
       	DisplayMetrics dm = getResources().getDisplayMetrics();
       	getTextSize ts=new getTextSize();
    	ztsize = ts.size240(dm.density);
    	titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
    	picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	picname2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	picname3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	oldmobile.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	newmobile.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	codeinput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	getcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);

    	title_bar=(RelativeLayout)findViewById(R.id.title_bar);
    	LinearLayout.LayoutParams linear=(LinearLayout.LayoutParams)title_bar.getLayoutParams();
    	linear.height = ts.title240(dm.density);
    
	}
	

	@Override
	public void onClick(View v) {
		if(v==getcode){
			if (oldmobile.getText().toString()==null||oldmobile.getText().toString().equals("")) {
	        	Toast.makeText(this, "原手机号不能为空！",Toast.LENGTH_SHORT).show();
			}else{
				// A repeat tap cancels the running countdown and restarts it from 60. It also
				// generates a new code below, so a previously sent code no longer matches.
				if (timer != null) {
					timer.cancel();
				}
				i=60;
				timer = new Timer();
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						Message msg = new Message();
						// Post-decrement: the first tick sends 60 and leaves i at 59.
						msg.what = i--;
						handler.sendMessage(msg);
						
					}
				}, 1000, 1000);

				getCode code=new getCode();
				verifyCode= code.generateWord();
				String urlDate = "/getNo/"+oldmobile.getText().toString()+"/"+verifyCode;
				getNo gn=new getNo(urlDate,this);
				gn.getNos(urlDate, this);
			}

		}else if(v==confirm){
			// This fails when no code has been requested yet (verifyCode is null). Otherwise it
			// needs an exact, case-sensitive match.
			if (verifyCode != null && verifyCode.equals(codeinput.getText().toString())) {
				if (newmobile.getText().toString()==null||newmobile.getText().toString().equals("")) {
		        	Toast.makeText(this, "新手机号不能为空！",Toast.LENGTH_SHORT).show();
				}else{
					String urlDate = "/mytwomobile/"+oldmobile.getText().toString()+"/"+newmobile.getText().toString();
					mytwomobile mtm=new mytwomobile(urlDate,this);
					mtm.getmytwomobiles(urlDate, this);
				}
			}else{
	        	Toast.makeText(this, "验证码错误！",Toast.LENGTH_SHORT).show();
			}
		}else if(v==back){
			finish();
		}else if(v==deleteold){
			oldmobile.setText("");
		}
	}

	@Override
	protected void onDestroy() {
		// timer is null when no code was ever requested. Cancelling it stops further ticks once
		// the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	

	

}
