/*
 * Shows the practice-and-exam menu as a list built by ExerciseAdapter, where each tap starts a
 * request or opens a screen. setupViews reads the user id from the "MyUserInfo" preferences and
 * sizes the title bar and text from screen density. It then wires the adapter, the scroll listener
 * and the item click handler. Rows 0 to 2 pass a user-specific path to the KnowList, Province and
 * GetMoKaoInstruction helpers; row 3 opens LittleTextActvity directly.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.http.GetMoKaoInstruction;
import cn.pelveno.http.KnowList;
import cn.pelveno.http.Province;
import cn.pelveno.textsize.getTextSize;

import com.example.util.ExerciseAdapter;

public class ExerciseActivity extends Activity {
	private ListView mListview;
	private ExerciseAdapter adapter;
	private String userid;
	private TextView titleid;
	private RelativeLayout title_bar;
	private int ztsize=0;
	private static final String PREFS_NAME = "MyUserInfo";
	/**
	 * Every scroll state change, including settling to idle, redraws the rows through
	 * notifyDataSetChanged; per-frame onScroll callbacks are ignored.
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		// 任何滚动状态变化都刷新列表
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			default:
				adapter.notifyDataSetChanged();
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.home_page);
		SysApplication.getInstance().addActivity(this);
		setupViews();
	}
	private void setupViews() {
		SharedPreferences sauserid = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// With no stored id this is empty, and the request paths then end in a bare slash.
		userid = sauserid.getString("id","");
		// 获取屏幕像素密度
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// 获取文字大小对象
		getTextSize ts = new getTextSize();
		// Computed before the adapter is built, so the rows get the density-scaled text size.
		ztsize = ts.size240(dm.density);
		titleid = (TextView) findViewById(R.id.titleid);
		titleid.setText("练习与考试");
		titleid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
		title_bar=(RelativeLayout)findViewById(R.id.title_bar); 
		LinearLayout.LayoutParams linear=(LinearLayout.LayoutParams)title_bar.getLayoutParams();
		linear.height= ts.title240(dm.density);
		mListview = (ListView) findViewById(R.id.main_lv_list);
		adapter = new ExerciseAdapter(3, ztsize,ExerciseActivity.this);// 此处获得当前的类的引用,通过此数据和BaseAdapter的关联
		mListview.setAdapter(adapter);// 关联成功
		mListview.setOnScrollListener(mScrollListener);

		// Positions above 3 match no branch and do nothing.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 不同的位置做不同跳转处理
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 本章节练习
				if (position == 0) {
					// Each helper gets the path both in its constructor and in the call, for
					// example "/konwList/7" for user id 7.
					String urlDate = "/konwList/"+userid;
					KnowList kl = new KnowList(urlDate, ExerciseActivity.this);
					kl.getknows(urlDate,ExerciseActivity.this);

				} else if (position == 1) {
					String urlDate = "/GetProvinceSuiteCountNew/"+userid;
					Province tq = new Province(urlDate, ExerciseActivity.this);
					tq.getProvince(urlDate, ExerciseActivity.this);

				}else if (position == 2) {
					String urlDate = "/GetMoKaoInstruction/"+userid;
					GetMoKaoInstruction tq = new GetMoKaoInstruction(urlDate, ExerciseActivity.this);
					tq.GetMoKaoInstructions(urlDate, ExerciseActivity.this);

				}
				// 做跳转
				else if (position == 3) {
					Intent intent = new Intent();
					intent.setClass(ExerciseActivity.this,
							LittleTextActvity.class);
			
					startActivity(intent);

				}

			}

		});


	}
	
}
