/*
 * Shows a back button above two lists of test entries, new and old, filled with fixed sample
 * entries. onCreate fills both lists in setdata before setupViews builds the adapters, because
 * each adapter is given its list's size when it is constructed. The title, title bar height and
 * list text sizes are all derived from the screen density.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

import com.example.entity.NewText;
import com.example.util.NewTextAdapter;
import com.example.util.OldTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class LittleTextActvity extends Activity  implements OnClickListener{

	private ListView newtest,oldtest;
	private NewTextAdapter newAdapter;
	private OldTextAdapter oldAdapter;
	private List<NewText> newList = new ArrayList<NewText>();
	private List<NewText> oldList = new ArrayList<NewText>();
	private ImageView top_head;
	private TextView title, examtime, examplany, titleone;
	private RelativeLayout title_bar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置横竖屏
		setContentView(R.layout.littletest);// 将布局加到屏幕上
		SysApplication.getInstance().addActivity(this);
		// Must run before setupViews; if the order were reversed, the adapters would be built with
		// size 0.
		setdata();
		setupViews();
	}

	
	private void setupViews() {
		examtime = (TextView)findViewById(R.id.examtime);
		examplany = (TextView)findViewById(R.id.examplany);
		title = (TextView) findViewById(R.id.title);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		titleone = (TextView)findViewById(R.id.titleone);
		// 获取屏幕密度
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		int textsize = ts.size240(dm.density);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));// 设置标题字体大小
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
		// The title bar height comes from the density helper, overriding the layout's value.
		linear.height = ts.title240(dm.density);
		titleone.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		// Subtracts 3 dp worth of pixels; for example, at density 2 with textsize 30 this gives
		// 24px.
		examtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize-3*dm.density);
		examplany.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize-3*dm.density);
		
		// The size passed here is fixed at construction, so adding to the lists afterwards would
		// not change it.
		newAdapter = new NewTextAdapter(newList.size(), textsize, newList, this);
		oldAdapter = new OldTextAdapter(oldList.size(), textsize, oldList, this);
		
		newtest = (ListView)findViewById(R.id.newtest);
		newtest.setAdapter(newAdapter);
		oldtest = (ListView)findViewById(R.id.oldtest);
		oldtest.setAdapter(oldAdapter);
	}

	private void setdata() {
		// Five new entries and ten old ones are created, each with its index appended to every
		// text.
		for (int i = 0; i < 5; i++) {
			NewText newText = new NewText();
			 newText.setThistitle("这里是小测试的标题文字长度限制十八" + i);
			 newText.setThistime("考试时间：2016年4月24日   9:00-11:00" + i);
			 newText.setThispeople("适合人群：刚参加2015年国考的同学" + i);
			newList.add(newText);
		}
		
		for (int i = 0; i < 10; i++) {
			NewText newText = new NewText();
			 newText.setThistitle("这里是小测试的标题文字长度限制十八" + i);
			 newText.setThistime("考试时间：2016年4月24日   9:00-11:00" + i);
			 newText.setThispeople("适合人群：刚参加2015年国考的同学" + i);
			oldList.add(newText);
		}
	}


	@Override
	public void onClick(View v) {
		// Only top_head registers this listener, and finish returns to the previous screen.
		if (v == top_head) {
			finish();
		}
	}
}
