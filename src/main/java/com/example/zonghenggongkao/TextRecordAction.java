/*
 * Loads the user's answer records from the server and lists them. onCreate reads the stored user
 * id, computes a density-based text size and requests "/practiceList/<id>". On success, setdata
 * splits "dataall" into five parallel lists, and a new TextRecordAdapter receives them together
 * with the user id. On failure, a network toast is shown. A first press of the back key exits
 * through TabSysApplication.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.util.TextRecordAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题记录
 * */
public class TextRecordAction extends Activity {

	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;

	private TextRecordAdapter adapter;
	private List<String> title = new ArrayList<String>();
	private List<String> class_time = new ArrayList<String>();
	private List<String> mCount = new ArrayList<String>();
	private List<String> idte = new ArrayList<String>();
	private List<String> bespeak = new ArrayList<String>();
	private String data;

	private ListView class_list;// 记录列表
	/**
	 * Text size in pixels from size240; it is set before the request starts, so the adapter built
	 * in the callback always sees it.
	 */
	private int txsize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.textrecord);
		TabSysApplication.getInstance().addActivity(this);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The id is read before the request path is built; if no id is stored, the path becomes
		// "/practiceList/".
		userid = settings.getString("id", "");//获得id
		// 获取手机分别率
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// 获取字体
		getTextSize ts = new getTextSize();
		txsize = ts.size240(dm.density);
		// 竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		class_list = (ListView) findViewById(R.id.class_list);// 记录列表
		// 获取数据
		String urlDate = "/practiceList/" + userid;
		// The list stays empty until the asynchronous reply arrives, because no adapter is set
		// before then.
		getPracticeList(urlDate, this);
	}

	/**
	 * 获取答题记录
	 * */
	public void getPracticeList(String urls, final Context context) {
		// 创建请求客户端对象
		AsyncHttpClient client = new AsyncHttpClient();
		// 创建Url对象
		getUrl urlGetter = new getUrl();
		// 获取url
		String strurl = urlGetter.geturls();
		// 拼接完整的地址
		String urlDate = strurl + urls;
		// 执行异步请求的方法
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			// 请求成功的回调
			public void onSuccess(String content) {
				data = content;
				// setdata must fill the lists before the adapter is built from them.
				setdata();
				adapter = new TextRecordAdapter(title, class_time, mCount, idte,
						userid, txsize,bespeak,TextRecordAction.this);
				class_list.setAdapter(adapter);
			}

			// 请求失败的回调
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// No adapter is set on failure, so the list stays blank.
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT)
						.show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	private void setdata() {
		JSONObject allString = null;// 字符总对象
		String dataall;// 记录数据，各条以||分隔，字段以$$分隔
		try {
			// The lists are not cleared here, so each call appends to whatever earlier calls left.
			allString = new JSONObject(data);
			dataall = allString.getString("dataall");
			// Only an empty string means no records, unlike the team screen, which also treats "0"
			// as empty.
			if (dataall.equals("")) {// 没有记录时
			} else {// 有记录时，将数据拆分
				String[] knowall = dataall.split("\\|\\|");
				for (int i = 0; i < knowall.length; i++) {
					// Each record needs at least eight fields: 1 title, 2 time text, 4 goes to
					// bespeak, 5 the result, 6 the status, 7 the id.
					String[] allthing = knowall[i].split("\\$\\$");
					title.add(allthing[1]);
					// With status "继续练习", the row shows 未完成 instead of field 5, so
					// "2024$$...$$继续练习" displays as "<time> 答题情况： 未完成".
					if (allthing[6].equals("继续练习")) {// 未完成练习
						class_time.add(allthing[2] + " 答题情况：" + " " + "未完成");
					}else{
						class_time.add(allthing[2] + " 答题情况：" + " " + allthing[5]);
					}
					bespeak.add(allthing[4]);
					// The raw status text is kept separately so the adapter receives it unchanged.
					mCount.add(allthing[6]);
					idte.add(allthing[7]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated press exits; the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}

}
