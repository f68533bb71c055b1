/*
 * Shows the time left before an exam and, when it reaches zero, opens ExamAnswerActivity with the
 * exam data it was started with. onCreate reads the duration in minutes, the answer list, the
 * title and the ids from the launching Intent. It renders the starting time as HH:MM:SS and then
 * calls settimer. The timer thread lowers the shared time field once per second, rebuilds the
 * string and posts it to the TextView, and onDestroy cancels it.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.example.entity.Answer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimeShowActivity  extends Activity{
	private TextView showanswertime;
	private List<Answer> answerList = new ArrayList<Answer>();
	/**
	 * Remaining milliseconds. It starts at minutes times 60000 and only drops by 1000, so it stays
	 * a multiple of 1000 and the time==0 check is reached exactly.
	 */
	private long time = 0;
	private int shi = 0;
	private int fen = 0;
	private int miao = 0;
	private String sBuffer ="";
	private Timer timer;
	private long timee=9000000;
	private String mokaoid;
	String titles;
	static String showid;
	
	@SuppressLint("NewApi")
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.timeshow);
		showanswertime=(TextView) findViewById(R.id.showanswertime);

        SysApplication.getInstance().addActivity(this);
        answerList = (ArrayList<Answer>) getIntent().getSerializableExtra("listobj");  
        showid=getIntent().getStringExtra("showid");
        mokaoid=getIntent().getStringExtra("mokaoid");
        String timeStr=getIntent().getStringExtra("timee");
        // The "timee" extra must be a decimal string, because Long.parseLong throws on null or any
        // other text.
        timee=Long.parseLong(timeStr);
        titles=getIntent().getStringExtra("title"); 
		// A duration of 0 falls back to 30 minutes.
		if (timee == 0){
			timee = 30;
		}
		time = timee * 60 * 1000;
		// Example: timee 90 gives 5,400,000 ms, so shi is 1, fen is 30 and miao is 0, and the
		// label reads 01:30:00. Each part is zero-padded to two digits below.
		shi = (int)((time/1000/60/60));
		fen = (int)((time/1000/60)%60);
		miao = (int)((time/1000)%60);
		sBuffer += "";
		if (shi < 10){
			sBuffer += "0"+shi;
		}else{
			sBuffer += ""+shi;
		}
		if (fen <10){
			sBuffer += ":0"+fen;
		}else {
			sBuffer += ":"+fen;
		}

		if (miao <10){
			sBuffer += ":0"+miao;
		}else {
			sBuffer += ":"+miao;
		}
		
		//设置textView显示的内容为呼出的字符序列
		showanswertime.setText(sBuffer);
		sBuffer="";
		settimer();

		
	}
	
	
	private void settimer(){
		//使用定时器
		timer = new Timer();
		// The first tick comes one second after start and then every second. run executes on the
		// Timer thread, so the label is changed only through post.
		timer.schedule(new TimerTask() {  
				        	
						@Override  
						public void run() {  
								time-=1000;
								shi = (int)((time/1000/60/60));
								fen = (int)((time/1000/60)%60);
								miao = (int)((time/1000)%60);
								sBuffer = "";
								sBuffer += "";
								if (shi < 10){
									sBuffer += "0"+shi;
								}else{
									sBuffer += ""+shi;
								}
								if (fen <10){
									sBuffer += ":0"+fen;
				            	

								}else {
									sBuffer += ":"+fen;
								}
				            		
									if (miao <10){
										sBuffer += ":0"+miao;
				            	
									}else {
										sBuffer += ":"+miao;
									}
									showanswertime.post(new Runnable() {
										public void run() {
											showanswertime.setText(sBuffer);	
										}
									});
									
									// At zero the title, answer list and mokaoid are passed on
									// with showid set to "0". finish keeps Back from returning to
									// the ended countdown.
									if(time==0){
									Intent intent = new Intent();
									intent.setClass(TimeShowActivity.this,ExamAnswerActivity.class);
									Bundle bdl = new Bundle();  
					                intent.putExtra("title",titles);
					                bdl.putSerializable("listobj", (Serializable)answerList);
					                intent.putExtras(bdl); 
					                intent.putExtra("showid","0");
					                intent.putExtra("mokaoid", mokaoid);
									startActivity(intent);
									finish();
								}
							}
						}, 1000,1000);
	}

	// The countdown stops with the screen, so backing out does not open the exam later.
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

		
		
		
}
