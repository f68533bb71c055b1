/*
 * Lists the user's orders from JSON passed in the launching intent, without a fetch of its own.
 * initView sizes the title from screen density, parses each "order_list" entry into an Order whose
 * shipping fields carry display prefixes, and hands the list to OrderAdapter with the user id and
 * text size. deleteorder sends a delete request for one order and drops it from the shared list,
 * which the adapter then redraws.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.http.delorder;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.Order;
import com.example.util.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends Activity implements View.OnClickListener{
	private ImageView top_head, top_more;
	private ListView order_list;
	private RelativeLayout title_bar;
	private OrderAdapter adapter;
	private String data, userid;
	private static final String PREFS_NAME = "MyUserInfo";
	private TextView titless;
	/**
	 * Same list object given to OrderAdapter; deleteorder removes from it and then notifies the
	 * adapter.
	 */
	private List<Order> orderlist = new ArrayList<Order>();
	public static int ztsize = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.myorder);
		SysApplication.getInstance().addActivity(this);
		initView();
	}
	private void initView() {
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		userid = sp.getString("id", "");
		data = getIntent().getStringExtra("data");
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		top_more = (ImageView) findViewById(R.id.top_more);
		top_more.setOnClickListener(this);
		order_list = (ListView)findViewById(R.id.order_list);
		titless = (TextView) findViewById(R.id.titless);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
	    // Stored in the static field and passed on to OrderAdapter.
	    ztsize = ts.size240(dm.density);
	    titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
		// The title bar's parent must be a LinearLayout for this cast to succeed.
		linear.height = ts.title240(dm.density);
		try {
			JSONObject me = new JSONObject(data);
			JSONArray jsonArray = me.getJSONArray("order_list");
			// A missing key in any entry throws JSONException and ends the loop; orders added
			// before it are kept and still shown.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = (JSONObject) jsonArray.get(i);
				Order or = new Order();
				// Joins receiver name, phone and address with full-width commas after a fixed
				// label.
				or.setGetgooddesc("收货信息："+temp.getString("GetMan")+"，"+temp.getString("GetManPhone")+"，"+temp.getString("GetAdr"));
				or.setGopay(temp.getString("status"));
				or.setIsshow(temp.getString("IsHaveExpress"));
				or.setOrderid(temp.getString("id"));
				or.setPay_mouch(temp.getString("price"));
				or.setPay_number(temp.getString("order_number"));
				or.setPostcompany("快递公司："+temp.getString("ExpressCompany"));
				or.setPostno("运单编号："+temp.getString("OddNumber"));
				or.setTitle(temp.getString("title"));
				orderlist.add(or);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter = new OrderAdapter(orderlist, userid, ztsize, this);
		order_list.setAdapter(adapter);
		order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public void onClick(View v) {
		if(v == top_head) {
			finish();
		}else if(v == top_more) {
			// The static flag is set before the launch so it is in place when the new activity
			// starts.
			ConsulAtationActivity.comefrom = "1";
			Intent intent = new Intent();
			intent.setClass(this, ConsulAtationActivity.class);
			startActivity(intent);
		}
	}
	public void deleteorder(int position) {
		System.out.println("position="+position);
		String urlDate;
		// position must be a valid index in orderlist; the order's id forms the request path.
		urlDate = "/delorder/" + orderlist.get(position).getOrderid();
		delorder dor = new delorder(urlDate, MyOrderActivity.this);
		dor.getdelorderr(urlDate, MyOrderActivity.this, userid);
		// The row is removed right after the request is handed to delorder; nothing here checks
		// the server's answer first.
		orderlist.remove(position);
	    adapter.notifyDataSetChanged();
	}
}
