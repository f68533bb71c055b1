/*
 * Video class menu: a six-row list where each row position maps to a fixed "/getKnow/" path and a
 * Chinese subject title. The path and title are handed to getknow. Tapping top_head finishes the
 * screen. top_more sets ConsulAtationActivity.comefrom before opening that screen.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.http.getknow;
import cn.pelveno.textsize.getTextSize;

import com.example.util.VclassAdapter;

/**
 * 视频课堂
 */
public class VclassActivity extends Activity implements View.OnClickListener{
	private ListView class_list;
	private LinearLayout top_head;
	private ImageView top_more;
	private VclassAdapter adapter;
	private TextView title;
	private TextView fanhui;
	/**
	 * An instance field here, unlike the public static ztsize in the address screens.
	 */
	private int ztsize = 0; 			//字体大小
	private RelativeLayout title_bar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 //去掉顶部标题栏
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
	    setContentView(R.layout.vclass);
	    SysApplication.getInstance().addActivity(this);
	    class_list = (ListView) findViewById(R.id.class_list);
	    top_head = (LinearLayout) findViewById(R.id.top_head);
	    top_head.setOnClickListener(this);
	    top_more = (ImageView) findViewById(R.id.top_more);
	    top_more.setOnClickListener(this);
	    DisplayMetrics dm= getResources().getDisplayMetrics();
	    getTextSize ts = new getTextSize();
	    ztsize = ts.size240(dm.density);
	    title = (TextView) findViewById(R.id.title);
	    fanhui = (TextView) findViewById(R.id.fanhui); //返回
	    title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dm.density));
		fanhui.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dm.density));
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		// Same in-place height change as the other screens; it requires title_bar to sit inside a
		// LinearLayout.
		android.widget.LinearLayout.LayoutParams linear = (android.widget.LinearLayout.LayoutParams)title_bar.getLayoutParams();
		linear.height = ts.title240(dm.density);
	    // The click handler below handles positions 0 to 5; any other position does nothing.
	    adapter = new VclassAdapter(6,ztsize,this);
	    class_list.setAdapter(adapter);
	    //listview 的子选项点击事件
	    class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each branch passes the same path to both the getknow constructor and getknows,
				// along with a title. For example, position 2 gives "/getKnow/350" with "资料分析",
				// and position 5 gives "/getKnow/312" with "面试".
				if(position==0){
					String urlDate = "/getKnow/"+"18";
					getknow kn = new getknow(urlDate,VclassActivity.this);
					kn.getknows(urlDate, "言语理解", VclassActivity.this);
				}else if(position==1){
					String urlDate = "/getKnow/"+"34";
					getknow kn = new getknow(urlDate,VclassActivity.this);
					kn.getknows(urlDate, "判断推理", VclassActivity.this);
				}else if(position==2){
					String urlDate = "/getKnow/"+"350";
					getknow kn = new getknow(urlDate,VclassActivity.this);
					kn.getknows(urlDate, "资料分析", VclassActivity.this);
				}else if(position==3){
					String urlDate = "/getKnow/"+"107";
					getknow kn = new getknow(urlDate,VclassActivity.this);
					kn.getknows(urlDate, "数量关系", VclassActivity.this);
				}else if(position==4){
					String urlDate = "/getKnow/"+"392";
					getknow kn = new getknow(urlDate,VclassActivity.this);
					kn.getknows(urlDate, "申论", VclassActivity.this);
				}else if(position==5){
					String urlDate = "/getKnow/"+"312";
					getknow kn = new getknow(urlDate,VclassActivity.this);
					kn.getknows(urlDate, "面试", VclassActivity.this);
				}
			}
	    });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated, but this class does not override item selection, so item clicks
		// get only the default handling.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	//-----------view 点击事件
	public void onClick(View v) {
		if(v == top_head){ //返回
			this.finish();
		}else if(v == top_more){ //更多
			// The static flag is set before startActivity so that it is already in place when
			// ConsulAtationActivity starts.
			ConsulAtationActivity.comefrom = "1"; //标记来源为更多
			Intent intent = new Intent();
			intent.setClass(this, ConsulAtationActivity.class);
			startActivity(intent);
		}
	}

}
