/*
 * Shows a list of Address entries with name, phone, address and QQ values, all sized to txsize
 * pixels. getView reuses row views through ViewHolder. Each row's tochange area gets a click
 * handler that passes that entry's username, phone, address id and QQ value to the static
 * OrderAdrChangeActivity.edit.
 */
package com.example.util;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.Address;
import com.example.zonghenggongkao.OrderAdrChangeActivity;
import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;

public class OrderAdrAdapter extends BaseAdapter {
	private static final String TAG = "BaseAdapter";
	private Context mContext;
	private List<Address> list = new ArrayList<Address>();
	private int txsize;

	/**
	 * Keeps the caller's list by reference, so later edits to it show after notifyDataSetChanged.
	 */
	public OrderAdrAdapter(List<Address> list, int txsize, Context mContext) {
		this.mContext = mContext;
		this.txsize = txsize;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One row per address; getItem and getItemId return only the index.
		return list.size();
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

		final ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.orderadr_item, null);
			viewHolder = new ViewHolder();

			viewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			viewHolder.userphone = (TextView) convertView
					.findViewById(R.id.userphone);
			viewHolder.useraddress = (TextView) convertView
					.findViewById(R.id.useraddress);
			viewHolder.tochange = (LinearLayout) convertView
					.findViewById(R.id.tochange);

			viewHolder.nameid = (TextView) convertView.findViewById(R.id.nameid);
			viewHolder.phoneid = (TextView) convertView
					.findViewById(R.id.phoneid);
			viewHolder.addressid = (TextView) convertView
					.findViewById(R.id.addressid);
			viewHolder.userqq = (TextView) convertView.findViewById(R.id.userqq);
			viewHolder.qqid = (TextView) convertView.findViewById(R.id.qqid);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// With an empty list no row is requested, so binding happens only when entries exist.
		if (list.size() > 0) {

			int strs;
			if (txsize == 45) {
				strs = txsize + 2;
			} else if (txsize == 32) {
				strs = txsize + 4;
			} else if (txsize == 24) {
				strs = txsize + 3;
			} else if (txsize == 18) {
				strs = txsize + 2;
			} else {
				strs = txsize + 1;
			}

			// Binds the four values from the address at this position; each getter result is shown
			// as returned.
			viewHolder.username.setText(list.get(position).getUsername());
			viewHolder.userphone.setText(list.get(position).getUserphone());
			viewHolder.useraddress.setText(list.get(position).getUseraddress());
			viewHolder.userqq.setText(list.get(position).getUserqq());

			// Value views and their nameid, phoneid, addressid and qqid label views all use the
			// same txsize pixel size.
			viewHolder.useraddress.setTextSize(COMPLEX_UNIT_PX, txsize);
			viewHolder.userphone.setTextSize(COMPLEX_UNIT_PX, txsize);
			viewHolder.username.setTextSize(COMPLEX_UNIT_PX, txsize);
			viewHolder.nameid.setTextSize(COMPLEX_UNIT_PX, txsize);
			viewHolder.phoneid.setTextSize(COMPLEX_UNIT_PX, txsize);
			viewHolder.addressid.setTextSize(COMPLEX_UNIT_PX, txsize);
			viewHolder.userqq.setTextSize(COMPLEX_UNIT_PX, txsize);
			viewHolder.qqid.setTextSize(COMPLEX_UNIT_PX, txsize);
			// The handler captures this position, and the list is read again on click, so it sends
			// whatever entry sits there at click time.
			viewHolder.tochange.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Passes the address id rather than the address text, together with name,
					// phone and QQ.
					OrderAdrChangeActivity.edit(list.get(position).getUsername(), list.get(position).getUserphone(),
							list.get(position).getAddressId(), list.get(position).getUserqq());
				}
			});
		}
		return convertView;
	}

	static class ViewHolder {
		TextView username;
		TextView userphone;
		TextView useraddress;
		LinearLayout tochange;
		TextView nameid;
		TextView phoneid;
		TextView addressid;
		TextView userqq;
		TextView qqid;
	}

}
