/*
 * Fills a list of class rows from parallel string lists and sets each row's button to one of four
 * labelled states chosen from that row's mCount and bespeak values. getView reuses row views
 * through ViewHolder and sizes text from txsize. It also attaches a click handler that, using the
 * same values, either sends a reservation request and marks the row reserved, or calls
 * addandroidcount, or calls getXZVideourl. Each of these gets a path built from userid and the
 * row's idte entry. The lists are read by index, so each one read at a position needs at least
 * mCount.size() entries.
 */
package com.example.util;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelveno.http.addandroidcount;
import cn.pelveno.http.getXZVideourl;
import cn.pelveno.http.userpublicBespeak;

import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;

public class OpenAdapter extends BaseAdapter {
	private static final String TAG = "MyAdapter";
	private Context mContext;
	/**
	 * title, class_time, mCount, idte and bespeak are parallel lists: index i of each describes
	 * the same row.
	 */
	private List<String> title = new ArrayList<String>();
	private List<String> class_time = new ArrayList<String>();
	private List<String> mCount = new ArrayList<String>();
	private List<String> idte = new ArrayList<String>();
	private List<String> bespeak = new ArrayList<String>();
	private List<String> bespeak1 = new ArrayList<String>();
	/**
	 * Placed into every request path built in the click handler, next to the row's idte entry.
	 */
	private String userid;
	/**
	 * Base text size in pixels; rows use it for time text and a slightly larger derived size for
	 * titles and buttons.
	 */
	private int txsize;
	
	public OpenAdapter(List<String> title,List<String> class_time, List<String> mCount,
			List<String> idte,String userid,int txsize,List<String> bespeak,Context mContext) {
		this.mCount = mCount;
		this.mContext = mContext;
		this.title=title;
		this.class_time=class_time;
		this.idte=idte;
		this.userid=userid;
		this.txsize=txsize;
		// The bespeak list is kept by reference, and the reservation click later clears it and
		// replaces it with a new list.
		this.bespeak=bespeak;
	}

	@Override
	public int getCount() {
		// Row count comes from mCount, not title, so the other lists must be at least this long or
		// getView fails with an index error.
		return mCount.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than row data, so callers of getItem get an Integer
		// index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);

		Resources mResources = mContext.getResources();
		Drawable btnDrawable1 = mResources.getDrawable(R.drawable.openclassr);
		Drawable btnDrawable2 = mResources.getDrawable(R.drawable.openclassg);
		Drawable btnDrawable3 = mResources.getDrawable(R.drawable.openclassb);

		final ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated row.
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

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both tests reduce to "title is non-empty"; with an empty title list the row is returned
		// with no text set and no click handler.
		if (title .size() != 0&&title .size() > 0 ) {
			int strs;
			// Derives the larger size: 45 gives 47, 32 gives 36, 24 gives 27, 18 gives 20, and any
			// other value, such as 40, gives 41.
			if(txsize==45){
				strs = txsize+2;
			}else if(txsize==32){
				strs = txsize+4;
			}else if(txsize==24){
				strs = txsize+3;
			}else if(txsize==18){
				strs = txsize+2;
			}else{
				strs = txsize+1;
			}
			viewHolder.down_image.setVisibility(View.GONE);
			// An empty or null title turns the row into a placeholder with no button background or
			// text.
			if(title .get(position) != null&&!title .get(position).equals("")){
				viewHolder.class_title.setText(title.get(position));
				viewHolder.class_time.setText(class_time.get(position));
				viewHolder.class_title.setTextSize(COMPLEX_UNIT_PX, strs);
				viewHolder.class_time.setTextSize(COMPLEX_UNIT_PX, txsize);
				// Order matters: mCount "0" wins over any bespeak value, and bespeak "1" wins over
				// mCount "3". If no test matches, a recycled row keeps its previous button look.
				if (mCount.get(position).equals("0")) {
					viewHolder.class_image.setBackgroundDrawable(btnDrawable1);
					viewHolder.class_image.setText("进入教室");
				}else if(bespeak.get(position).equals("1")){
					viewHolder.class_image.setBackgroundDrawable(btnDrawable3);
					viewHolder.class_image.setText("已经预约");
				}else if (mCount.get(position).equals("3")) {
					viewHolder.class_image.setBackgroundDrawable(btnDrawable3);
					viewHolder.class_image.setText("观看回放");
				}else if(bespeak.get(position).equals("0")){					
					viewHolder.class_image.setBackgroundDrawable(btnDrawable2);
					viewHolder.class_image.setText("预约课程");
				}
				viewHolder.class_image.setTextSize(COMPLEX_UNIT_PX, strs);
			}else{
				viewHolder.class_title.setText("暂无新视频");
				viewHolder.class_title.setTextSize(COMPLEX_UNIT_PX, strs);
				viewHolder.class_time.setText("敬请期待");
				viewHolder.class_time.setTextSize(COMPLEX_UNIT_PX, txsize);
				viewHolder.class_image.setBackgroundDrawable(null);
				viewHolder.class_image.setText("");
			}
			// Attached to placeholder rows as well, so clicks there still run the checks below
			// against this position.
			viewHolder.class_image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Reservation applies only when the row is not reserved and its mCount is
					// neither "0" nor "3". For userid "7" and idte "12" the path is
					// "/userpublicBespeak/7/12".
					if (bespeak.get(position).equals("0")&&!mCount.get(position).equals("0")&&!mCount.get(position).equals("3")) {						
						String str = idte.get(position);
						String urlDate = "/userpublicBespeak/"+userid+"/"+str;
						userpublicBespeak upb = new userpublicBespeak(urlDate, mContext);
						upb.userpublicBespeaks(urlDate, mContext);
						// build the updated list separately so it never aliases the list being read
						bespeak1 = new ArrayList<String>();
						for (int i = 0; i < bespeak.size(); i++) {
							if (i == position) {
								bespeak1.add("1");
							} else {
								bespeak1.add(bespeak.get(i));
							}
						}
						// Empties the list the caller passed in before switching to the new copy,
						// so the row at position now reads "1" and the redraw shows it as
						// reserved.
						bespeak.clear();
						bespeak = bespeak1;
						notifyDataSetChanged();
					}else if( mCount.get(position).equals("0")) {
						String str = idte.get(position);
						String urlDate = "/addlivestudyforandroid/"+userid+"/"+str;
						String strurlDate = "/getXZVideourl/"+str+"/"+userid;
						addandroidcount aac = new addandroidcount(urlDate,mContext);
						aac.addandroidcounts(urlDate,strurlDate, mContext);
					}else{
						String str = idte.get(position);
						String urlDate = "/getXZVideourl/"+str+"/"+userid;
						getXZVideourl gxv = new getXZVideourl(urlDate, mContext);
						gxv.getXZVideourls(urlDate, mContext);
					}
				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		TextView class_title;
		TextView class_image;
		TextView class_time;
		TextView down_image;
	}
}
