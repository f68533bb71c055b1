/*
 * Shows an answer card for a finished exercise, one row per knowledge point, and opens
 * AnalysisAction over all the answers or only the wrong ones. onCreate reads the Serializable
 * "listobj" extra into the static answerList. initFirstValue then builds the distinct rows and the
 * knowmap grouping, and initListView hands both to ListViewPerAdapter. The static togo opens the
 * analysis at a chosen item through the static mContextss, and the back key exits through
 * TabSysApplication.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.example.xbs_girdview.ListViewPerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreCardActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	private List<Map<String, Object>> myLoactionList;

	private ListView listView;

	private Button allanalysis;

	private Button wronganalysis;

	private int ztsize;

	private ListViewPerAdapter adapter;

	// 定义一个map集合
	Map<String, List<Answer>> knowmap;
	List<String> knowList = new ArrayList<String>();
	List<String> countList = new ArrayList<String>();
	/**
	 * Static so togo can reach it without an instance; it holds the list from the most recently
	 * created activity.
	 */
	static List<Answer> answerList = new ArrayList<Answer>();
	/**
	 * Set in onCreate and used by togo to start AnalysisAction, so togo works only after an
	 * instance has been created.
	 */
	private static Context mContextss;
	int thiswidth;
	float density;

	// oncreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature is requested before setContentView, as Android requires.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.examcard);
		TabSysApplication.getInstance().addActivity(this);

		DisplayMetrics dms = this.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		/* 240尺寸适配 */
		ztsize = ts.size240(dms.density);
		mContextss = this;
		Intent intent = getIntent();
		// The "listobj" extra must be present, because initFirstValue and the button handlers read
		// its size.
		answerList = (ArrayList<Answer>) intent.getSerializableExtra("listobj");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		WindowManager wm = this.getWindowManager();
		thiswidth = wm.getDefaultDisplay().getWidth();
		mContext = this.getApplicationContext();
		listView = (ListView) this.findViewById(R.id.mylocationlistview);
		allanalysis = (Button) this.findViewById(R.id.allanalysis);
		allanalysis.setOnClickListener(this);
		wronganalysis = (Button) this.findViewById(R.id.wronganalysis);
		wronganalysis.setOnClickListener(this);
		// Button text is ztsize less 3 dp, in pixels: with ztsize 30 and density 2.0 that gives 24
		// px.
		allanalysis.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize - (3 * dms.density));
		wronganalysis.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize - (3 * dms.density));
		registerForContextMenu(listView);
		// 初始化第一个值
		initFirstValue();
		// 初始化listview
		initListView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void initListView() {
		// With no answers there are no rows and no adapter is set, so the list stays empty.
		if (this.myLoactionList.size() > 0) {
			adapter = new ListViewPerAdapter(this.mContext, myLoactionList, thiswidth, knowmap, answerList, this.ztsize);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					System.out.println("aaa");
					Toast.makeText(mContext, "选中行数1111 :", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	public void initFirstValue() {
		// 初始化list
		List<String> listvalue = new ArrayList<String>();
		for (int j = 0; j < answerList.size(); j++) {
			listvalue.add(answerList.get(j).getKnowall());
		}

		// 去掉listvalue中重复的值
		for (int i = 0; i < listvalue.size() - 1; i++) {
			for (int k = listvalue.size() - 1; k > i; k--) {
				if (listvalue.get(k).split(",")[0].equals(listvalue.get(i).split(",")[0])) {
					listvalue.remove(k);
				}
			}
		}

		// 初始化列表项
		this.myLoactionList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listvalue.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Each getKnowall value needs at least four comma-separated fields; "7,x,y,Algebra"
			// gives the title "Algebra" and the id "7".
			map.put("SITE_TITE", listvalue.get(i).split(",")[3]);
			map.put("SITE_ID", listvalue.get(i).split(",")[0]);
			this.myLoactionList.add(map);
			// knowList keeps the ids in the same order as the rows.
			knowList.add(listvalue.get(i).split(",")[0]);
		}

		// 初始化map值
		knowmap = new ArrayMap<String, List<Answer>>();
		// Groups answers by getOneknow, keeping their original order inside each group; the
		// adapter receives this map together with the rows.
		for (int i = 0; i < answerList.size(); i++) {
			String knowid = answerList.get(i).getOneknow();
			List<Answer> list = knowmap.get(knowid);
			if (list != null) {
				list.add(answerList.get(i));
			} else {
				List<Answer> listall = new ArrayList<Answer>();
				listall.add(answerList.get(i));
				knowmap.put(knowid, listall);
			}
		}
	}

	/**
	 * Opens AnalysisAction over the full answer list, starting at the item given as showid, using
	 * the mContextss and answerList left by the latest onCreate.
	 */
	public static void togo(String str) {
		Intent intent = new Intent();
		intent.setClass(mContextss, AnalysisAction.class);
		Bundle bdl = new Bundle();
		bdl.putSerializable("listobj", (Serializable) PreCardActivity.answerList);
		bdl.putString("comgfrom", "1");
		intent.putExtras(bdl);
		intent.putExtra("showid", str);
		mContextss.startActivity(intent);
	}

	/**
	 * Both buttons pass comgfrom "1" and showid "0"; they differ only in which list goes into
	 * listobj.
	 */
	@Override
	public void onClick(View v) {
		if (v == allanalysis) {
			Intent intent = new Intent();
			intent.setClass(mContextss, AnalysisAction.class);
			Bundle bdl = new Bundle();
			bdl.putSerializable("listobj", (Serializable) PreCardActivity.answerList);
			bdl.putString("comgfrom", "1");
			intent.putExtras(bdl);
			intent.putExtra("showid", "0");
			mContextss.startActivity(intent);
		} else if (v == wronganalysis) {
			List<Answer> wronglist = new ArrayList<Answer>();
			for (int i = 0; i < answerList.size(); i++) {
				// Any getIstrue value other than 1 counts as wrong.
				if (answerList.get(i).getIstrue() != 1) {
					wronglist.add(answerList.get(i));
				}
			}
			Intent intent = new Intent();
			intent.setClass(mContextss, AnalysisAction.class);
			Bundle bdl = new Bundle();
			bdl.putSerializable("listobj", (Serializable) wronglist);
			bdl.putString("comgfrom", "1");
			intent.putExtras(bdl);
			intent.putExtra("showid", "0");
			mContextss.startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press, not an auto-repeat, calls TabSysApplication.exit; super still
		// handles the key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
