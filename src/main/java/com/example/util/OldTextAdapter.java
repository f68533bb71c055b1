/*
 * Binds NewText items to newtest_item rows showing a title, a time and a people line with a fixed
 * button label, sizing all text from one pixel size. The row count is passed in separately from
 * the list, and getView indexes the list by position, so the count must not exceed the list's
 * size.
 */
package com.example.util;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.entity.NewText;
import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;

public class OldTextAdapter extends BaseAdapter {


	private static final String TAG = "OldTextAdapter";

	private int mCount;
	private Context mContext;
	private List<NewText> texttitle = new ArrayList<NewText>();
	private int textsize;

	/**
	 * Holds the row's views on the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView textView1;
		TextView textView2;
		TextView textView3;
		Button buttonto;
	}

	public OldTextAdapter(int count, int textsize, List<NewText> texttitle,Context context) {
		this.mCount = count;
		this.mContext = context;
		this.textsize = textsize;
		this.texttitle = texttitle;

	}

	@Override
	public int getCount() {
		// Comes from the constructor, not from texttitle.size().
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the NewText item.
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
		int strs;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.newtest_item, null);

			viewHolder = new ViewHolder();

			viewHolder.textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			viewHolder.textView2 = (TextView) convertView
					.findViewById(R.id.textView2);
			viewHolder.textView3 = (TextView) convertView
					.findViewById(R.id.textView3);
			viewHolder.buttonto = (Button) convertView
					.findViewById(R.id.buttonto);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Derives a smaller size for the time and people lines: 45 gives 35, 32 gives 26, 24 gives
		// 20, 18 gives 16, and any other n gives n-1.
		if (textsize == 45) {
			strs = textsize - 10;
		} else if (textsize == 32) {
			strs = textsize - 6;
		} else if (textsize == 24) {
			strs = textsize - 4;
		} else if (textsize == 18) {
			strs = textsize - 2;
		} else
			strs = textsize - 1;

		viewHolder.textView1.setText(texttitle.get(position).getThistitle());
		viewHolder.textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		viewHolder.textView2.setText(texttitle.get(position).getThistime());
		viewHolder.textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
		viewHolder.textView3.setText(texttitle.get(position).getThispeople());
		viewHolder.textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, strs);
		// Every row shows the same label, and no click handler is attached to the button here.
		viewHolder.buttonto.setText("报告解析");
		viewHolder.buttonto.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);

		return convertView;
	}
}
