/*
 * Sets up the portrait, untitled splash layout, registers it, and hands the server path to
 * ImageUrl, which does the rest.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import cn.pelveno.http.ImageUrl;

/**
 * 启动界面：显示欢迎图，同时取首页图片数据（/appimageshow/1）。ImageUrl收到回复（失败时为空串）后
 * 以"data"打开登录界面，并关闭本界面。
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
		setContentView(R.layout.activity_main);
		// Registered so the shared activity list includes the splash screen.
		SysApplication.getInstance().addActivity(this);
		String urls = "/appimageshow/1";
		ImageUrl imageUrl = new ImageUrl(urls, this);
		imageUrl.getImageUrls(urls, this);
	}
}
