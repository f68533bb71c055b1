/*
 * Logs a user in, then loads the images for the main screen before opening it. getlogins sends the
 * login GET under a wait dialog and unwraps the one-element array reply. On flag 1 it saves the id
 * and nickname through LoginActivity.SaveUserDate and calls getDownImageUrl with /appimageshow/1.
 * getDownImageUrl opens TabMenu with the image reply as "data", or an empty "data" if that request
 * fails, and finishes the calling activity either way. Because of the casts, getlogins needs a
 * LoginActivity context and getDownImageUrl needs an Activity.
 */
package cn.pelveno.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.LoginActivity;
import com.example.zonghenggongkao.TabMenu;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class login {
	String urls;
	Context context;
	/**
	 * Holds the unwrapped reply body first, then the flag read from it.
	 */
	String str;
	String data;
	WaitDialog waitDialog;

	public login(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	/**
	 * Filled from a flag 1 reply and handed to SaveUserDate; they keep their last values between
	 * calls.
	 */
	private String id = "";
	private String nickname = "";

	public void getlogins(String urls, final Context context) {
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
			public void onSuccess(String content) {
				waitDialog.dismiss();
				// unwrap the single-element JSON array
				content = content.replace("[", "");
				System.out.println(content);
				// Drops the closing ], so [{"flag":"1","id":"7"}] becomes {"flag":"1","id":"7"}.
				str = content.substring(0, content.length() - 1);
				System.out.println(str);
				try {
					JSONObject json = new JSONObject(str);
					str = json.getString("flag");
					if (str.equals("1")) {
						id = json.getString("id");
						nickname = json.getString("nickname");
						((LoginActivity) context)
								.SaveUserDate(id, nickname, "1");
						// The dialog was dismissed when the reply arrived, so no dialog covers the
						// image request.
						getDownImageUrl("/appimageshow/1", context);
					} else {
						Toast.makeText(context, "用户名密码错误！无法登录！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					waitDialog.dismiss();
					e.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}

	public void getDownImageUrl(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				// The login is already saved, so the success toast shows whether or not the images
				// load, and finish() then closes the login screen.
				Toast.makeText(context, "登录成功！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(context, TabMenu.class);
				intent.putExtra("data", content);
				context.startActivity(intent);
				((Activity) context).finish();
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// login already succeeded; continue without the images
				Toast.makeText(context, "登录成功！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent();
				intent.setClass(context, TabMenu.class);
				intent.putExtra("data", "");
				context.startActivity(intent);
				((Activity) context).finish();
			}

		});
	}
}
