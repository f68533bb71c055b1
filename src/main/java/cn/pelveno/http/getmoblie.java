/*
 * Checks a phone number with the server and opens SmsActivity when the reply allows it. getmoblies
 * shows a wait dialog, sends a GET to the base address plus the given path, and unwraps a
 * one-element JSON array reply. A flag of "1" opens the next screen with the number, another flag
 * shows a "not registered" toast, and a failed request shows a network toast.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.SmsActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户手机号对应用户的账号
 *
 */
public class getmoblie {

	// String 登录获取手机号对应用户信息
	String urls;
	// Context 上下文对像
	Context context;
	// 等待框
	WaitDialog waitDialog;

	public getmoblie(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void getmoblies(String urls, final String moblie,
			final Context context) {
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
				// Removing every "[" and then the last character turns [{"flag":"1"}] into
				// {"flag":"1"}; the two println calls log both steps.
				String str1 = content.replace("[", "");
				System.out.println(str1);
				String str = str1.substring(0, str1.length() - 1);
				System.out.println(str);
				JSONObject json = null;
				try {
					json = new JSONObject(str);
					String rs = json.getString("flag");
					if (rs.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(context, SmsActivity.class);
						// The number passed in as moblie, not anything from the reply, goes to the
						// next screen under the key "moble".
						intent.putExtra("moble", moblie);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "该手机号未注册！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					// A reply that does not parse is only printed; no toast is shown and no screen
					// opens.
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
