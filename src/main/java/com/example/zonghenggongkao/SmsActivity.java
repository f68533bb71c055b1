/*
 * Verifies a phone number by code: the number arrives in the "moble" extra, and after the user
 * types back the matching code, ResetPasswordActivity opens with that number. A tap on
 * messageButton restarts a one-second Timer whose background task posts a falling count to
 * handler, which updates the button on the main thread and cancels the timer at zero. The same tap
 * makes a new code with getCode, keeps it in verifyCode and passes it, with the number in a path,
 * to getNoPoss. Only the code from the latest tap is accepted.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pelveno.http.getNoPoss;

import com.example.code.getCode;

import java.util.Timer;
import java.util.TimerTask;

public class SmsActivity extends Activity implements OnClickListener {
	private ImageView back;
	private Button messageButton;
	private Button tureButton;
	private String moble;

	private String verifyCode;
	private EditText message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.message);
		SysApplication.getInstance().addActivity(this);
		moble = getIntent().getStringExtra("moble");
		messageButton = (Button) this.findViewById(R.id.messageButton);
		messageButton.setOnClickListener(this);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		tureButton = (Button) this.findViewById(R.id.tureButton);
		tureButton.setOnClickListener(this);
		message = (EditText) this.findViewById(R.id.message);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	Timer timer;
	/**
	 * Created on the main thread, so messages from the Timer thread are handled there, where
	 * touching the button is allowed. A positive what shows seconds left. Zero shows the retry
	 * text and stops the timer, so the countdown ends after 61 ticks (60s down to 0).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what > 0) {
				messageButton.setText(msg.what + "s");
			} else {
				messageButton.setText("重新获取");
				timer.cancel();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == messageButton) {
			// Drops any countdown still running so two tasks never post to handler at once after
			// repeated taps.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {
				int i = 60;

				@Override
				public void run() {
					Message msg = new Message();
					// Post-decrement, so the first tick, one second after the tap, shows "60s" and
					// the last shows the retry text.
					msg.what = i--;
					handler.sendMessage(msg);

				}
			}, 1000, 1000);
			// 调用发送验证码的方法
			getCode code = new getCode();
			verifyCode = code.generateWord();
			String urlDate = "/getNoPoss/" + moble + "/" + verifyCode;
			getNoPoss gnps = new getNoPoss(urlDate, this);
			gnps.getNoPosss(urlDate, this);
		} else if (v == tureButton) {
			// verifyCode is null until the send button has been tapped once, so confirming first
			// always shows the error toast; the match is exact and case-sensitive.
			if (verifyCode != null && verifyCode.equals(message.getText().toString())) {
				Intent intent = new Intent();
				intent.setClass(this, ResetPasswordActivity.class);
				intent.putExtra("moble", moble);
				startActivity(intent);
			} else {
				Toast.makeText(SmsActivity.this, "验证码错误！",
						Toast.LENGTH_SHORT).show();
			}

		} else if (v == back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its task no longer posts to handler once the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
