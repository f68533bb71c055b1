/*
 * Builds an answer card from the Answer list passed in the intent and groups the questions by
 * knowledge point, so ListViewAdapter gets one row per group. initFirstValue must run before
 * initListView because it fills myLoactionList and knowmap, which the adapter receives. Leaving
 * through the header image, the back key or the static togo method writes a value into
 * AnswerActivity.showid before finishing: showkount from the intent, or togo's argument.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.example.xbs_girdview.ListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerCardActivity extends Activity {

	private List<Map<String, Object>> myLoactionList;
	private ListViewAdapter adapter;
	private ListView listView;
	private RelativeLayout title_bar;
	private Context mContext;
	float density;
	int thiswidth;
	/**
	 * Static and filled from the "listobj" extra; the cast needs that extra to have been
	 * serialized as an ArrayList.
	 */
	static List<Answer> answerList;
	/**
	 * Holds the latest instance so the static togo can finish it; it is null until onCreate has
	 * run.
	 */
	private static Context mContextss;
	Map<String,List<Answer>> knowmap;
	List<String> knowList=new ArrayList<String>();
	String showkount;
	private TextView title;
	private  ImageView top_head;
	List<String> countList=new ArrayList<String>();
	private int ztsize=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.answercard);
		
		mContextss=this;
		answerList = (ArrayList<Answer>) getIntent().getSerializableExtra(
				"listobj");
		showkount = getIntent().getStringExtra(
				"showkount");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		
		DisplayMetrics dms = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dms.density);
		top_head=(ImageView)findViewById(R.id.top_head);
		top_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Writes back the showkount that came in, so leaving by the header hands
				// AnswerActivity the same id it passed.
				AnswerActivity.showid=showkount;
				AnswerCardActivity.this.finish();
			}
		});
		
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		
		title = (TextView) findViewById(R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dms.density));
		
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar
				.getLayoutParams();
		linear.height = ts.title240(dms.density);
		
		WindowManager wm = this.getWindowManager();

		thiswidth = wm.getDefaultDisplay().getWidth();

		mContext = getApplicationContext();
		listView = (ListView) findViewById(R.id.mylocationlistview);
		this.registerForContextMenu(listView);
		initFirstValue();
		initListView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void initListView() {
		// With no groups no adapter is set, so the list stays empty and the item listener is never
		// attached.
		if (myLoactionList.size() > 0) {
			adapter = new ListViewAdapter(mContext, myLoactionList, thiswidth,knowmap,answerList,ztsize);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
		}
	}

	/**
	 * Each getKnowall string is split on commas, with field 0 used as the knowledge-point id and
	 * field 3 as the row title. A string with fewer than four fields throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void initFirstValue() {

		List<String> strlist = new ArrayList<String>();
		for (int k = 0; k < answerList.size(); k++) {
			strlist.add(answerList.get(k).getKnowall());
		}
		// 按知识点编号（第一个字段）去重
		for (int i = 0; i < strlist.size() - 1; i++) {
			// j runs downward so a removal never shifts an index still to be visited. For ids
			// A,B,A,C, the pass with i=0 removes index 2 and leaves A,B,C, which keeps the first
			// occurrence of each id.
			for (int j = strlist.size() - 1; j > i; j--) {
				if (strlist.get(j).split(",")[0].equals(strlist.get(i).split(",")[0])) {
					strlist.remove(j);
				}

			}
		}
		myLoactionList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < strlist.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Each row stores field 3 under "SITE_TITE" and field 0 under "SITE_ID", and rows keep
			// the order in which their ids first appeared.
			map.put("SITE_TITE", strlist.get(i).split(",")[3]);
			map.put("SITE_ID", strlist.get(i).split(",")[0]);
			myLoactionList.add(map);
			knowList.add(strlist.get(i).split(",")[0]);
		}
		
		// Keyed by getOneknow, a separate getter from the getKnowall field 0 used for the row ids.
		// Answers keep their list order inside each bucket.
		knowmap=new ArrayMap<String,List<Answer>>();
		for(int m=0;m<answerList.size();m++){
			String knowledge=answerList.get(m).getOneknow();
			List<Answer> list=knowmap.get(knowledge);
			if(list!=null){
				list.add(answerList.get(m));
			}else{
				List<Answer> list1=new ArrayList<Answer>();
				list1.add(answerList.get(m));
				knowmap.put(knowledge, list1);
			}
		}
	}
	
	/**
	 * Static, so it can finish the card without a reference to it; it only works after onCreate
	 * has set mContextss.
	 */
	public static void togo(String str){
		AnswerActivity.showid=str;
		((Activity) mContextss).finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Acts on the first event of a press only, and the event is still passed to super
	    // afterwards.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { 
	    	AnswerActivity.showid=showkount;
	    	AnswerCardActivity.this.finish();
	    } 
	    return super.onKeyDown(keyCode, event);  
	}
}
