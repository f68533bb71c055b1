/*
 * Validates a registration form and, once every check passes, sends the phone number, password and
 * user name to the server as one path string through myself. onCreate wires every tappable view to
 * this activity's single onClick, which branches on the view that was tapped. The other branches
 * open the login screen or act on the password field.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.myself;

public class RegisterActivity extends Activity implements android.view.View.OnClickListener  {

	 private EditText mobile_name,mobile,password;
	 private Button registerButton;
	 private LinearLayout mima;
     private TextView toLogin;
     private ImageView delete,singer;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		setContentView(R.layout.register);
		SysApplication.getInstance().addActivity(this);
		registerButton = (Button) findViewById(R.id.registerButton);
		registerButton.setOnClickListener(this);
		mobile_name=(EditText)findViewById(R.id.mobile_name);
		mobile_name.setOnClickListener(this);
		toLogin = (TextView)findViewById(R.id.toLogin);
		toLogin.setOnClickListener(this);
		mobile=(EditText)findViewById(R.id.mobile);
		password=(EditText)findViewById(R.id.password);
		mima=(LinearLayout)findViewById(R.id.mima);
		mima.setOnClickListener(this);
		delete=(ImageView)findViewById(R.id.delete);
		delete.setOnClickListener(this);
		singer=(ImageView)findViewById(R.id.singer);
		singer.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == registerButton) {
			String mobilename = mobile_name.getText().toString();
			String mobileStr = mobile.getText().toString();
			String passwordStr = password.getText().toString();

			// The checks run in a fixed order and stop at the first failure, so only one toast
			// shows: phone empty, phone format, password empty, user name empty, then password
			// length.
			if (mobileStr.trim().equals("")) {
				Toast.makeText(RegisterActivity.this, "亲，手机号没有输入！", Toast.LENGTH_SHORT).show();
			} else if (!isMobileNO(mobileStr)) {
				Toast.makeText(RegisterActivity.this, "亲，手机号输入错误！", Toast.LENGTH_SHORT).show();
			} else if (passwordStr.trim().equals("")) {
				Toast.makeText(RegisterActivity.this, "亲，密码没有输入！", Toast.LENGTH_SHORT).show();
			} else if (mobilename.trim().equals("")) {
				Toast.makeText(RegisterActivity.this, "亲，用户名没有输入！", Toast.LENGTH_SHORT).show();
			} else
			if (passwordStr.trim().length() < 6|| passwordStr.trim().length() > 18) {
				// Length is measured on the trimmed password, so " 12345 " counts as 5 and is
				// rejected, while 6 to 18 characters pass.
				Toast.makeText(RegisterActivity.this, "亲，密码长度应该在6~18位！", Toast.LENGTH_SHORT).show();
			}  else {
				// Password and user name go through Uri.encode, so characters such as a slash
				// become escapes and cannot add path segments. The phone number is sent raw, and
				// by this point isMobileNO has limited it to eleven digits.
				String s = "/PDoregister/"+ mobile.getText().toString()+ "/"+ Uri.encode(password.getText().toString())+ "/"+Uri.encode(mobile_name.getText().toString());
				myself msf=new myself(s,this);
				msf.PDoregister(s,this);
				
				}

		} else if (v == toLogin) {
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this,MainActivity.class);
			startActivity(intent);
			// Finishing after starting MainActivity removes the register screen from the back
			// stack.
			this.finish();
		}
		
		   else
		   if(v==mima){	
				  password.requestFocus();
			}else if(v==delete){
			    password.setText("");
			}else if(v==singer){
				  // Switches the password field to display its characters as typed.
				  password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} 
		
		
		
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// Empty or null input returns false before the regex runs. matches() must cover the whole
		// string, so "15012345678" passes but a twelfth digit or a leading space fails.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
