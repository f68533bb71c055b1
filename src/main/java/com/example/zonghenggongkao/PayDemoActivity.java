/*
 * onCreate reads the order and any address from the intent and shows them, revealing the address
 * block only for express orders. In onClick, back finishes. changeadd fetches addresses and opens
 * the picker with request code 1, and onActivityResult copies its result into result, uname and
 * uphone before redrawing. pay checks that an express order has an address, then calls Billing.pay
 * and reports success to the server through orderstate.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.getUrl;
import cn.pelveno.http.orderstate;

import com.example.billing.Billing;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付界面：显示订单名称、订单号和价格。需要快递的订单（IsHaveExpress为"1"）先在
 * OrderAdrChangeActivity里选收货地址。支付交给支付服务；只有它回答已支付时才通知服务器
 * （orderstate，成功后打开我的VIP），否则订单保持未支付。
 */
public class PayDemoActivity extends Activity implements OnClickListener {
	private ImageView back;
	private TextView product_subject, product_number, product_price;
	private LinearLayout goneshow;
	private TextView userdesc, descid, changeadd;
	private Button pay;

	/**
	 * data is the order id used in the state URL; result, uname and uphone hold the chosen address
	 * and start out from the intent.
	 */
	private String data, title, price, isHaveExpress;
	private String result, uname, uphone;
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定竖屏
		setContentView(R.layout.pay_main);
		SysApplication.getInstance().addActivity(this);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// Empty when no user id is saved; the URLs built from it then end in a slash.
		userid = settings.getString("id", "");

		Intent it = getIntent();
		data = it.getStringExtra("data");// 订单id
		title = it.getStringExtra("title");
		price = it.getStringExtra("price");
		isHaveExpress = it.getStringExtra("IsHaveExpress");
		result = it.getStringExtra("result");// 收货地址
		uname = it.getStringExtra("uname");
		uphone = it.getStringExtra("uphone");

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		product_subject = (TextView) findViewById(R.id.product_subject);
		product_number = (TextView) findViewById(R.id.product_number);
		product_price = (TextView) findViewById(R.id.product_price);
		product_subject.setText(title);
		product_number.setText(it.getStringExtra("number"));
		product_price.setText(price);

		goneshow = (LinearLayout) findViewById(R.id.goneshow);
		userdesc = (TextView) findViewById(R.id.userdesc);
		descid = (TextView) findViewById(R.id.descid);
		changeadd = (TextView) findViewById(R.id.changeadd);
		changeadd.setOnClickListener(this);
		pay = (Button) findViewById(R.id.pay);
		pay.setOnClickListener(this);

		// Written as "1".equals so a missing extra counts as no express instead of throwing.
		if ("1".equals(isHaveExpress)) {
			goneshow.setVisibility(View.VISIBLE);
			showAddress();
		} else {
			goneshow.setVisibility(View.GONE);
		}
	}

	// 显示收货人和收货地址
	private void showAddress() {
		// Null and empty both mean no address yet, shown as a prompt in place of the name and
		// phone.
		if (result == null || result.equals("")) {
			userdesc.setText("");
			descid.setText("请选择收货地址");
		} else {
			userdesc.setText(uname + "  " + uphone);
			descid.setText(result);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == changeadd) {
			getAddress("/getUserAdr/" + userid, this);
		} else if (v == pay) {
			// Same emptiness rule as showAddress, so an express order cannot reach Billing.pay
			// without an address.
			if ("1".equals(isHaveExpress) && (result == null || result.equals(""))) {
				Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_SHORT).show();
			} else if (Billing.pay(data, title, price)) {
				// 支付成功，修改订单状态
				String urls = "/orderstate/" + data + "/" + userid;
				new orderstate(urls, this).orderstates(urls, this, userid);
			} else {
				Toast.makeText(this, "未支付，订单仍为待支付！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches the user's addresses and lets the user pick one in OrderAdrChangeActivity; the pick
	 * comes back in onActivityResult.
	 */
	private void getAddress(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		String urlDate = new getUrl().geturls() + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					// A reply without flag throws JSONException and ends in the same toast as a
					// flag other than "1".
					if (new JSONObject(content).getString("flag").equals("1")) {
						Intent intent = new Intent(context, OrderAdrChangeActivity.class);
						// The whole JSON reply goes to the picker as data.
						intent.putExtra("data", content);
						startActivityForResult(intent, 1);
					} else {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				// The handler's own failure handling still runs after the toast.
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the picker's request code with RESULT_OK changes the address; backing out of the
		// picker keeps the old one.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			result = intent.getStringExtra("result");
			uname = intent.getStringExtra("uname");
			uphone = intent.getStringExtra("uphone");
			showAddress();
		}
	}
}
