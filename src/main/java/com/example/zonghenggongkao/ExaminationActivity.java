/*
 * Shows one mock exam and drives its action button from a status field. The "data" extra is JSON
 * whose "dataall" string is split on "$$" into at least six parts: the exam id, the status, then
 * four display strings. The status sets the button text, its on/off background and the hint line.
 * onClick then picks a server call by comparing the button text, so a text that matches no branch
 * does nothing on tap. The refresh icon fetches the status again through GetMoKaoInstructions,
 * which rewrites only the button and the hint.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.GetMokaoList;
import cn.pelveno.http.GetMyMokaoListByid;
import cn.pelveno.http.getUrl;
import cn.pelveno.http.goapply;
import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//考试界面

public class ExaminationActivity extends Activity implements View.OnClickListener {
	private WaitDialog waitDialog;
	String titletext;
	private Button gopay;
	private TextView examtitle,examtime,firstname,buytitle,titleone,titletwo,titlethree,tixing;
	private ImageView shuaxin;
	private ImageView top_head;
	private RelativeLayout title_bar; 
	private TextView title;
	String html;
	private String userid;
	String data;
	/**
	 * Exam id taken from part 0 of dataall; every request path built in onClick ends with it.
	 */
	private String mokaoid; 
	private static final String PREFS_NAME = "MyUserInfo";
	int ztsize=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.examination);
		SysApplication.getInstance().addActivity(this); 
		data=getIntent().getStringExtra("data");
		initView();
		
	}
	private void initView(){
		SharedPreferences sauserid = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// An absent id yields an empty string, so the paths then have an empty user segment, for
		// example "/GetMoKaoApple//12".
		userid = sauserid.getString("id","");
		title=(TextView)findViewById(R.id.title);
		top_head=(ImageView)findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
	    examtitle =(TextView)findViewById(R.id.examtitle);
	    examtime =(TextView)findViewById(R.id.examtime);
	    firstname =(TextView)findViewById(R.id.firstname);
	    buytitle =(TextView)findViewById(R.id.buytitle);
	    titleone=(TextView)findViewById(R.id.titleone);
	    titletwo=(TextView)findViewById(R.id.titletwo);
	    titlethree=(TextView)findViewById(R.id.titlethree);
	    tixing =(TextView)findViewById(R.id.tixing);
	    shuaxin=(ImageView)findViewById(R.id.shuaxin);
	    shuaxin.setOnClickListener(this);
	    gopay=(Button)findViewById(R.id.gopay);
	    gopay.setOnClickListener(this);
	    DisplayMetrics dms = this.getResources().getDisplayMetrics();
	    getTextSize ts=new getTextSize(); 
	    ztsize=ts.size240(dms.density); 
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dms.density));
		title_bar=(RelativeLayout)findViewById(R.id.title_bar);
		LinearLayout.LayoutParams linear=(LinearLayout.LayoutParams)title_bar.getLayoutParams();
		 linear.height= ts.title240(dms.density);
		examtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		// Secondary sizes are derived in px from ztsize: at density 2.0 the three titles and the
		// button are 2px smaller, and the time, name and buy lines are 6px smaller.
		titleone.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize-1*dms.density);
		titletwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize-1*dms.density);
		titlethree.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize-1*dms.density);
		examtime.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize-3*dms.density);
		firstname.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize-3*dms.density);
		buytitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize-3*dms.density);
		gopay.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize-1*dms.density);
	
		JSONObject allobject;
		try {
			allobject = new JSONObject(data);
		// "$" is escaped because split takes a regex. At least six parts are needed; on a JSON
		// error only a stack trace is printed and the views keep their layout text.
		String[] allthing=	allobject.getString("dataall").split("\\$\\$");

		mokaoid=allthing[0];
		// The "exam ended" status is shown as the report-analysis label, so onClick reaches the
		// report branch through that label, not through the raw status.
		if(allthing[1].equals("考试结束"))
		{
			gopay.setText("报告解析");
		}
		else
		{
			gopay.setText(allthing[1]);	
		}
	
		// The sign-up, enter-room and exam-ended statuses get the active background; every other
		// status is drawn as inactive.
		if(allthing[1].equals("报名")|| allthing[1].equals("进入考场")|| allthing[1].equals("考试结束"))
		{
			gopay.setBackgroundResource(R.drawable.buttonon);
		}else
		{
			gopay.setBackgroundResource(R.drawable.buttonoff);
		}
		if(allthing[1].equals("等待报告"))
		{
			tixing.setText("考试结束后15分钟，刷新点击下方按钮看报告");
		}else
		{
			tixing.setText("考试当天请在考试前10分钟刷新一次页面。然后点击下方进入考场按钮进入考试");
		}
		examtitle.setText(allthing[2]);
		examtime.setText(allthing[3]);
		firstname.setText(allthing[4]);
		buytitle.setText(allthing[5]);
		} catch (JSONException e) {
			e.printStackTrace(); 
		}

	}
	@Override
	public void onClick(View v) {
		// Branches follow whatever text initView or the last refresh wrote onto the button.
		if(v==top_head)
		{
			finish();
		}
		else if(v==gopay)
		{
			if(gopay.getText().equals("报名"))
			{
				// For example, userid 7 and mokaoid 12 give "/GetMoKaoApple/7/12".
				String urlDate = "/GetMoKaoApple/"+userid+"/"+mokaoid;
				System.out.println(urlDate);
				// Once the application is in, goapply refreshes the status so the button can show
				// the new state.
				goapply tq=new goapply(urlDate,this);
		         tq.goapplys(urlDate, this);
			}
			else if(gopay.getText().equals("等待考试"))
			{
				
			}
			else if(gopay.getText().equals("进入考场")) 	
			{
		
					          	String urlDate = "/PersonInMoKao/"+userid+"/"+mokaoid;
						
						GetMokaoList gml=new GetMokaoList(urlDate,this);
						// The exam title and id are passed along with the path for the exam
						// screen's use.
						gml.PersonInMoKao(urlDate,examtitle.getText().toString(),mokaoid, this);
					
			}else if(gopay.getText().equals("报告解析"))
			{
			
				String urlDate = "/GetMoKaoQuestionsAllByMoKaoID/"+userid+"/"+mokaoid;
				GetMyMokaoListByid gmel=new GetMyMokaoListByid(urlDate,this);
				gmel.GetMokaoLists(urlDate,examtitle.getText().toString(),mokaoid, this);
			}
			
		}
		else if(v==shuaxin)
		{
			 String urlDates = "/GetMoKaoInstruction/"+userid;
			    // Refresh sends only the user id; the reply is parsed in the same dataall format
			    // as the intent data.
			    GetMoKaoInstructions(urlDates,this);
		
		}
	}
	public void GetMoKaoInstructions(String urls ,final Context context) {
		// The dialog is closed at the start of both onSuccess and onFailure.
		waitDialog =new WaitDialog(context,ztsize);
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul=new getUrl();
		String strurl=gul.geturls(); 	 
		// The path is appended to the base address returned by getUrl.
		final String urlDate = strurl+urls;
		client.get(urlDate ,null, new AsyncHttpResponseHandler() {
			

			@Override
			public void onSuccess(String content) {

				waitDialog.dismiss();
				JSONObject allobject;
				try {
					allobject = new JSONObject(content);
				// Only the status part is used here; mokaoid and the exam texts keep the values
				// parsed from the intent.
				String[] allthing=	allobject.getString("dataall").split("\\$\\$");
			
				if(allthing[1].equals("报名")||allthing[1].equals("进入考场")||allthing[1].equals("考试结束"))
				{
					gopay.setBackgroundResource(R.drawable.buttonon);
				}else
				{
					gopay.setBackgroundResource(R.drawable.buttonoff);
				}	
				if(allthing[1].equals("等待报告"))
				{
					tixing.setText("考试结束后15分钟，刷新点击下方按钮看报告");
				}else
				{
					tixing.setText("考试当天请在考试前10分钟刷新一次页面。然后点击下方进入考场按钮进入考试");
				}
				if(allthing[1].equals("考试结束"))
				{
					gopay.setText("报告解析");
				}else{
					gopay.setText(allthing[1]);
				}
			
				} catch (JSONException e) {
					e.printStackTrace();
				}					
			}

			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				waitDialog.dismiss();
				// A failed request leaves the button and hint as they were and only shows this
				// toast.
				Toast.makeText(context, "请查看网络！",
						Toast.LENGTH_SHORT).show();
				
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});

	
	} 

}
