/*
 * Shows a fixed notice from layout showtext; the header image and the button both just finish,
 * returning to the screen below.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

/**
 * 交卷后的提示界面：答卷已提交，考试结束后可在模考页面查看报告。返回即回到模考页面。
 */
public class ShowTextActivity extends Activity implements OnClickListener {

	private ImageView top_head;
	private Button buttonshow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.showtext);
		SysApplication.getInstance().addActivity(this);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		buttonshow = (Button) findViewById(R.id.buttonshow);
		buttonshow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both controls act the same; besides them only the system back key leaves.
		if (v == top_head || v == buttonshow) {
			finish();
		}
	}
}
