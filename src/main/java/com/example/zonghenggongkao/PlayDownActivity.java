package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the "videoUrl" extra, which may be a local path or a network address, in landscape
 * with the standard media controls.
 */
public class PlayDownActivity extends Activity {
	
	private VideoView videoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.play_down);
		
		String url = getIntent().getStringExtra("videoUrl");
		videoView = (VideoView) this.findViewById(R.id.videoView);
		// 设置视频控制器
		videoView.setMediaController(new MediaController(this));
		
		// 设置视频路径
		Uri videoUri = Uri.parse(url);
		videoView.setVideoURI(videoUri);
		
		// 开始播放视频
		videoView.start();

	}
}
