/*
 * Sends feedback to the server with a GET request and reports the result. feedback shows a wait
 * dialog, strips the array brackets from the reply, and reads "flag". A flag of "1" shows a
 * success toast and closes the calling screen; any other value shows a network-settings toast, and
 * a failed request shows a network toast.
 */
package cn.pelveno.http;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户名反馈内容的保存
 *
 */
public class getfeedback {

	// String 提交反馈的链接
	String urls;
	// Context 上下文对像
	Context context;
	/**
	 *  提交后服务器返回的一个为1的标识
	 */
	String str;
	// 等待框
	WaitDialog waitDialog;

	public getfeedback(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void feedback(String urls, final Context context) {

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
				waitDialog.dismiss();
				// Turns a one-element array like [{"flag":"1"}] into {"flag":"1"} by removing
				// every "[" and the final character. An empty body stays "" and fails to parse.
				String str1 = content.replace("[", "");
				str = str1.substring(0, Math.max(0, str1.length() - 1));
				JSONObject json = null;
				try {
					json = new JSONObject(str);
					// getString also turns a numeric flag into text, so {"flag":1} gives "1" too;
					// the field str first holds the stripped body and then the flag.
					str = json.getString("flag");
					// On success the context is cast to Activity and finished, so callers must
					// pass an Activity or the cast throws ClassCastException.
					if (str.equals("1")) {
						Toast.makeText(context, "反馈成功！", Toast.LENGTH_LONG).show();
						((Activity) context).finish();
					} else {
						Toast.makeText(context, "请查看网络设置！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					// A reply that does not parse only prints the stack trace; no toast is shown
					// and the screen stays open.
					e.printStackTrace();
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
