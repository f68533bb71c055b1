/*
 * Lets the user set a new password for the phone number passed in as the "moble" intent extra. The
 * two fields must hold identical text, and the password is then sent to the server as a path
 * string through myupdatepassword.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pelveno.http.myupdatepassword;

public class ResetPasswordActivity extends Activity implements android.view.View.OnClickListener {
	private ImageView retutnButton;
    private EditText password,newPassword;
    private Button submitButton;
    private String moble;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.newpassword);
		SysApplication.getInstance().addActivity(this);
		// Read once here; the submit branch uses it as the path segment before the password.
		moble= getIntent().getStringExtra("moble");
		retutnButton =(ImageView) findViewById(R.id.retutnButton);
		retutnButton.setOnClickListener(this);
		submitButton =(Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		password =(EditText) findViewById(R.id.password);
		newPassword =(EditText) findViewById(R.id.newPassword);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			// When the fields differ, nothing happens and no message is shown. When they match,
			// the password is Uri-encoded so slashes or spaces cannot break the path.
			if (password.getText().toString().equals(newPassword.getText().toString())) {
				String s = "/myupdatepassword/" + moble
						+ "/" + Uri.encode(password.getText().toString());
				myupdatepassword mud=new myupdatepassword(s,this);
				mud.upd(s,this);
			}
			}else if (v == retutnButton) {
			finish();
		}
		
	}

}
