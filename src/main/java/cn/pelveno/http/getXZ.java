/*
 * Fetches page data and opens OpenClassActivity with it when the server allows. getxzs shows a
 * wait dialog, sends a GET to the base address plus the given path, and reads "flag" from the JSON
 * reply. A flag of 1 forwards the whole reply under "data"; other values and parse errors both
 * show a "no data" toast, and a failed request shows a network toast.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.OpenClassActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取下载页面的地址，并传数据
 *
 */
public class getXZ {

	// String 通过链接获取下载页面地址
	String urls;
	// Context 上下文对像
	Context context;
	/**
	 *  服务器返回的标识，为1时才传数据
	 */
	String str;
	// 等待框
	WaitDialog waitDialog;

	public getXZ(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void getxzs(String urls, final Context context) {

		DisplayMetrics dms = context.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		waitDialog = new WaitDialog(context, ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// Closing the dialog first means it is gone whether parsing succeeds, fails or the
				// flag is rejected.
				waitDialog.dismiss();
				try {
					JSONTokener jsonParser = new JSONTokener(content);
					// The body must be a JSON object. Any other top-level value throws
					// JSONException.
					JSONObject json = new JSONObject(jsonParser);
					// A missing flag ends in the catch below, which shows "no data" too.
					str = json.getInt("flag") + "";

					// The flag is rebuilt as text, so replies of {"flag":"1"} and {"flag":1} both
					// give "1" and open the page.
					if (str.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(context, OpenClassActivity.class);
						intent.putExtra("data", content);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}

}
