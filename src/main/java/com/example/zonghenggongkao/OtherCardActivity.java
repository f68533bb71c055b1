/*
 * Builds an answer card with one row for each distinct knowledge group found in the Answer list
 * passed in the "listobj" extra. initFirstValue derives the rows and a map from each answer's
 * getOneknow value to its answers. initListView hands both, plus the screen width, to
 * OtherListViewAdapter, so it must run after initFirstValue. The list and the activity are held in
 * static fields so togo can open AnalysisAction from outside without an instance.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.example.entity.Answer;
import com.example.xbs_girdview.OtherListViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：查看做题卡
 * */

@SuppressLint("UseSparseArrays")
public class OtherCardActivity extends Activity {

	private Context mContext;
	private List<Map<String, Object>> myLoactionList;
	private static Context mContextss;

	private OtherListViewAdapter adapter;
	private ListView listView;
	/**
	 * Static so togo can forward the same list; it is replaced each time this card opens.
	 */
	static List<Answer> answerList;
	Map<String, List<Answer>> knowmap;

	float density;
	int thiswidth;

	List<String> knowList = new ArrayList<String>();
	List<String> countList = new ArrayList<String>();

	@SuppressLint("UseSparseArrays")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//固定竖屏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answercard);
		mContextss = this;
		
		// 接收传递过来的参数列表
		answerList = (ArrayList<Answer>) getIntent().getSerializableExtra(
				"listobj");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;

		WindowManager wm = this.getWindowManager();
		thiswidth = wm.getDefaultDisplay().getWidth();

		mContext = this.getApplicationContext();
		listView = (ListView) findViewById(R.id.mylocationlistview);
		registerForContextMenu(listView);
		initFirstValue();
		initListView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// 初始化主面板上的数据
	public void initListView() {
		// With no rows no adapter is set, and the list stays empty.
		if (myLoactionList.size() > 0) {
			adapter = new OtherListViewAdapter(mContext, myLoactionList,
					thiswidth, knowmap, answerList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					System.out.println("aaa");
					Toast.makeText(mContext, "选中行数1111 :", Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}

	// 构造listview的数据源。
	public void initFirstValue() {
		List<String> strlist = new ArrayList<String>();
		for (int i = 0; i < answerList.size(); i++) {
			strlist.add(answerList.get(i).getKnowall());
		}

		// Removes later strings whose first comma field matches an earlier one, keeping first
		// occurrences; for example, 3,a,b,X then 5,c,d,Y then 3,e,f,Z leave only the first two.
		for (int i = 0; i < strlist.size() - 1; i++) {
			for (int j = strlist.size() - 1; j > i; j--) {
				if (strlist.get(j).split(",")[0]
						.equals(strlist.get(i).split(",")[0])) {
					strlist.remove(j);
				}
			}
		}
		myLoactionList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < strlist.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Field 3 becomes the row title and field 0 its id; a string with fewer than four
			// comma fields throws here.
			map.put("SITE_TITE", strlist.get(i).split(",")[3]);
			map.put("SITE_ID", strlist.get(i).split(",")[0]);
			myLoactionList.add(map);
			knowList.add(strlist.get(i).split(",")[0]);
		}

		// Groups answers by their getOneknow value, keeping input order within each group.
		knowmap = new ArrayMap<String, List<Answer>>();
		for (int i = 0; i < answerList.size(); i++) {
			String knowledge = answerList.get(i).getOneknow();
			List<Answer> list = knowmap.get(knowledge);
			if (list != null) {
				list.add(answerList.get(i));
			} else {
				List<Answer> list1 = new ArrayList<Answer>();
				list1.add(answerList.get(i));
				knowmap.put(knowledge, list1);
			}
		}

	}

	public static void togo(String str) {

		Intent intent = new Intent();
		intent.setClass(mContextss, AnalysisAction.class);
		Bundle bdl = new Bundle();
		bdl.putSerializable("listobj", (Serializable) answerList);
		bdl.putString("comgfrom", "0");
		intent.putExtras(bdl);

		intent.putExtra("showid", str);

		// Starts the analysis screen with the full list, comgfrom set to 0 and the chosen id under
		// showid, then closes this card.
		mContextss.startActivity(intent);
		((Activity) mContextss).finish();
	}

}
