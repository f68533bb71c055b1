/*
 * Binds each string of the given list to one row of layout item, inflating a row only when the
 * list offers none to reuse and then resetting its text and size on every bind.
 */
package com.example.util;

import java.util.List;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zonghenggongkao.NewsActivity;
import com.example.zonghenggongkao.R;

/**
 * The lessons of one tab of the course page. Items are "tab-name-id" and a row shows the name
 * ("0-暂无数据-0" shows 暂无数据) in the page's text size.
 */
public class MyListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public MyListViewAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text);
		// Takes the piece after the first dash, so "3-行测-17" gives "行测"; every item must hold a
		// dash, or index 1 does not exist.
		text.setText(list.get(position).split("-")[1]);
		// The size is read from NewsActivity.ztsize at each bind and applied in pixels, so rows
		// bound after it changes take the new size.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, NewsActivity.ztsize);
		return convertView;
	}
}
