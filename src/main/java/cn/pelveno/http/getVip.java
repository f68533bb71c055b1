/*
 * Asks the server whether the VIP order page can be shown, and opens VipActivity when it can.
 * getvips shows a wait dialog, sends a GET to the base address plus the given path, and reads an
 * integer "flag" from the JSON reply. A flag of 1 opens the page; any other flag or a parse error
 * shows a "no data" toast, and a failed request shows a network toast.
 */
package cn.pelveno.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.VipActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 获取购买vip的下单地址
 *
 */
public class getVip {

	// String 购买vip网址
	String urls;
	// Context 上下文对像
	Context context;
	/**
	 *  服务器返回的标识，为1时进入vip页面
	 */
	String str,data;
	// 等待框
	WaitDialog waitDialog;

	public getVip(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void getvips(String urls, final Context context) {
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
				// The dialog is dismissed before parsing, so it closes whatever the parse and flag
				// check lead to.
				waitDialog.dismiss();
				try {
					JSONTokener jsonParser = new JSONTokener(content);
					// The response must be a top-level JSON object. Anything else, such as an array
					// or a page of text, throws JSONException.
					JSONObject json = new JSONObject(jsonParser);
					// getInt also accepts a numeric string. A missing or non-numeric flag throws
					// JSONException, which shows the same toast as a flag other than 1.
					str = json.getInt("flag") + "";
					// getInt turns a fractional flag into an int first, so 1.5 also gives "1" and
					// opens the page, while 0 or 2 shows the toast.
					if (str.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(context, VipActivity.class);
						// The full response text is passed on, not just the flag.
						intent.putExtra("data", content);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
			
		}
	};

}
