/*
 * List adapter showing chat messages, each row inflated from chat_item and bound from one
 * ChatBean. It keeps the caller's list by reference, so the count and the rows always reflect that
 * list at the moment the ListView asks. Rows are recycled through a ViewHolder stored in the
 * view's tag, and message times are epoch milliseconds shown as HH:mm:ss.
 */
package com.valsafen.downloadplayback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsafen.duobeiyun1vnnativeplaybacksdk.R;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.ChatBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One chat message per row: sender, time and text. Reads the caller's list as it stands, so the
 * caller changes it and calls notifyDataSetChanged.
 */
public class ChatAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChatBean> list;
	/**
	 * Each adapter has its own formatter; SimpleDateFormat is not thread-safe, and here it is used
	 * only from getView.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

	public ChatAdapter(Context context, List<ChatBean> list) {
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
		// Ids are positions, so a row's id changes when items are inserted or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row. The row is inflated with the parent
		// for its layout params but not attached, because the ListView adds it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_item, parent, false);
			holder = new ViewHolder();
			holder.username = (TextView) convertView.findViewById(R.id.username);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder set when it was inflated, which saves three
			// findViewById calls.
			holder = (ViewHolder) convertView.getTag();
		}
		ChatBean bean = list.get(position);
		holder.username.setText(bean.getUsername());
		// The time is formatted in the device's default time zone.
		holder.time.setText(timeFormat.format(new Date(bean.getTime())));
		holder.info.setText(bean.getMessage());
		return convertView;
	}

	private static class ViewHolder {
		TextView username;
		TextView time;
		TextView info;
	}
}
