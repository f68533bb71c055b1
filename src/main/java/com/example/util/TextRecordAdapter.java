/*
 * Renders a list of practice and exam records held in five parallel string lists, where index i of
 * title, class_time, mCount, idte and bespeak together describe one record. getView fills a row
 * with title, time and a status button whose background and label follow the status string in
 * mCount. Tapping the button builds a request path from userid and the record id and hands it to
 * one of the cn.pelveno.http helpers, chosen by both status and type. Every text size is derived
 * from the single txsize value.
 */
package com.example.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelveno.http.GetLianXiList;
import cn.pelveno.http.GetLianXiToWrite;
import cn.pelveno.http.GetMyMokaoList;
import cn.pelveno.http.GetMyTeamList;
import cn.pelveno.http.GetMyTeamToAnswer;

import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;

public class TextRecordAdapter extends BaseAdapter {

	// 名称
			
		private List<String> title = new ArrayList<String>();
		// 时间
		
		private List<String> class_time = new ArrayList<String>();
		// 状态：继续练习、查看报告、考试中
		private List<String> mCount = new ArrayList<String>();
		// id
		private List<String> idte = new ArrayList<String>();
		// 类型：练习、套题、模考
		private List<String> bespeak = new ArrayList<String>();
		
		/**
		 * Joined into every request path built in the click handler.
		 */
		private String userid;

		/**
		 * Pixel size used as is for the title; the time and button sizes are derived from it in
		 * getView.
		 */
		private int txsize;
		
		private static final String TAG = "TextRecordAdapter";

		private Context mContext;
		String titletext;
		String html;

		/**
		 * Stores the caller's list references, not copies, so the caller's later changes to those
		 * lists are what later rows read.
		 */
		public TextRecordAdapter(List<String> title,
				List<String> class_time,
				List<String> mCount,List<String> idte,String userid
				,int txsize,List<String> bespeak, Context mContext) {
			super();
			this.mCount = mCount;
			this.mContext = mContext;
			this.title = title;
			this.class_time = class_time;
			this.idte = idte;
			this.userid = userid;
			this.txsize = txsize;
			this.bespeak = bespeak;

		}

