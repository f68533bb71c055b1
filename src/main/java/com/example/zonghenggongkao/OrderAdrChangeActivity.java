/*
 * Shows the saved addresses passed in as JSON and lets the user pick one to hand back to the
 * calling screen. onCreate takes the JSON string from the "data" extra, and setData parses it into
 * list. initView then builds the views, so setData must run first for the count and for the choice
 * between the list and the empty notice to reflect the data. Adding or editing opens
 * UserAddressActivity with request code 1, and onActivityResult reparses the returned JSON and
 * rebuilds the adapter. A static context lets edit be called without an instance reference.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

import com.example.entity.Address;
import com.example.util.OrderAdrAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAdrChangeActivity extends Activity implements
		OnClickListener {
	private ImageView back;
	private OrderAdrAdapter uaAdapter;
	private TextView titless,textView1,showtext;
	private RelativeLayout title_bar;
	private ListView adr_list;
	/**
	 * Raw JSON text whose "data" array holds objects with id, ischange, uaddress, uname, uphone
	 * and qq_group strings.
	 */
	String alldata;
	private List<Address> list = new ArrayList<Address>();
	private TextView addaddress;
	public static int ztsize = 0;
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	/**
	 * Set in onCreate so the static edit method can start activities; it points at the most
	 * recently created instance.
	 */
	private static Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定竖屏
		setContentView(R.layout.orderadrchange);
		SysApplication.getInstance().addActivity(this);
		mContext = this;

		Intent it = getIntent();
		alldata = it.getStringExtra("data");
		setData();
		initView();
	}

	private void initView() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		userid = settings.getString("id", "");
		titless = (TextView) findViewById(R.id.titless);
		textView1 = (TextView) findViewById(R.id.textView1);
		addaddress = (TextView) findViewById(R.id.addaddress);
		showtext = (TextView) findViewById(R.id.showtext);
		addaddress.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		adr_list = (ListView) findViewById(R.id.adr_list);

		// 获取屏幕分辨率相关参数，后面根据分辨率进行自适应
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);

		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ts.titleTwxt240(dm.density));
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);

		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
		linear.height = ts.title240(dm.density);
        //你已经创建1个，最多创建三个
		textView1.setText("你已创建"+list.size()+"个，最多创建三个");

		// With no entries the list is hidden and the empty notice is shown instead; in that case
		// no adapter or click listener is attached.
		if (list != null && list.size() != 0) {
			adr_list.setVisibility(View.VISIBLE);
			showtext.setVisibility(View.GONE);
			uaAdapter = new OrderAdrAdapter(list, ztsize,this);
			adr_list.setAdapter(uaAdapter);
			adr_list.setOnItemClickListener(itemcheck);
		} else {
			adr_list.setVisibility(View.GONE);
			showtext.setVisibility(View.VISIBLE);
			showtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == addaddress) {
				Intent intent = new Intent();
				intent.setClass(OrderAdrChangeActivity.this, UserAddressActivity.class);
				// Empty name, phone and id fields plus type addedit open the address form for a
				// new entry; its answer comes back in onActivityResult under request code 1.
				intent.putExtra("GetMan", "");
				intent.putExtra("GetManPhone", "");
				intent.putExtra("addressId", "");
				intent.putExtra("type", "addedit");
				intent.putExtra("addressid", 0);
				intent.putExtra("userqq", "");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1);
		}
	}

	/**
	 * Sends the tapped entry's address as result, together with its name, phone and qq_group
	 * value, sets RESULT_OK and closes, so the caller receives the choice in its own
	 * onActivityResult.
	 */
	public OnItemClickListener itemcheck = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			String str = list.get(position).getUseraddress();

			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("result", str);
			bundle.putString("uname", list.get(position).getUsername());
			bundle.putString("uphone", list.get(position).getUserphone());
			bundle.putString("userqq", list.get(position).getUserqq());
			resultIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}

	};

	public void setData() {
		try {
			// Clearing first stops a reparse from duplicating entries. If the JSON is malformed or
			// a key is missing, the exception is only printed, and the entries added before the
			// failure remain.
			list.clear();
			JSONObject mydata = new JSONObject(alldata);
			JSONArray myarrs = mydata.getJSONArray("data");
			for (int i = 0; i < myarrs.length(); i++) {
				JSONObject temp = (JSONObject) myarrs.get(i);
				Address userAdr = new Address();
				userAdr.setAddressId(temp.getString("id"));
				userAdr.setIschange(temp.getString("ischange"));
				userAdr.setUseraddress(temp.getString("uaddress"));
				userAdr.setUsername(temp.getString("uname"));
				userAdr.setUserphone(temp.getString("uphone"));
				userAdr.setUserqq(temp.getString("qq_group"));
				list.add(userAdr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Cancelled results leave the current list and views as they were.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				// The returned extra replaces alldata, and the list, count text and adapter are
				// rebuilt from it the same way setData and initView do at start.
				alldata = bundle.getString("data");
				try {
					list.clear();
					JSONObject mydata = new JSONObject(alldata);
					JSONArray myarrs = mydata.getJSONArray("data");
					for (int i = 0; i < myarrs.length(); i++) {
						JSONObject temp = (JSONObject) myarrs.get(i);
						Address userAdr = new Address();
						userAdr.setAddressId(temp.getString("id"));
						
						userAdr.setIschange(temp.getString("ischange"));
						userAdr.setUseraddress(temp.getString("uaddress"));
						userAdr.setUsername(temp.getString("uname"));
						userAdr.setUserphone(temp.getString("uphone"));
						userAdr.setUserqq(temp.getString("qq_group"));
						list.add(userAdr);
					}

					textView1.setText("你已创建"+list.size()+"个，最多创建三个");
					
					if (list != null && list.size() != 0) {
						adr_list.setVisibility(View.VISIBLE);
						showtext.setVisibility(View.GONE);
						uaAdapter = new OrderAdrAdapter(list, ztsize,this);
						adr_list.setAdapter(uaAdapter);
						adr_list.setOnItemClickListener(itemcheck);
					} else {
						adr_list.setVisibility(View.GONE);
						showtext.setVisibility(View.VISIBLE);
						showtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		}
	}

	/**
	 * Opens the form in edit mode, prefilled with the given name, phone, address id and qq value;
	 * the result returns through the same request code 1 path as adding.
	 */
	public static void edit(String uname, String uphone, String addressIdss,String userqq) {
		Intent intent = new Intent();
		intent.setClass(mContext, UserAddressActivity.class);
		intent.putExtra("GetMan", uname);
		intent.putExtra("GetManPhone", uphone);
		intent.putExtra("addressId", addressIdss);
		intent.putExtra("type", "edit");
		intent.putExtra("addressid", 0);
		intent.putExtra("userqq", userqq);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Activity) mContext).startActivityForResult(intent, 1);
	}

}
