/*
 * Form screen for creating or editing a delivery address. initView fills the inputs from intent
 * extras and reads the user id from preferences. The static setShowdata writes the chosen region
 * into showdata. On save, onClick checks five inputs and builds a request path, and
 * UpdateUserGetArl sends it. On success it calls gotoaddressl or gotoaddress to fetch the user's
 * address list from "/getUserAdr/"+userid. When that reply has flag "1", the raw JSON goes back as
 * the "data" extra with RESULT_OK and the screen finishes; UserAdrListActivity reads that extra.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;
import cn.user.address.CityPicker;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建地址
 */
public class UserAddressActivity extends Activity implements View.OnClickListener {
	/**
	 * UserAdrListActivity uses the same preferences name, so both screens read the same stored
	 * "id" key.
	 */
	private static final String PREFS_NAME = "MyUserInfo";
	private TextView titless; 			//标题
	private EditText peisongusername; 	//配送人姓名
	private EditText peisonguserphone; 	//配送人电话
	private ImageView back; 			//返回
	private CityPicker cityPicker; 		//省市县选择控件
	private TextView username; 			//姓名
	private TextView userphone; 		//电话
	private TextView useraddress; 		//地址
	private TextView qqid; 				//qq群
	String userqq; 						//qq群号
	private EditText userqqid; 			//qq号输入框
	private TextView userdesc; 			//详细地址
	private Button savruser; 			//保存
	private EditText peisonguserdesc; 	//配送人详细地址
	String GetMan; 						//联系人姓名
	String GetManPhone; 				//联系人电话
	String addressId; 					//地址id
	/**
	 * Pixel font size recomputed from screen density on every initView; applied with
	 * COMPLEX_UNIT_PX so Android does not scale it a second time.
	 */
	public static int ztsize = 0; 		//字体大小
	/**
	 * Static so that the static setShowdata can reach it without an instance; it holds the view of
	 * the most recently initialised instance.
	 */
	private static TextView showdata;
	/**
	 * Must not be null: both onClick and the save success handler call type.equals on it. Here
	 * "add" and "addedit" create, "addedit" also skips the server message toast, and any other
	 * value edits.
	 */
	String type; 						//type标示 add或addedit表示创建地址  其他表示修改地址
	private RelativeLayout title_bar; 	//标题栏
	private String userid; 				//用户id

