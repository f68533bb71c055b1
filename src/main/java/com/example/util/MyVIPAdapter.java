/*
 * Fills a list with course rows, each showing a title, a time, a teacher and up to two action
 * labels. The text, colour and click behaviour of those labels follow the course's status code
 * from getmCount. getView reuses rows through a ViewHolder, derives a larger title size from the
 * pixel text size, then binds the labels. It also attaches fresh click handlers that call the
 * server helpers or open DownloadManagerActivity, and userid is built into every request path.
 */
package com.example.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.addandroidcount;
import cn.pelveno.http.lessonsuroom;

import com.example.entity.Course;
import com.example.zonghenggongkao.DownloadManagerActivity;
import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;

public class MyVIPAdapter extends BaseAdapter {
	List<Course> courseList=new ArrayList<Course>();

	
	private static final String TAG = "MyAdapter";

	private Context mContext;
	private String userid;
	private int txsize;


	/**
	 * Caches the five row views on the row via setTag, so findViewById runs only when a row is
	 * first inflated.
	 */
	static class ViewHolder {
		TextView class_title;
		TextView class_time;
		TextView class_image;
		TextView class_teacher;
		TextView down_image;

	}

	public MyVIPAdapter(List<Course> courseList ,String userid,int txsize, Context context) {
		this.courseList = courseList;
		this.mContext = context;
		this.userid=userid;
		this.txsize=txsize;
	}

	@Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Course, so callers index courseList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);

		ViewHolder viewHolder;

		int strs;
		Resources resources = mContext.getResources();
		final Drawable btnDrawable1=resources.getDrawable(R.drawable.openclassr);
		final Drawable btnDrawable2=resources.getDrawable(R.drawable.openclassg);
		final Drawable btnDrawable3=resources.getDrawable(R.drawable.openclassb);


		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(

			R.layout.oplyclass_item, null);

			viewHolder = new ViewHolder();
			viewHolder.class_title = (TextView) convertView.findViewById(R.id.class_title);
			viewHolder.class_time = (TextView) convertView.findViewById(R.id.class_time);
			viewHolder.class_image = (TextView) convertView.findViewById(R.id.class_image);
			viewHolder.down_image = (TextView) convertView.findViewById(R.id.down_image);
			viewHolder.class_teacher= (TextView) convertView.findViewById(R.id.class_teacher);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Maps known pixel sizes to a slightly larger size for titles and labels: 45 gives 50, 32
		// gives 36, 24 gives 27, 18 gives 20, and any other size n gives n+1.
		if (txsize == 45) {
			strs = txsize + 5;
		} else if (txsize == 32) {
			strs = txsize + 4;
		} else if (txsize == 24) {
			strs = txsize + 3;
		} else if (txsize == 18) {
			strs = txsize + 2;
		} else {
			strs = txsize + 1;
		}
		viewHolder.class_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
		viewHolder.class_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
		viewHolder.class_image.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
		viewHolder.down_image.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
		viewHolder.class_teacher.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
		
		if(courseList.size()>0) {
			for (int i = 0; i < courseList.size(); i++) {

				// A null or empty title marks a placeholder row. Both labels are cleared and fixed
				// placeholder text is shown instead of course data.
				if (courseList.get(position).getTitlt()==null || courseList.get(position).getTitlt().equals("")) {
					viewHolder.down_image.setBackgroundDrawable(null);
					viewHolder.down_image.setText("");
					viewHolder.class_title.setText("暂无新视频");
					viewHolder.class_time.setText("敬请期待");
					viewHolder.class_image.setBackgroundDrawable(null);
					viewHolder.class_image.setText("");
					viewHolder.class_teacher.setText("");
				} else {
					viewHolder.class_title.setText(courseList.get(position).getTitlt());
					viewHolder.class_time.setText(courseList.get(position).getClass_time());
					viewHolder.class_teacher.setText("主讲:"+courseList.get(position).getTeachername());
					
					viewHolder.class_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
					viewHolder.class_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
					// In filled rows the teacher text ends at the base size, replacing the larger
					// size set above.
					viewHolder.class_teacher.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
					
					// Every status branch sets both labels' background and text, so a recycled row
					// never keeps buttons from the course it showed before. Status '0' and '3'
					// give the main label the first drawable, '2' gives it the second, and any
					// other value gives it the third; only '3' shows the second label.
					if (courseList.get(position).getmCount().equals("0")) {
						
						viewHolder.down_image.setBackgroundDrawable(null);
						viewHolder.down_image.setText("");
						
						viewHolder.class_image.setBackgroundDrawable(btnDrawable1);
						viewHolder.class_image.setText("进入教室");
						
					} else if (courseList.get(position).getmCount().equals("2")) {
						
						viewHolder.down_image.setBackgroundDrawable(null);
						viewHolder.down_image.setText("");
						
						viewHolder.class_image.setBackgroundDrawable(btnDrawable2);
						viewHolder.class_image.setText("暂未开始");
						
					} else if (courseList.get(position).getmCount().equals("3")) {
						
						
						viewHolder.class_image.setBackgroundDrawable(btnDrawable1);
						viewHolder.class_image.setText("在线观看");
						
						viewHolder.down_image.setBackgroundDrawable(btnDrawable2);
						viewHolder.down_image.setText("下载");
						
					} else  {
						
						viewHolder.down_image.setBackgroundDrawable(null);
						viewHolder.down_image.setText("");
						
						viewHolder.class_image.setBackgroundDrawable(btnDrawable3);
						viewHolder.class_image.setText("预约课程");
						
					}
					
					viewHolder.class_image.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
				}

			}

			
			// Handlers are set again on each bind so they capture the current position, not the
			// one a recycled row first held.
			viewHolder.class_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Status '0' records the visit using both paths, one with userid first and the
					// other with the course id first. Status '2' only shows a message, and every
					// other status, including '3', requests the room path.
					if(courseList.get(position).getmCount().equals("0")) {
						
						String str=courseList.get(position).getIdtess();
						
						String urlDate = "/addlivestudyforandroid/" + userid +"/"+str;
						String strurlDate = "/lessonsuroom/" + str + "/"+userid;

						addandroidcount aac=new addandroidcount(urlDate,mContext);
						aac.addandroidcounts(urlDate, strurlDate, mContext);
					} else if(courseList.get(position).getmCount().equals("2")) {
						
						Toast.makeText(mContext, "课堂尚未开始，请于开课时间提前30分钟进入教室！", Toast.LENGTH_SHORT).show();
						
					} else {
						
						String str=courseList.get(position).getIdtess();
						
						String urlDate = "/lessonsuroom/" + str + "/" + userid;
						lessonsuroom lsr=new lessonsuroom(urlDate,mContext);
						lsr.getlessonsurooms(urlDate, mContext);

					}
				}
			});
			
			
			viewHolder.down_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				// Only status '3' reacts here, opening DownloadManagerActivity with the course's
				// room id list as rootid and its title as name.
				if(courseList.get(position).getmCount().equals("3")) {
					String str=courseList.get(position).getRoomIdlist();
					System.out.println(str);
					Intent intent=new Intent();
					intent.setClass(mContext, DownloadManagerActivity.class);
					intent.putExtra("rootid", str);
					intent.putExtra("name", courseList.get(position).getTitlt());
					mContext.startActivity(intent);
				}
					
				}
			});
		} 

		return convertView;
	}
}
