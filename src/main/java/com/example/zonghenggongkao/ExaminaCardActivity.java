/*
 * Shows an answer card: the Answer list passed in the intent is grouped by knowledge point, with
 * one list row per distinct point. onCreate sizes the title bar and text from screen density and
 * stores the answers. It then calls initFirstValue before initListView, because the latter reads
 * the row list the former builds. Each row map holds the first and fourth comma-separated fields
 * of an answer's getKnowall string. The adapter also gets knowmap, which holds the answers grouped
 * by getOneknow. The static togo records an id in ExamAnswerActivity.showid and closes the card
 * through the statically held activity.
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
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.example.xbs_girdview.ExamListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//答题卡返回界面
public class ExaminaCardActivity extends Activity {
	private TextView title;
	private ImageView top_head;
	private ListView listView;
	private ExamListViewAdapter adapter;
	private Context mContext;
	private RelativeLayout title_bar;
	private List<Map<String, Object>> myLoactionList;
	/**
	 * Set to this activity in onCreate; the static togo casts it back to Activity so it can finish
	 * the card.
	 */
	private static Context mContextss;
	float density;
	int thiswidth;
	private int ztsize=0;
	/**
	 * Static, and filled from the "listobj" extra in onCreate; both initFirstValue and the adapter
	 * read it.
	 */
	static List<Answer> answerList;
	Map<String, List<Answer>> knowmap;
	List<String> knowList=new ArrayList<String>();
	List<String> countList=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because the window feature request is refused once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.answercard);
		title_bar=(RelativeLayout)findViewById(R.id.title_bar);
		title=(TextView)findViewById(R.id.title);
		top_head=(ImageView)findViewById(R.id.top_head);
		 DisplayMetrics dms = this.getResources().getDisplayMetrics();
		getTextSize ts=new getTextSize();
		LinearLayout.LayoutParams linearbar=(LinearLayout.LayoutParams)title_bar.getLayoutParams();
		 linearbar.height= ts.title240(dms.density);
		 title.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dms.density));
		 ztsize=ts.size240(dms.density);
		 top_head.setOnClickListener(new View.OnClickListener
				 (){
					 @Override
				public void onClick(View v)
				{
					finish();
				}
				 });
		 mContextss=ExaminaCardActivity.this;
		 answerList=(ArrayList<Answer>)getIntent().getSerializableExtra("listobj");
		 DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;//屏幕密度（0.75 / 1.0 / 1.5）
		WindowManager wm = getWindowManager();
		  thiswidth = wm.getDefaultDisplay().getWidth();
		mContext = getApplicationContext();
		
		listView = (ListView) findViewById(R.id.mylocationlistview);
		
		registerForContextMenu(listView);
		// Order matters: initListView reads myLoactionList, which only initFirstValue creates.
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

		// With no answers there are no rows, so no adapter or click listener is set and the list
		// stays empty.
		if (myLoactionList.size() > 0) {
			adapter = new ExamListViewAdapter(mContext, myLoactionList,thiswidth,knowmap,answerList,ztsize);
		
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					System.out.println("aaa");
					Toast.makeText(mContext, "选中行数1111 :",
							Toast.LENGTH_LONG).show();
				}
			});

		}

	}

	public void initFirstValue() {
		
		
		List<String> strlist=new ArrayList<String>();
		for(int i=0;i<answerList.size();i++){
			strlist.add(answerList.get(i).getKnowall());
		}
		// Removes later strings whose first comma field repeats an earlier one. j scans downward
		// so that removals don't shift indices still to be checked. For example, keys a,b,a,b: i=0
		// drops index 2, giving a,b,b; i=1 drops the last, giving a,b. With one element or none
		// the loop never runs.
		for(int i=0;i<strlist.size()-1;i++){
			for(int j=strlist.size()-1;j>i;j--){
				if((strlist.get(j).split(","))[0].equals((strlist.get(i).split(","))[0])){
					strlist.remove(j);
				}
			}
	
		}
	
		
		myLoactionList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < strlist.size(); i++) {
			
			Map<String, Object> map = new HashMap<String, Object>();
			// Each kept string needs at least four comma-separated fields: field 3 becomes the row
			// title and field 0 the row id.
			map.put("SITE_TITE",(strlist.get(i).split(","))[3]);
			map.put("SITE_ID", (strlist.get(i).split(","))[0]);
			myLoactionList.add(map);
			knowList.add((strlist.get(i).split(","))[0]);
		}
		// Groups the answers by getOneknow, keeping them in arrival order within each group.
		knowmap=new ArrayMap<String,List<Answer>>();
		for(int i=0;i<answerList.size();i++){
			String knowledge=answerList.get(i).getOneknow();
			List<Answer> list=knowmap.get(knowledge);
			if(list!=null){
				list.add(answerList.get(i));
			}
			else{
				List<Answer> list1=new ArrayList<Answer>();
				list1.add(answerList.get(i));
				knowmap.put(knowledge, list1);
			}
		}

	}
	public static void togo(String id){
		// Stores the id in ExamAnswerActivity's static showid, then finishes the activity held in
		// mContextss.
		ExamAnswerActivity.showid=id;
		((Activity)mContextss).finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press finishes the card; the event is still passed to
		// super afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
