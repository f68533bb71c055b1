/*
 * Supplies a fixed set of video course tiles, each an image plus a category title. The row count
 * comes from the constructor, while content is chosen purely by position: positions 0 to 5 each
 * map to one drawable and one title. Title text size is derived from the size passed in, so all
 * tiles share the same scaled size.
 */
package com.example.util;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

public class VclassAdapter extends BaseAdapter {

	/**
	 * Row count as given by the caller; only positions 0 to 5 get content.
	 */
	private int mCount;

	private Context mContext;
	
	private static final String TAG = "MyAdapter";

	/**
	 * Base pixel size from which the title size is derived.
	 */
	private int textsize;

	public VclassAdapter(int count,int textsize, Context context) {
		super();
		mCount = count;
		mContext = context;
		this.textsize = textsize;
	}

	@Override
	public int getCount() {
		return mCount;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "position=" + position + ",convertView=" + convertView);
		
		ViewHolder viewHolder;
		// Inflates and looks up views only for a new tile and caches them in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vclass_item, null);
			viewHolder = new ViewHolder();
			viewHolder.vtitle = (TextView) convertView
					.findViewById(R.id.vtitle);

			viewHolder.vclass_image = (ImageView) convertView
					.findViewById(R.id.vclass_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		
		int  strs;
		
		// Enlarges the title slightly: 45 gives 50, 32 gives 36, 24 gives 27, 18 gives 20, and any
		// other value, for example 20, gives 21.
		if(textsize == 45){
			strs = textsize +5;
		}else if(textsize == 32){
			strs = textsize +4;
		}else if(textsize == 24){
			strs = textsize +3;
		}else if(textsize == 18){
			strs = textsize +2;
		}else{
			strs = textsize +1;
		}
		
		// A position above 5 sets neither image nor title, so the tile keeps what it was inflated
		// or last bound with.
		if (position == 0) {

			viewHolder.vclass_image.setImageResource(R.drawable.vclass_01);
			viewHolder.vtitle.setText("言语理解");// 视频名称
			viewHolder.vtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);

		} else if (position == 1) {

			viewHolder.vclass_image.setImageResource(R.drawable.vclass_02);
			viewHolder.vtitle.setText("判断推理");// 视频名称
			viewHolder.vtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);

		} else if (position == 2) {

			viewHolder.vclass_image.setImageResource(R.drawable.vclass_03);
			viewHolder.vtitle.setText("资料分析");// 视频名称
			viewHolder.vtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);

		} else if (position == 3) {

			viewHolder.vclass_image.setImageResource(R.drawable.vclass_04);
			viewHolder.vtitle.setText("数量关系");// 视频名称
			viewHolder.vtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);

		} else if (position == 4) {

			viewHolder.vclass_image.setImageResource(R.drawable.vclass_05);
			viewHolder.vtitle.setText("申论");// 视频名称
			viewHolder.vtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);

		} else if (position == 5) {

			viewHolder.vclass_image.setImageResource(R.drawable.vclass_07);
			viewHolder.vtitle.setText("面试");// 视频名称
			viewHolder.vtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);

		}

		return convertView;
	}

	static class ViewHolder {
		ImageView vclass_image;
		TextView vtitle;
	}
}
