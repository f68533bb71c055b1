/*
 * Collects a feedback message for the user whose id is stored under key "id" in the MyUserInfo
 * preferences and sends it through getfeedback. onCreate reads the id, wires the back image and
 * the submit button to onClick, and sizes fonts and the title bar from screen density via
 * getTextSize. onClick either finishes the screen or checks the text and builds a path of the form
 * /feedback/userid/message.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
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

import cn.pelveno.http.getfeedback;
import cn.pelveno.textsize.getTextSize;

/**
 * 功能：填写意见
 * 地点：意见反馈和客服热线
 * */
public class OpinionActivity extends Activity implements OnClickListener{
	private ImageView back;
	private EditText editSms;
	private Button outlogin;
	private String userid;
	private String mymessage;
	public static int ztsize=0;
	private TextView titless,picname;
	private RelativeLayout title_bar;
	private static final String PREFS_NAME = "MyUserInfo";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定竖屏
		setContentView(R.layout.opinion);
		SysApplication.getInstance().addActivity(this);
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Falls back to an empty string when no id was saved, which gives a path with an empty id
		// segment such as /feedback//text.
		userid = settings.getString("id", "");
		
		editSms=(EditText)findViewById(R.id.editSms);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		outlogin=(Button)findViewById(R.id.outlogin);
		outlogin.setOnClickListener(this);
		//获取屏幕分辨率相关参数，后面根据分辨率进行自适应
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts=new getTextSize();
		// Body font size in pixels, reused for the label, input box and button; the title gets its
		// own size from titleTwxt240.
		ztsize=ts.size240(dm.density);
		
		titless=(TextView)findViewById(R.id.titless);
		picname=(TextView)findViewById(R.id.picname);

		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
		picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		
		editSms.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		outlogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);

		
		title_bar=(RelativeLayout)findViewById(R.id.title_bar);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
		linear.height=ts.title240(dm.density);
		
	}
	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==outlogin){

			// An empty message only shows a toast; nothing is sent and the screen stays open.
			if (editSms.getText().toString().equals("") || editSms.getText().toString() == null) {
				Toast.makeText(OpinionActivity.this, "亲，意见不能为空！", Toast.LENGTH_SHORT).show();
			}else{
				if(editSms.getText().toString().contains("/")){
					// The message becomes one path segment, so each slash is swapped for a pipe;
					// for example a/b/c is sent as a|b|c rather than adding segments.
					mymessage=editSms.getText().toString().replaceAll("/", "|");
				}else{
					mymessage=editSms.getText().toString();
				}
				
				//请求路径：/feedback/用户id/意见
				String urlDate = "/feedback/"+userid+"/"+mymessage;
				getfeedback fb=new getfeedback(urlDate,OpinionActivity.this);
				// This screen does not finish itself after sending.
				fb.feedback(urlDate, OpinionActivity.this);
			}
		}
		
	}
}
