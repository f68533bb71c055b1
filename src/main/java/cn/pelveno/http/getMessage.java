/*
 * Loads a JSON response and forwards it unchanged to MyMessageActivity when the server marks it
 * with flag 1. The wait dialog is created and shown before the asynchronous GET starts. It is
 * dismissed first thing in either callback, so the toasts and the activity launch happen after it
 * closes.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.MyMessageActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class getMessage {
	/**
	 * Stored on the instance because the callbacks run later and need it; calling message twice
	 * before the first reply replaces the reference.
	 */
	WaitDialog waitDialog;
	String urls;
	Context context;

	public getMessage(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	/**
	 * Shows a wait dialog, fetches base URL plus urls, and opens MyMessageActivity with the raw body
	 * when flag is 1.
	 */
	public void message(String urls, final Context context) {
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
				try {
					JSONTokener jsonParser = new JSONTokener(content);
					JSONObject json = (JSONObject) jsonParser.nextValue();
					// getInt takes 1 or "1", and the comparison is done on its text form.
					if ((json.getInt("flag") + "").equals("1")) {
						Intent intent = new Intent();
						intent.setClass(context, MyMessageActivity.class);
						intent.putExtra("data", content);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					// Reached when the body does not parse or has no flag key; the activity is not
					// opened in that case.
					Toast.makeText(context, "暂无消息！", Toast.LENGTH_SHORT).show();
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