		@Override
		public int getCount() {
			// Only mCount sets the row count, so every other list must have at least as many
			// entries or get(position) throws.
			return mCount.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.d(TAG, "position=" + position + ",convertView=" + convertView);
			Resources resources = mContext.getResources();
			
			// All three backgrounds are loaded on each call, and one of them is picked below by
			// the status string.
			Drawable btnDrawable1 = resources.getDrawable(R.drawable.openclassr);
			Drawable btnDrawable2 = resources.getDrawable(R.drawable.openclassg);
			Drawable btnDrawable3 = resources.getDrawable(R.drawable.openclassb);

			ViewHolder viewHolder;
			// Inflates and looks up the child views only for a new row and caches them in the tag;
			// a recycled row reuses its cached holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.oplyclass_item, null);
				viewHolder = new ViewHolder();
				viewHolder.class_title = (TextView) convertView
						.findViewById(R.id.class_title);
				viewHolder.class_time = (TextView) convertView
						.findViewById(R.id.class_time);
				viewHolder.class_image = (TextView) convertView
						.findViewById(R.id.class_image);
				viewHolder.down_image = (TextView) convertView
						.findViewById(R.id.down_image);
				viewHolder.class_teacher = (TextView) convertView
						.findViewById(R.id.class_teacher);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// With an empty title list the row is returned without being bound.
			if (title.size() > 0) {
				
				
				int strs;
				
				// Maps the title size to a smaller one for time and button: 45 gives 35, 32 gives
				// 24, 24 gives 18, 18 gives 14, and any other value, for example 20, gives 19.
				if(txsize == 45){
					 strs = txsize -10;
				}else if(txsize == 32){
					 strs = txsize -8;
				}else if(txsize == 24){
					 strs = txsize -6;
				}else if(txsize == 18){
					 strs = txsize -4;
				}else{
					 strs = txsize -1;
				}
				
				
				viewHolder.down_image.setVisibility(View.GONE);
				viewHolder.class_title.setText(title.get(position));

				viewHolder.class_time.setText(class_time.get(position));
	            viewHolder.class_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
	            viewHolder.class_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
				viewHolder.class_teacher.setVisibility(View.GONE);

				// Statuses are compared as exact strings; a value matching none of the three
				// changes neither background nor label.
				if (mCount.get(position).equals("继续练习")) {
					viewHolder.class_image.setBackgroundDrawable(btnDrawable1);
					viewHolder.class_image.setText("继续练习");
				} else if (mCount.get(position).equals("查看报告")) {
					viewHolder.class_image.setBackgroundDrawable(btnDrawable2);
					viewHolder.class_image.setText("查看报告");
				} else if (mCount.get(position).equals("考试中")){
					viewHolder.class_image.setBackgroundDrawable(btnDrawable3);
					// The status "考试中" is shown with the label "等待报告".
					viewHolder.class_image.setText("等待报告");
				}
				
				viewHolder.class_image.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
				// A new listener replaces the old one on each bind, so a recycled button always
				// acts on the position it was last bound to.
				viewHolder.class_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Status and type are read again at click time, so each branch reflects
						// the list contents at the moment of the tap.
						if (mCount.get(position).equals("继续练习")) {
							
							
							if (bespeak.get(position).equals("练习")) {

								// For userid "7" and id "12" this gives "/GetLianXiQuetions/7/12".
								String urlDate = "/GetLianXiQuetions/" + userid
										+ "/" + idte.get(position);
								GetLianXiToWrite tka  = new GetLianXiToWrite(urlDate,mContext);
								tka.GetLianXiToWrites(urlDate,title.get(position),
								idte.get(position),mContext);
								
							} else if (bespeak.get(position).equals("套题")) {

								String urlDate = "/GetLianXiQuetions/" + userid
										+ "/" + idte.get(position);
								GetMyTeamToAnswer tka  = new GetMyTeamToAnswer(urlDate,mContext);
								tka.GetMyTeamToAnswers(urlDate,title.get(position),idte.get(position),
										mContext);

							}

						} else if (mCount.get(position).equals("查看报告")) {
							
							
							// Report branch: "模考" uses the GetMoKaoQuestionsAll path, "练习" goes to
							// GetLianXiList, and any other type falls through to GetMyTeamList.
							if (bespeak.get(position).equals("模考")) {

								String urlDate = "/GetMoKaoQuestionsAll/" + userid
										+ "/" + idte.get(position);
								GetMyMokaoList gmel  = new GetMyMokaoList(urlDate,mContext);
								gmel.GetMokaoLists(urlDate,title.get(position),
										idte.get(position),mContext);

							} else if (bespeak.get(position).equals("练习")) {

								String urlDate = "/GetLianXiQuetions/" + userid
										+ "/" + idte.get(position);
								// Only the text before the first space of the time string is
								// passed on; a time with no space is passed whole.
								String day[] = class_time.get(position).split(" ");
								GetLianXiList gmel  = new GetLianXiList(urlDate,mContext);
								gmel.GetLianXiLists(urlDate,title.get(position),
										idte.get(position),day[0],mContext);

							} else {

								String urlDate = "/GetLianXiQuetions/" + userid
										+ "/" + idte.get(position);
								String day[] = class_time.get(position).split(" ");
								GetMyTeamList gmel  = new GetMyTeamList(urlDate,mContext);
								gmel.GetMyTeamLists(urlDate,title.get(position),
										idte.get(position),day[0],mContext);
								
							}

						}

					}
				});
				

			}
			return convertView;
		}

		static class ViewHolder {
			TextView class_time;
			TextView down_image;
			TextView class_title;
			TextView class_image;
			TextView class_teacher;
		}

	}
