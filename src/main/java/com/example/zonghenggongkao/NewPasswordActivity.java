/*
 * Collects a phone number for a password reset and passes it to getmoblie as an
 * "/ismobile/<number>" request path; an empty field shows a toast instead. The return image
 * finishes the activity. Both views share onClick, which tells them apart by object identity.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pelveno.http.getmoblie;

public class NewPasswordActivity extends Activity implements View.OnClickListener {
	private EditText mobile;
	private Button submitButton;
	private ImageView retutnButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.password_reset);
		
		SysApplication.getInstance().addActivity(this);
		
		submitButton = (Button)findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		retutnButton = (ImageView)findViewById(R.id.retutnButton);
		retutnButton.setOnClickListener(this);
		// The number is read from the field whose id is newPassword.
		mobile = (EditText)findViewById(R.id.newPassword);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		if(v == submitButton){
			String mobileStr = mobile.getText().toString();
			if(mobileStr != null && !mobileStr.equals("")){
				// The same number is passed both inside the path and as the second argument.
				String urls = "/ismobile/"+mobileStr;
				getmoblie gml = new getmoblie(urls,NewPasswordActivity.this);
				gml.getmoblies(urls,mobileStr,NewPasswordActivity.this);
			}else{
				Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			}
		}else if(v==retutnButton){
			finish();
		}
	}
}
