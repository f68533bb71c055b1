/*
 * Shows a user's saved addresses, each row offering set-as-default, edit and delete actions.
 * Set-as-default and delete send a GET through gotoaddress, and when the reply's flag is "1" it
 * chains to gotoaddressl, which refetches the list and hands the raw JSON to the static
 * UserAdrListActivity.updatalist. Edit calls the static UserAdrListActivity.edit with the row's
 * fields. So list changes are reflected by the activity after the second request, not by this
 * adapter altering its own list.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.getUrl;

import com.example.entity.Address;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.UserAdrListActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAdrAdapter extends BaseAdapter {

	private List<Address> list = new ArrayList<Address>();

	private Context mContext;

	/**
	 * Used in the set-default path and in the refetch path after a successful change.
	 */
	private String userid;
	/**
	 * Pixel size applied unchanged to every text field of a row.
	 */
	private int txsize;

	private static final String TAG = "BaseAdapter";

	public UserAdrAdapter(List<Address> list, int txsize, String userid,
			Context mContext) {
		super();
		this.mContext = mContext;
		this.txsize = txsize;
		this.list = list;
		this.userid = userid;

	}

	@Override
	public int getCount() {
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
		Resources resources = mContext.getResources();
		// The same background is used for both the default and the non-default label.
		Drawable mygopay = resources.getDrawable(R.drawable.mygopay);

		ViewHolder viewHolder;
		// Child views are looked up once per inflated row and cached in its tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adr_item, null);
			viewHolder = new ViewHolder();
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.username);
			viewHolder.userphone = (TextView) convertView
					.findViewById(R.id.userphone);
			viewHolder.useraddress = (TextView) convertView
					.findViewById(R.id.useraddress);
			viewHolder.ismoren = (TextView) convertView
					.findViewById(R.id.ismoren);

			viewHolder.nameid = (TextView) convertView.findViewById(R.id.nameid);
			viewHolder.phoneid = (TextView) convertView.findViewById(R.id.phoneid);
			viewHolder.addressid = (TextView) convertView.findViewById(R.id.addressid);

			viewHolder.userqq = (TextView) convertView
					.findViewById(R.id.userqq);
			viewHolder.qqid = (TextView) convertView
					.findViewById(R.id.qqid);
			
			viewHolder.tochange = (LinearLayout) convertView
					.findViewById(R.id.tochange);
			viewHolder.todel = (LinearLayout) convertView
					.findViewById(R.id.todel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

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

			viewHolder.username.setText(list.get(position).getUsername());

			// An ischange of exactly "1" marks the default address; any other value shows the
			// set-as-default label.
			if (list.get(position).getIschange().equals("1")) {
				viewHolder.ismoren.setText("已设置默认");
				viewHolder.ismoren.setBackgroundDrawable(mygopay);
			} else {
				viewHolder.ismoren.setText("设置为默认");
				viewHolder.ismoren.setBackgroundDrawable(mygopay);
			}
			viewHolder.userphone.setText(list.get(position).getUserphone());
			viewHolder.useraddress.setText(list.get(position).getUseraddress());
			viewHolder.userqq.setText(list.get(position).getUserqq());

			viewHolder.useraddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
			viewHolder.userphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
			viewHolder.username.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
			viewHolder.nameid.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
			viewHolder.phoneid.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
			viewHolder.addressid.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
			viewHolder.userqq.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);
			viewHolder.qqid.setTextSize(TypedValue.COMPLEX_UNIT_PX, txsize);

			
			// Builds "/changeUserAdr/<addressId>/<userid>", for example "/changeUserAdr/5/7" for
			// address 5 and user 7.
			viewHolder.ismoren.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					String urlDate = "/changeUserAdr/"
							+ list.get(position).getAddressId() + "/" + userid;

					gotoaddress(urlDate, position, "edit", mContext);

				}
			});

			viewHolder.tochange.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Passes name, phone, address id and QQ of the row to the activity's static
					// edit method.
					UserAdrListActivity.edit(list.get(position).getUsername(), list.get(position).getUserphone(), list.get(position).getAddressId(), list.get(position).getUserqq()  );
				
				}
			});
			
			viewHolder.todel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Builds "/delUserAdr/<addressId>"; unlike the change path it carries no
					// userid.
					String urlDate = "/delUserAdr/"
							+ list.get(position).getAddressId();

					gotoaddress(urlDate, position, "del", mContext);

				}
			});
			

		}
		return convertView;
	}

	static class ViewHolder {
		
		
		TextView username;
		TextView userphone;
		TextView useraddress;
		TextView ismoren;
		TextView nameid;
		TextView phoneid;
		TextView addressid;
		
		TextView userqq;
		TextView qqid;
		LinearLayout tochange;
		LinearLayout todel;
	}

	/**
	 * 发送GET请求修改或删除地址，成功后重新获取地址列表
	 */
	public void gotoaddress(String urls, int position, String type,
			Context context) {

		// Each call makes its own client and prefixes the path with the base returned by
		// getUrl.geturls().
		AsyncHttpClient client = new AsyncHttpClient();

		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(final String content) {

				try {
					JSONObject jsonObject = new JSONObject(content);
					// A reply without a flag field makes getString throw JSONException, which ends
					// in the "暂无消息！" toast.
					String flag = jsonObject.getString("flag");
					if (flag.equals("1")) {

						String urlDate = "/getUserAdr/" + userid;

						// Only a flag of "1" triggers the second request that reloads the list;
						// any other flag just shows a toast.
						gotoaddressl(urlDate,mContext);
						
					} else {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					Toast.makeText(context, "暂无消息！", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				// Shows the network toast first, then lets the library's default failure handling
				// run.
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	
	
	
	/**
	 * 发送GET请求获取地址列表并刷新界面
	 */
	public void gotoaddressl(String urls, Context context) {

		AsyncHttpClient client = new AsyncHttpClient();

		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(final String content) {

				try {
					JSONObject jsonObject = new JSONObject(content);
					String flag = jsonObject.getString("flag");
					if (flag.equals("1")) {

						// The whole response text, not the parsed object, is handed to the
						// activity to rebuild its list.
						UserAdrListActivity.updatalist(content);
						
					} else {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					Toast.makeText(context, "暂无消息！", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

}
