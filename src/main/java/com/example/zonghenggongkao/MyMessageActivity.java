/*
 * Lists the user's messages passed in through the "data" intent extra and lets the user open or
 * delete them. onCreate reads the user id and density-based sizes, parses lesson_list into four
 * parallel lists, and attaches MyAdapter to a QQListView. Tapping a row requests the message
 * detail through getMageDesc. A row's delete button removes the row locally and sends a delete
 * request. onRestart rebuilds the adapter only when idsss differs from "-1".
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.http.getMageDesc;
import cn.pelveno.textsize.getTextSize;

import com.example.util.QQListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends Activity implements OnClickListener{
	
	private ImageView top_head;
	private RelativeLayout title_bar;
	/**
	 * mData, mDates, idlist and isread are parallel lists indexed by row position. Every add and
	 * remove must touch all four.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mDates = new ArrayList<String>();
	private QQListView mListView;
	private String userid;
	/**用户信息的存储名*/
	private static final String PREFS_NAME = "MyUserInfo"; 
	private TextView titless;
	public static int ztsize=0;
	/**
	 * Compared against isread values and checked in onRestart. The value "-1" means onRestart does
	 * not rebuild the adapter.
	 */
	private static String idsss="-1";
	private ArrayList<String> idlist=new ArrayList<String>();
	private ArrayList<String> isread=new ArrayList<String>();
	private String data="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mymessage);
		SysApplication.getInstance().addActivity(this);
		//读取用户id
		   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		   userid= settings.getString("id", "");
		   titless=(TextView) findViewById(R.id.titless);
		   DisplayMetrics dm = getResources().getDisplayMetrics();
			getTextSize ts=new getTextSize();
			ztsize=ts.size240(dm.density); 
			titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));	
			title_bar=(RelativeLayout) findViewById(R.id.title_bar);
			LinearLayout.LayoutParams linear=(LinearLayout.LayoutParams) title_bar.getLayoutParams();
			linear.height=ts.title240(dm.density);
			data=this.getIntent().getStringExtra("data");
			 try {
				 JSONArray jsonArray=new JSONObject(data).getJSONArray("lesson_list");			   
				 for(int i=0;i<jsonArray.length();i++){
					 JSONObject temp = (JSONObject) jsonArray.get(i);
					 // Titles of 20 or more characters are stored as their first 18 characters
					 // plus "...". A JSONException ends parsing, and the rows read before it stay
					 // in the lists.
					 if(temp.getString("title").length()<20){
					 mData.add(temp.getString("title"));}else{
						 mData.add(temp.getString("title").substring(0,18)+"...");
					 }
					 idlist.add(temp.getString("id"));
					 // Only the date part of add_time, the text before the first space, is kept.
					 mDates.add(temp.getString("add_time").split(" ")[0]);
					 isread.add(temp.getString("isread"));
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		mListView = (QQListView) findViewById(R.id.message_list);
		
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		mListView.setAdapter(new MyAdapter());
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				//点击查看消息详情
				  if (mListView.canClick())
	               {
			  		// The detail path is the message id followed by the user id, and the message
			  		// id is looked up by row position in idlist.
			  		String urlDate="/messagedesc/"+idlist.get(position)+"/"+userid;
			  		getMageDesc md=new getMageDesc(urlDate,MyMessageActivity.this);
			  		md.mageDesc(urlDate,MyMessageActivity.this);
	             }
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled, so every text, size, visibility and listener below must be set
			// again on each call.
			if (convertView == null) {
				convertView = View.inflate(MyMessageActivity.this,R.layout.message_item, null);
			}
		
			final TextView title = (TextView) convertView.findViewById(R.id.title);
			// The title is 5px larger than the time.
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize+5);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
			final TextView delete = (TextView) convertView.findViewById(R.id.delete);
			ImageView isreads=(ImageView) convertView.findViewById(R.id.isreads);
		// At display time, titles longer than 28 characters show only their first 24 characters
		// plus "...".
		if(mData.get(position).length()<=28){
			title.setText(mData.get(position));}else{
			title.setText(mData.get(position).substring(0,24)+"...");	
			}
			time.setText(mDates.get(position));
			// The unread marker is shown only when isread is "0"; every other value hides it.
			if(isread.get(position).equals("0")){
				isreads.setVisibility(View.VISIBLE);
			}else if(isread.get(position).equals(idsss)){
				isreads.setVisibility(View.GONE);
				
			}else{
				isreads.setVisibility(View.GONE);
				}
			// Copied into a final variable so the delete listener removes the row it was bound to.
			final int pos = position;
			delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mData.remove(pos);
					mDates.remove(pos);
					isread.remove(pos);
					notifyDataSetChanged();
					mListView.turnToNormal();
					
					// The message id is read before idlist drops it, so the delete request names
					// the message that was just removed.
					String urlDate="/delmessage/"+idlist.get(pos)+"/"+userid;
					idlist.remove(pos);
			  		getMageDesc md=new getMageDesc(urlDate,MyMessageActivity.this);
			  		md.delmageDesc(urlDate,MyMessageActivity.this);
				}

			});
			return convertView;
		}
	};

	@Override
	public void onClick(View v) {
		if (v == top_head) {
			finish();
		}

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		if(!idsss.equals("-1")){
		mListView.setAdapter(new MyAdapter());
	}
	}
}
