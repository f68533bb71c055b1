/*
 * Change-password screen. It reads the user id from the "MyUserInfo" preferences and sizes labels,
 * inputs and the title bar for the screen density. On save it validates the three fields and then
 * sends the old and new passwords to the server through mypasswed. Validation stops at the first
 * failure and shows one toast, so a request is built only when every check passes. The delete link
 * clears only the old-password field, and back closes the screen.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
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

import cn.pelveno.http.mypasswed;
import cn.pelveno.textsize.getTextSize;

public class UpMyPassActivity extends Activity implements OnClickListener{
	
	private static final String PREFS_NAME = "MyUserInfo";
	private EditText ordpass,newpass,againpass;
	private Button savename;
	private TextView deleteold,picname,picname2,picname3,titless;
	private ImageView back;
	private String userid;
	public static int ztsize=0;
	private RelativeLayout title_bar;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.updatemypass);

        SysApplication.getInstance().addActivity(this);
		initView();
		
	}
	
    private void initView() {
    	SharedPreferences sps = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	// An empty default when no id is stored yields a request path with an empty user segment.
    	userid=sps.getString("id", "");
    	
    	ordpass=(EditText) findViewById(R.id.ordpass);
    	newpass=(EditText) findViewById(R.id.newpass);
    	againpass=(EditText) findViewById(R.id.againpass);
    	deleteold=(TextView) findViewById(R.id.deleteold);
    	deleteold.setOnClickListener(this);
    	savename=(Button) findViewById(R.id.savename);
    	savename.setOnClickListener(this);
    	back=(ImageView) findViewById(R.id.back);
    	back.setOnClickListener(this);
    	
    	titless=(TextView) findViewById(R.id.titless);
    	picname=(TextView) findViewById(R.id.picname);
    	picname2=(TextView) findViewById(R.id.picname2);
    	picname3=(TextView) findViewById(R.id.picname3);
       	getTextSize ts=new getTextSize();
       	DisplayMetrics dm = getResources().getDisplayMetrics();
    	// ztsize is public and static, so every instance writes the same shared value, recomputed
    	// from density each time.
    	ztsize = ts.size240(dm.density);
    	titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
    	picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	picname2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	picname3.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	ordpass.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	newpass.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	againpass.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	savename.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);

    	title_bar=(RelativeLayout)findViewById(R.id.title_bar);
    	// The cast assumes the title bar's parent is a LinearLayout. Changing the height in place
    	// during onCreate works because the first layout pass has not run yet.
    	LinearLayout.LayoutParams linear=(LinearLayout.LayoutParams)title_bar.getLayoutParams();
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
		if(v==deleteold){
			ordpass.setText("");
		}else if(v==savename){
			// Checks run in order: empty old password, then empty new password, then mismatch. An
			// empty confirmation with a filled new password is caught by the mismatch check.
			if (ordpass.getText().toString().equals(""))
					{
		        	Toast.makeText(this, "亲，旧密码不能为空！",Toast.LENGTH_SHORT).show();
					}
			else if (newpass.getText().toString().equals(""))
			{
	        	Toast.makeText(this, "亲，新密码不能为空！",Toast.LENGTH_SHORT).show();
			}else if(!newpass.getText().toString().equals(againpass.getText().toString())){
	        	Toast.makeText(this, "两次密码不一致！",Toast.LENGTH_SHORT).show();
			}else{
				// Both passwords are Uri.encoded so characters such as '/' or '?' stay inside
				// their own path segment. For example, "p/q" is sent as "p%2Fq".
				String urlDate = "/mypasswed/"+userid+"/"+Uri.encode(ordpass.getText().toString())+"/"+Uri.encode(newpass.getText().toString());
				mypasswed mpsd=new mypasswed(urlDate,this);
				mpsd.getmypassweds(urlDate, this);
			}
		}else if(v==back){
			finish();
		}
	}

	

}