	/**
	 * requestWindowFeature must run before setContentView, or Android throws when the title
	 * feature is requested after content is set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉顶部标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
		setContentView(R.layout.useraddress);
		SysApplication.getInstance().addActivity(this);
		initView();
	}

	// 初始化
	private void initView() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// An absent id yields "", which then becomes an empty path segment in the create URL and
		// in "/getUserAdr/".
		userid = settings.getString("id", "");
		GetMan = getIntent().getStringExtra("GetMan");
		GetManPhone = getIntent().getStringExtra("GetManPhone");
		addressId = getIntent().getStringExtra("addressId");
		userqq = getIntent().getStringExtra("userqq");
		type = getIntent().getStringExtra("type");
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		showdata = (TextView) findViewById(R.id.showdata);
		showdata.setOnClickListener(this);
		titless = (TextView) findViewById(R.id.titless);
		username = (TextView) findViewById(R.id.username);
		userphone = (TextView) findViewById(R.id.userphone);
		useraddress = (TextView) findViewById(R.id.useraddress);
		qqid = (TextView) findViewById(R.id.qqid);
		userdesc = (TextView) findViewById(R.id.userdesc);
		peisongusername = (EditText) findViewById(R.id.peisongusername);
		peisongusername.setText(GetMan);
		peisonguserphone = (EditText) findViewById(R.id.peisonguserphone);
		peisonguserphone.setText(GetManPhone);
		peisonguserdesc = (EditText) findViewById(R.id.peisonguserdesc);
		userqqid = (EditText) findViewById(R.id.userqqid);
		userqqid.setText(userqq);
		savruser = (Button) findViewById(R.id.savruser);
		savruser.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		DisplayMetrics dm= getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		// Used for every body text below; only the title gets the separate titleTwxt240 size.
		ztsize = ts.size240(dm.density);
		// 设置字体
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dm.density));
		username.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		userphone.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		useraddress.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		userdesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		peisongusername.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		peisonguserphone.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		peisonguserdesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		userqqid.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		qqid.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		showdata.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		//初始化 省市区控件不显示
		cityPicker.setVisibility(View.INVISIBLE);
		// The cast requires title_bar's parent to be a LinearLayout; the height is changed in
		// place on the params object during onCreate, before the first layout pass reads it.
		android.widget.LinearLayout.LayoutParams linear = (android.widget.LinearLayout.LayoutParams)title_bar.getLayoutParams();
		linear.height = ts.title240(dm.density);
	}
	
	/**
	 * 接受返回选择的	省市区
	 * @param text
	 */
	public static void setShowdata(String text) {
		// Throws a NullPointerException if called before any instance has run initView, because
		// showdata is still null then.
		showdata.setText(text);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields stored in initView.
		if(v == back){ //返回
			this.finish();
		}else if(v == savruser){ //保存
			// Checks run in order and only the first failing input gets a toast; only an exactly
			// empty string fails, so input of spaces passes.
			if (peisongusername.getText().toString().equals("")) { //收货人姓名不能为空
				Toast.makeText(this, "收货人姓名不能为空！", Toast.LENGTH_SHORT).show();
			} else if(  peisonguserphone.getText().toString().equals("")) { //收货人电话不能为空
				Toast.makeText(this, "收货人电话不能为空！", Toast.LENGTH_SHORT).show();
			} else if (showdata.getText().toString().equals("请选择")) { //省市区不能为空
				Toast.makeText(this, "省市区不能为空！", Toast.LENGTH_SHORT).show();
			} else if ( peisonguserdesc.getText().toString().equals("")) { //详细地址不能为空
				Toast.makeText(this, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
			} else if (userqqid.getText().toString().equals("")) { //QQ号不能为空
				Toast.makeText(this, "QQ号不能为空！", Toast.LENGTH_SHORT).show();
			} else {
				// "add" and "addedit" create under userid; any other type edits by addressId. The
				// path segments are name, phone, region, and qq in that order. The region text and
				// the detailed address are joined with no separator, e.g.
				// "/addUserAdrNew/{userid}/{name}/{phone}/{region}{detail}/{qq}". Field text goes
				// into the path encoded, each segment with Uri.encode.
				if (type.equals("add") || type.equals("addedit")) {
					// 创建地址  user_id，uname，uphone，uaddress，qq_group
					UpdateUserGetArl("/addUserAdrNew/"+userid+"/"+Uri.encode(peisongusername.getText().toString())+"/"+Uri.encode(peisonguserphone.getText().toString())+"/"+ Uri.encode(showdata.getText().toString()+ peisonguserdesc.getText().toString())+"/"+Uri.encode(userqqid.getText().toString()),UserAddressActivity.this);
				} else {
					// 修改地址  address_id，uname，uphone，uaddress，qq_group
					UpdateUserGetArl("/editUserAdrNew/"+addressId+"/"+Uri.encode(peisongusername.getText().toString())+"/"+Uri.encode(peisonguserphone.getText().toString())+"/"+ Uri.encode(showdata.getText().toString()+ peisonguserdesc.getText().toString())+"/"+Uri.encode(userqqid.getText().toString()),UserAddressActivity.this);
				}
			}
		} else if (v == showdata) { //显示省市区选择  按钮
			// Only shows the picker; nothing in this class hides it again.
			cityPicker.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建或修改地址
	 * @param urls
	 * @param context
	 */
	public void UpdateUserGetArl(String urls, final Context context) {
		// A new client is created per request; nothing is shared between the save call and the
		// later list fetch.
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		// The server base comes from getUrl and the path is appended as given, so each path must
		// start with "/".
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				String message;
				JSONObject json;
				try {
					// For "addedit" the save reply is not parsed and the list is fetched at once.
					// For other types the reply must be JSON with a "message" key, or the
					// JSONException branch shows the network toast and no list fetch happens.
					if (type.equals("addedit")) {
						gotoaddressl("/getUserAdr/"+userid, UserAddressActivity.this);
					} else {
						json = new JSONObject(content);
						message = json.getString("message");
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						gotoaddress("/getUserAdr/"+userid, UserAddressActivity.this);
					}
				} catch (JSONException e) {
					Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			// On HTTP failure no result is set and the screen stays open, so the user can retry
			// the save.
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	/**
	 * Fetches the address list and, when flag is "1", returns the whole reply as the "data" extra
	 * and closes this screen. Its body matches gotoaddress; it is reached only from the "addedit"
	 * path.
	 */
	public void gotoaddressl(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				JSONObject json;
				try {
					json = new JSONObject(content);
					// A reply without "flag" throws JSONException and shows "暂无消息！"; any flag
					// other than "1" shows "获取失败！" and leaves the screen open.
					if (json.getString("flag").equals("1")) {
						Intent resultIntent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("data", content);
						resultIntent.putExtras(bundle);
						UserAddressActivity.this.setResult(RESULT_OK,
								resultIntent);
						UserAddressActivity.this.finish();
					} else {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "暂无消息！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	/**
	 * Same fetch-and-return flow as gotoaddressl, reached after the save message has been shown
	 * for any type other than "addedit".
	 */
	public void gotoaddress(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				JSONObject json;
				try {
					json = new JSONObject(content);
					if (json.getString("flag").equals("1")) {
						Intent resultIntent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("data", content);
						resultIntent.putExtras(bundle);
						UserAddressActivity.this.setResult(RESULT_OK,
								resultIntent);
						UserAddressActivity.this.finish();
					} else {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					Toast.makeText(context, "暂无消息！", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
