/*
 * Screen listing the user's saved delivery addresses, parsed from a JSON "data" extra. The list,
 * adapter, views and context are static so that the static edit and updatalist can act without an
 * instance. onCreate parses through setData before initView decides between the list and the
 * empty-state text. Adding and editing both open UserAddressActivity for a result, and
 * onActivityResult reparses the returned JSON into the same list. Each parse reads the keys id,
 * ischange, uaddress, uname, uphone and qq_group from every element.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

import com.example.entity.Address;
import com.example.util.UserAdrAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址列表
 */
public class UserAdrListActivity extends Activity implements View.OnClickListener {
	private static final String PREFS_NAME = "MyUserInfo";
	private ImageView back; 				//返回
	private TextView titless; 				//标题
	private TextView addaddress; 			//添加地址
	private static ListView adr_list; 		//列表
	/**
	 * One list shared by every instance; each parse clears it first, so it always holds the latest
	 * reply's entries.
	 */
	private static List<Address> list = new ArrayList<Address>(); 		//地址集合
	private static UserAdrAdapter uaAdapter; 
	private static TextView textView1; 			//已创建数量提示
	private static TextView showtext; 				//无记录时显示的控件
	public static int ztsize = 0;
	private final static int ADDRESS_REQUEST_CODE = 1;
	private RelativeLayout title_bar; 		//标题栏
	private static String alldata; 			//传递的数据
	/**
	 * Set to the latest created instance; edit starts UserAddressActivity from it, so the result
	 * arrives at that instance's onActivityResult.
	 */
	private static Context mContext;
	private static String userid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉顶部标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
		setContentView(R.layout.useradrlist);
		// Must be assigned before setData, which parses this string.
		alldata = getIntent().getStringExtra("data");
		SysApplication.getInstance().addActivity(this);
		mContext = this;
		// setData runs first because initView reads list.size() to choose the list or the empty
		// text.
		setData();
		initView();
	}

	// 初始化
	private void initView() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		userid = settings.getString("id", "");
		titless = (TextView) findViewById(R.id.titless);
		textView1 = (TextView) findViewById(R.id.textView1);
		addaddress = (TextView) findViewById(R.id.addaddress);
		showtext = (TextView) findViewById(R.id.showtext);
		addaddress.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		adr_list = (ListView) findViewById(R.id.adr_list);
		DisplayMetrics dm= getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		// 设置字体
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dm.density));
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		android.widget.LinearLayout.LayoutParams linear = (android.widget.LinearLayout.LayoutParams)title_bar.getLayoutParams();
		linear.height = ts.title240(dm.density);
		// With two parsed entries this shows "你已创建2个，最多创建三个"; the limit of three is only stated in
		// the text and not checked here.
		textView1.setText("你已创建" + list.size() + "个，最多创建三个");
		// An empty list hides the ListView and shows showtext; in that case no adapter is set.
		if (list == null || list.size() == 0) {
			adr_list.setVisibility(View.GONE);
			showtext.setVisibility(View.VISIBLE);
			showtext.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		} else {
			adr_list.setVisibility(View.VISIBLE);
			showtext.setVisibility(View.GONE);
			uaAdapter = new UserAdrAdapter(list, ztsize,userid,this);
			adr_list.setAdapter(uaAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		if(v==back){ //返回
			this.finish();
		}else if(v == addaddress){ //添加地址
			//跳转创建地址页面
			Intent intent = new Intent();
			intent.setClass(this, UserAddressActivity.class);
			intent.putExtra("GetMan", "");
			intent.putExtra("GetManPhone", "");
			intent.putExtra("addressId", "");
			intent.putExtra("userqq", "");
			// "add" makes the save in UserAddressActivity create under the stored user id, and the
			// empty extras leave the form inputs blank.
			intent.putExtra("type", "add");
			intent.putExtra("addressid", 0);
			intent.putExtra("userqq", "");
			// CLEAR_TOP removes any activities above an existing UserAddressActivity in this task
			// before it is brought back.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent,ADDRESS_REQUEST_CODE);
		}
	}
	
	/**
	 * 解析数据
	 */
	public void setData() {
		// Any failure (null or malformed alldata, a missing key) is only printed. The list then
		// keeps the entries parsed so far; if the third element lacks "qq_group", two addresses
		// remain.
		try {
			list.clear();
			// Expected shape:
			// {"data":[{"id":..,"ischange":..,"uaddress":..,"uname":..,"uphone":..,"qq_group":..},
			// ...]}.
			JSONArray jsonArray = new JSONObject(alldata).getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = (JSONObject) jsonArray.get(i);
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
		case ADDRESS_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// UserAddressActivity always attaches an intent with "data" when it returns
				// RESULT_OK, so getExtras is non-null on this path.
				alldata = data.getExtras().getString("data");
				try {
					list.clear();
					JSONArray jsonArray = new JSONObject(alldata).getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject temp = (JSONObject) jsonArray.get(i);
						Address userAdr = new Address();
						userAdr.setAddressId(temp.getString("id"));
						userAdr.setIschange(temp.getString("ischange"));
						userAdr.setUseraddress(temp.getString("uaddress"));
						userAdr.setUsername(temp.getString("uname"));
						userAdr.setUserphone(temp.getString("uphone"));
						userAdr.setUserqq(temp.getString("qq_group"));
						list.add(userAdr);
					}
					// A fresh adapter is built over the same static list instead of notifying the
					// old one.
					uaAdapter = new UserAdrAdapter(list, ztsize,userid, this);
					adr_list.setAdapter(uaAdapter);
					// 刷新数量提示，有记录时显示列表
					textView1.setText("你已创建" + list.size() + "个，最多创建三个");
					// Only switches from the empty text to the list; an empty reply here leaves
					// whichever views were showing, whereas updatalist toggles both ways.
					if (list.size() != 0) {
						adr_list.setVisibility(View.VISIBLE);
						showtext.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
	/**
	 * 编辑地址 
	 * @param uname
	 * @param uphone
	 * @param addressIdss
	 * @param userqq
	 */
	public static void edit(String uname, String uphone, String addressIdss,String userqq) {
		// Requires onCreate to have run so that mContext is set. Type "edit" makes
		// UserAddressActivity update the entry by addressIdss rather than create one.
		Intent intent = new Intent();
		intent.setClass(mContext, UserAddressActivity.class);
		intent.putExtra("GetMan", uname);
		intent.putExtra("GetManPhone", uphone);
		intent.putExtra("addressId", addressIdss);
		intent.putExtra("type", "edit");
		intent.putExtra("addressid", 0);
		intent.putExtra("userqq", userqq);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Activity) mContext).startActivityForResult(intent,
				ADDRESS_REQUEST_CODE);
	}
	
	/**
	 * 更新列表数据
	 * @param dataall
	 */
	public static void updatalist(String dataall) {
		// Repeats the parse with the same keys. It then rebuilds the adapter, count text and
		// visibility on the static views, so it needs an instance to have run initView. A
		// NullPointerException from unset views is also caught and only printed.
		alldata = dataall;
		try {
			list.clear();
			JSONArray jsonArray = new JSONObject(alldata).getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = (JSONObject) jsonArray.get(i);
				Address userAdr = new Address();
				userAdr.setAddressId(temp.getString("id"));
				userAdr.setIschange(temp.getString("ischange"));
				userAdr.setUseraddress(temp.getString("uaddress"));
				userAdr.setUsername(temp.getString("uname"));
				userAdr.setUserphone(temp.getString("uphone"));
				userAdr.setUserqq(temp.getString("qq_group"));
				list.add(userAdr);
			}
			uaAdapter = new UserAdrAdapter(list, ztsize,userid, mContext);
			adr_list.setAdapter(uaAdapter);
			textView1.setText("你已创建" + list.size() + "个，最多创建三个");
			// Both views are toggled from the count, so a list emptied by this call switches back
			// to the empty-state text.
			adr_list.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
			showtext.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
