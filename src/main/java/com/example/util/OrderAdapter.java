/*
 * Shows a list of Order entries with title, quantity, amount, a pay-state button and an optional
 * shipping block, with text sized from txsize. getView reuses row views through ViewHolder and
 * binds the order at the given position. It wires two click handlers: the pay button starts
 * PayDemoActivity with the order's details when getGopay is "0", and the delete icon asks the
 * hosting MyOrderActivity to remove that position. The list is stored by reference and read by
 * index on every bind and click, so changes the caller makes to it show up on the next redraw.
 */
package com.example.util;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.Order;
import com.example.zonghenggongkao.MyOrderActivity;
import com.example.zonghenggongkao.PayDemoActivity;
import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class OrderAdapter extends BaseAdapter {
	private static final String TAG = "MyAdapter";
	private Context mContext;
	/**
	 * Replaced in the constructor by the caller's list, so this initial empty list is never read.
	 */
	private List<Order> orderlist = new ArrayList<Order>();
	private int txsize;

	public OrderAdapter(List<Order> orderlist, String userid, int txsize,
			Context mContext) {
		this.orderlist = orderlist;
		this.mContext = mContext;
		this.txsize = txsize;
	}

	@Override
	public int getCount() {
		// One row per order; getItem and getItemId below return only the index.
		return orderlist.size();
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

		Resources mResources = mContext.getResources();
		Drawable mygopay = mResources.getDrawable(R.drawable.mygopay);

		final ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.pay_number = (TextView) convertView
					.findViewById(R.id.pay_number);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.pay_mouch = (TextView) convertView
					.findViewById(R.id.pay_mouch);
			viewHolder.gopay = (TextView) convertView.findViewById(R.id.gopay);
			viewHolder.delete_image = (ImageView) convertView
					.findViewById(R.id.delete_image);
			viewHolder.moneyname = (TextView) convertView
					.findViewById(R.id.moneyname);
			viewHolder.ordermon = (TextView) convertView
					.findViewById(R.id.ordermon);
			viewHolder.isshow = (LinearLayout) convertView
					.findViewById(R.id.isshow);
			viewHolder.getgooddesc = (TextView) convertView
					.findViewById(R.id.getgooddesc);
			viewHolder.postcompany = (TextView) convertView
					.findViewById(R.id.postcompany);
			viewHolder.postno = (TextView) convertView.findViewById(R.id.postno);
			viewHolder.remind = (TextView) convertView.findViewById(R.id.remind);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (orderlist.size() > 0) {
			int strs;
			// Derives the larger size: 45 gives 50, 32 gives 36, 24 gives 27, 18 gives 20, and any
			// other value gives one more, so 40 gives 41.
			if(txsize==45){
				strs = txsize+5;
			}else if(txsize==32){
				strs = txsize+4;
			}else if(txsize==24){
				strs = txsize+3;
			}else if(txsize==18){
				strs = txsize+2;
			}else{
				strs = txsize+1;
			}
			for (int i = 0; i < orderlist.size(); i++) {
				// Every pass binds the same order at position, so the row ends up the same after
				// each pass.
				viewHolder.title.setText(orderlist.get(position).getTitle());
				viewHolder.pay_mouch.setText(orderlist.get(position)
						.getPay_mouch());
				viewHolder.pay_number.setText(orderlist.get(position)
						.getPay_number());
				viewHolder.title.setTextSize(COMPLEX_UNIT_PX, strs);
				viewHolder.pay_mouch.setTextSize(COMPLEX_UNIT_PX, strs);
				viewHolder.pay_number.setTextSize(COMPLEX_UNIT_PX, strs);
				viewHolder.moneyname.setTextSize(COMPLEX_UNIT_PX, txsize);
				viewHolder.ordermon.setTextSize(COMPLEX_UNIT_PX, txsize);

				// getGopay must be non-null. "0" means unpaid and shows a pay label with the
				// delete icon, "1" shows a paid label, and any other value gets the admin-added
				// label.
				if (orderlist.get(position).getGopay().equals("0")) {
					viewHolder.gopay.setText("立即支付");
					viewHolder.gopay.setTextSize(COMPLEX_UNIT_SP, 10);
					viewHolder.delete_image.setVisibility(View.VISIBLE);
					viewHolder.gopay.setBackgroundDrawable(mygopay);
				} else if (orderlist.get(position).getGopay().equals("1")) {
					viewHolder.gopay.setText("已支付");
					viewHolder.gopay.setTextSize(COMPLEX_UNIT_SP, 13);
					viewHolder.delete_image.setVisibility(View.INVISIBLE);
					viewHolder.gopay.setBackgroundDrawable(null);
				} else {
					viewHolder.gopay.setText("管理员添加");
					viewHolder.gopay.setTextSize(COMPLEX_UNIT_SP, 10);
					viewHolder.delete_image.setVisibility(View.INVISIBLE);
					viewHolder.gopay.setBackgroundDrawable(null);
				}
				// An isshow of "1" reveals the shipping block with its description, company and
				// number; otherwise the block is removed from layout with GONE.
				if (orderlist.get(position).getIsshow().equals("1")) {
					viewHolder.isshow.setVisibility(View.VISIBLE);
					viewHolder.getgooddesc.setText(orderlist.get(position)
							.getGetgooddesc());
					viewHolder.postcompany.setText(orderlist.get(position)
							.getPostcompany());
					viewHolder.postno
							.setText(orderlist.get(position).getPostno());
					viewHolder.getgooddesc.setTextSize(COMPLEX_UNIT_PX, strs);
					viewHolder.postcompany.setTextSize(COMPLEX_UNIT_PX, strs);
					viewHolder.postno.setTextSize(COMPLEX_UNIT_PX, strs);
					viewHolder.remind.setTextSize(COMPLEX_UNIT_PX, strs);

				} else {
					viewHolder.isshow.setVisibility(View.GONE);
				}

				// Runs after the branch above, so this pixel size replaces the SP size each branch
				// set on the button.
				viewHolder.gopay.setTextSize(COMPLEX_UNIT_PX, strs);
			}
		}

		// Set outside the size check, so every returned row gets a handler bound to its own
		// position.
		viewHolder.gopay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only unpaid orders open payment; both inner branches pass the same order details
				// plus empty result, uname and uphone extras.
				if (orderlist.get(position).getGopay().equals("0")) {
					if (orderlist.get(position).getIsshow().equals("1")) {
						Intent intent = new Intent(mContext,
								PayDemoActivity.class);
						intent.putExtra("data", orderlist.get(position)
								.getOrderid());
						intent.putExtra("title", orderlist.get(position)
								.getTitle());
						intent.putExtra("number", orderlist.get(position)
								.getPay_number());
						intent.putExtra("price", orderlist.get(position)
								.getPay_mouch());
						intent.putExtra("IsHaveExpress", orderlist.get(position)
								.getIsshow());
						intent.putExtra("result","");
						intent.putExtra("uname","");
						intent.putExtra("uphone","");
						intent.putExtra("uphone","");
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								PayDemoActivity.class);
						intent.putExtra("data", orderlist.get(position)
								.getOrderid());
						intent.putExtra("title", orderlist.get(position)
								.getTitle());
						intent.putExtra("number", orderlist.get(position)
								.getPay_number());
						intent.putExtra("price", orderlist.get(position)
								.getPay_mouch());
						intent.putExtra("IsHaveExpress", orderlist.get(position)
								.getIsshow());
						intent.putExtra("result","");
						intent.putExtra("uname","");
						intent.putExtra("uphone","");
						mContext.startActivity(intent);
					}
				} else {
					// Paid and admin-added orders only print a message with the order id.
					System.out.println("已支付" + orderlist.get(position).getOrderid());
				}
			}
		});
		// Casts the context, so this adapter must be built with a MyOrderActivity context or the
		// click throws ClassCastException.
		viewHolder.delete_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				((MyOrderActivity) mContext).deleteorder(position);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView pay_number;
		TextView pay_mouch;
		TextView gopay;
		ImageView delete_image;
		TextView moneyname;
		TextView ordermon;
		LinearLayout isshow;
		TextView getgooddesc;
		TextView postcompany;
		TextView postno;
		TextView remind;
	}
}
