/*
 * Shows a portrait list of course videos parsed from the url_list JSON in the "data" extra, and
 * plays the chosen one in PlayDownActivity. initView parses the entries into datalist and scans
 * the public Movies directory with the two static methods. One scan finds titles that are fully
 * downloaded (the "finish" prefix), the other finds the remaining .mp4 files, and all of it goes
 * to PlayAdapter. On a tap, a local Movies/finish{title}.mp4 is preferred over a network address
 * built from getUrl; a confirmation dialog comes first when see() returns "1". The back and
 * message buttons finish the screen or open ConsulAtationActivity.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.video;
import com.example.util.PlayAdapter;
import com.example.wifi.Wifi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale") public class PlayActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Name of the private preferences file that see() and seedown() read; they look up the keys
	 * "iswifi" and "wifidown" in it.
	 */
	private static final String PREFS_NAMEset = "setup";
	// 返回
	private ImageView back;
	//消息
	private ImageView message;
	private PlayAdapter adapter;
	private ListView play_list;
	private List<video> datalist;
	private video vd;
	private String date;
	private LinearLayout goneall;
	private TextView name;
	/**
	 * Text size that getTextSize.size240 derives from the screen density; it is handed to
	 * PlayAdapter for the rows.
	 */
	private int ztsize=0;
    /**
     * Replaced in initView by the titles GetVideoFileName finds; it can become null when Movies
     * cannot be listed.
     */
    private List<String> videoname=new ArrayList<String>();
    /**
     * Replaced in initView by the names GetVideoFileNameMp4 finds, and likewise null when Movies
     * cannot be listed.
     */
    private List<String> mp4list = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which is why this call comes
		// first; requesting it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
		setContentView(R.layout.play);
		SysApplication.getInstance().addActivity(this);
		initView();
	}
	//初始化控件
	private void initView() {
		goneall=(LinearLayout)this.findViewById(R.id.goneall);
		name =(TextView)this.findViewById(R.id.name);
		DisplayMetrics dms = this.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		/* 240尺寸适配 */
		ztsize = ts.size240(dms.density);
		name.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dms.density));
		goneall=(LinearLayout)this.findViewById(R.id.goneall);
		// The height is written into the view's existing LayoutParams during onCreate, before the
		// first layout pass, so the title bar is measured with it without a setLayoutParams call.
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) goneall.getLayoutParams();
		linear.height=ts.title240(dms.density);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		//消息按钮
		message=(ImageView) findViewById(R.id.message);
		message.setOnClickListener(this);
		
		// 列表
		play_list = (ListView) findViewById(R.id.play_list);
		
		// 获取传递过来的数据
		Intent intent = getIntent();
		date = intent.getStringExtra("data");
		// Each url_list entry needs title, teachername, url and imgname. A missing key throws, and
		// the catch leaves datalist holding only the entries parsed before it. The list can be
		// shorter than the JSON or empty, but it is never null.
		try {
			datalist = new ArrayList<video>();
			JSONObject just = new JSONObject(date); // 创建一个JSON
			JSONArray jsonArray = just.getJSONArray("url_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = (JSONObject) jsonArray.get(i);
				vd = new video();
				vd.setName(temp.getString("title"));
				vd.setTeacher(temp.getString("teachername"));
				vd.setUrl(temp.getString("url"));
				vd.setImgname(temp.getString("imgname"));
				datalist.add(vd);
			}
		} catch (JSONException e) {
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
		mp4list = GetVideoFileNameMp4(this);
		videoname = GetVideoFileName(this);
		// The adapter receives the row count, the parsed videos, the text size and both name lists
		// from the Movies scan.
		adapter=new PlayAdapter(datalist.size(),datalist,ztsize,videoname,mp4list,this);
		play_list.setAdapter(adapter);
		play_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, final int position, long arg3) {				
				// see() returns "1" only when the "iswifi" preference is "1" and wifi is reported
				// not connected. In that case playback waits for the dialog; otherwise the same
				// resolution runs at once.
				if(see().equals("1")){
					Dialog alertDialog = new AlertDialog.Builder(
							PlayActivity.this)
							.setTitle("wifi未连接?")
							.setMessage("您确定继续吗?")
							.setPositiveButton(
									"继续",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											String[] str =	datalist.get(position).getUrl().split("video");
											getUrl urlstr = new getUrl();
											String videourl = urlstr.getvideourls();
											// A finished download is stored as
											// Movies/finish{title}.mp4, the same pattern
											// GetVideoFileName strips. If that file exists, it is
											// played instead of the stream.
											String fil = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/finish"+ datalist.get(position).getName()+ ".mp4";
											File f = new File(fil);
											String urlpath = "";
											// 判断文件是否存在
											if (!f.exists()) {
												// 播放网络视频
												urlpath = videourl + str[1];
											} else {
												// 播放本地视频
												urlpath = fil;
											}
											Intent intent = new Intent();
											intent.setClass(PlayActivity.this, PlayDownActivity.class);
											// PlayDownActivity passes this string to Uri.parse, so
											// it accepts either a file path or a network address.
											intent.putExtra("videoUrl",urlpath );
											startActivity(intent);
										}
									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {

										// Cancel does nothing beyond the dialog closing itself.
										@Override
										public void onClick(DialogInterface dialog,
												int which) {

										}
									}).create();
					alertDialog.show();
				}else{
					// Same local-or-network resolution as the dialog's continue button, run
					// directly when see() returns "0".
					String[] str =	datalist.get(position).getUrl().split("video");
					getUrl urlstr = new getUrl();
					String videourl = urlstr.getvideourls();
					String fil = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/finish"+ datalist.get(position).getName()+ ".mp4";
					File f = new File(fil);
					String urlpath = "";
					// 判断文件是否存在
					if (!f.exists()) {
						// 播放网络视频
						urlpath = videourl + str[1];
					} else {
						// 播放本地视频
						urlpath = fil;
					}
					Intent intent = new Intent();
					intent.setClass(PlayActivity.this, PlayDownActivity.class);
					intent.putExtra("videoUrl",urlpath );
					startActivity(intent);					
				}				
			}
		});
	}
	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == message) {
			// 判断进入的是否是第一页面
			ConsulAtationActivity.comefrom = "1";
			Intent intent = new Intent();
			intent.setClass(this, ConsulAtationActivity.class);
			startActivity(intent);	
		} 
	}
	/**
	 * Only "iswifi" equal to "1" combined with isWifiConnected returning 0 yields "1". A missing
	 * preference defaults to "", so it yields "0" whatever the connection.
	 */
	public String see() {
		SharedPreferences preferences = getSharedPreferences(PREFS_NAMEset, MODE_PRIVATE);
		String setwifire = preferences.getString("iswifi", "");
		Wifi wifi = new Wifi();
		int see = wifi.isWifiConnected(this);
		if (setwifire.equals("1") && see == 0) {
			return "1"; // 返回wifi未连接
		} else {
			return "0"; // 返回wifi连接
		}
	}
	/**
	 * Same test as see(), but on the "wifidown" key.
	 */
	public String seedown() {
		SharedPreferences preferences = getSharedPreferences(PREFS_NAMEset, MODE_PRIVATE);
		String setwifire = preferences.getString("wifidown", "");
		Wifi wifi = new Wifi();
		int see = wifi.isWifiConnected(this);
		if (setwifire.equals("1") && see == 0) {
			return "1"; // 返回wifi未连接
		} else {
			return "0"; // 返回wifi连接
		}
	}
	   /**
	 * 获取此路径下的视频
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> GetVideoFileNameMp4(Context context) {
		// Collects the names, without the extension, of files in Movies that end in .mp4 (checked
		// case-insensitively after trimming) and do not start with "finish". Returns null instead of
		// an empty list when listFiles returns null.
		List<String> list = new ArrayList<String>();
		// 得到sd卡路径
		String strPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath();
		File file = new File(strPath);
		// mkdir creates only this last directory level; if it fails, the listing below returns
		// null.
		if (!file.exists()) {
			file.mkdir();
		}
		 File[] subFile = file.listFiles();
		if (subFile == null) {
			list = null;
		} else {
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				// 判断是否为文件夹
				if (!subFile[iFileLength].isDirectory()) {
					String filename = subFile[iFileLength].getName();
					// 判断是否为MP4结尾
					if (filename.trim().toLowerCase().endsWith(".mp4") && !filename.startsWith("finish")) {
						// Cuts the four characters of ".mp4": "Lesson1.MP4" becomes "Lesson1",
						// while "finishLesson1.mp4" is skipped by the test above.
						String str = filename.substring(0, filename.length() - 4);
						list.add(str);
					}
				}
			}
		}
		return list;
	}
	   /**
	 * 获取此路径下的视频
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> GetVideoFileName(Context context) {
		// Collects the titles of files named "finish{title}.mp4". Returns null when Movies
		// cannot be listed.
		List<String> list = new ArrayList<String>();
		// 得到sd卡路径
		String strPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath();
		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdir();
		}
		File[] subFile = file.listFiles();
		if (subFile == null) {
			list = null;
		} else {
			for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
				// 判断是否为文件夹
				if (!subFile[iFileLength].isDirectory()) {
					String filename = subFile[iFileLength].getName();
					// 判断是否为已下载完成的视频
					if (filename.startsWith("finish") && filename.endsWith(".mp4")) {
						// 6 is the length of "finish" and 4 that of ".mp4", so "finishAlgebra.mp4"
						// gives "Algebra", the title the click handler rebuilds into the same
						// path.
						String str = filename.substring(6, filename.length() - 4);
						list.add(str);
					}
				}
			}
		}
		return list;
	}
}
