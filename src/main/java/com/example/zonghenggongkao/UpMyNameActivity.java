/*
 * Lets the user edit their nickname. initView reads the user id from the "MyUserInfo" preferences
 * and the current nickname from the "data" Intent extra, fills the edit box, and scales text and
 * the title bar to the screen density. On save, a non-empty name is first stored locally under
 * "nickname" and then sent to the server through myname as a URL path. The delete link clears the
 * box and back closes the screen.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import cn.pelveno.http.myname;
import cn.pelveno.textsize.getTextSize;

public class UpMyNameActivity extends Activity implements OnClickListener{
	
	//修改名字
	private static final String PREFS_NAME = "MyUserInfo";
	private EditText setname;
	private Button savename;
	private TextView deletename,picname,titless;
	private ImageView back;
	private String data,userid,nickname;
	private RelativeLayout title_bar;
	public static int ztsize=0;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.updatemyname);

        SysApplication.getInstance().addActivity(this);
		initView();
		
	}
	
    private void initView() {
    	//用户id取自SharedPreferences，当前昵称取自Intent
    	SharedPreferences sps = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	// The default is an empty string when no id is stored, which leaves an empty user segment
    	// in the request path.
    	userid=sps.getString("id", "");
    	Intent intent =getIntent();
    	data=intent.getStringExtra("data");
    	setname=(EditText) findViewById(R.id.setname);
    	setname.setText(data);
    	deletename=(TextView) findViewById(R.id.deletename);
    	deletename.setOnClickListener(this);
    	savename=(Button) findViewById(R.id.savename);
    	savename.setOnClickListener(this);
    	back=(ImageView) findViewById(R.id.back);
    	back.setOnClickListener(this);
    
    	
    	titless=(TextView) findViewById(R.id.titless);
    	picname=(TextView) findViewById(R.id.picname);
       	DisplayMetrics dm = getResources().getDisplayMetrics();
    	getTextSize ts=new getTextSize();
    	// Sizes are applied with COMPLEX_UNIT_PX, so the helper's values are used as raw pixels
    	// rather than sp.
    	ztsize = ts.size240(dm.density);
    	titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
    	picname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	setname.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
       	savename.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize); 

    	title_bar=(RelativeLayout)findViewById(R.id.title_bar);
    	// The cast assumes the title bar's parent is a LinearLayout. Changing the height in place
    	// during onCreate takes effect because no layout pass has run yet.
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
		if(v==deletename){
			setname.setText("");
		}else if(v==savename){
			// Only exactly empty text is rejected, so a name made of spaces passes.
			if (setname.getText().toString().equals(""))
			{
	        	Toast.makeText(this, "亲，昵称不能为空！",Toast.LENGTH_SHORT).show();
			}else{
				nickname=setname.getText().toString();
				// The local copy is written before the request is sent, so it is kept whatever the
				// server answers.
				SaveUserDateMain();
				// Uri.encode keeps the name as one path segment. For example, "a/b" becomes
				// "a%2Fb", and non-ASCII characters are percent-encoded as UTF-8.
				String urlDate = "/myname/"+userid+"/"+Uri.encode(setname.getText().toString());
				myname mne=new myname(urlDate,this);
				mne.getmynames(urlDate, this);
			}
		}else if(v==back){
			finish();
		}
	}
	public void SaveUserDateMain() {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor spEd = sp.edit();
		spEd.putString("nickname", nickname);
		spEd.commit();		
	}
	

	

}
