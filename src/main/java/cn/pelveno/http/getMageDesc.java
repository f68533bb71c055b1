/*
 * Makes two independent requests against the geturls() prefix plus a path. mageDesc shows a wait
 * dialog and parses the whole body as a JSON object; when flag is 1 it opens MageDescActivity with
 * the raw body. delmageDesc shows no dialog, unwraps a bracketed one-object body and reports only
 * a failure. Both show a check-network toast when the request itself fails.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.MageDescActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class getMageDesc {
	WaitDialog waitDialog;
	String urls;
	Context context;

	public getMageDesc(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void mageDesc(String urls, final Context context) {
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

					// Unlike delmageDesc, this method parses the body as a plain object. A
					// bracketed array here throws and is only printed, after the dialog has
					// already closed.
					JSONObject json = new JSONObject(content);
					// getString reads 1 and "1" alike. Any other flag shows the failure toast and
					// opens nothing.
					if (json.getString("flag").equals("1")) {
						Intent intent = new Intent();
						intent.setClass(context, MageDescActivity.class);
						intent.putExtra("data", content);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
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

	/**
	 * Returns before the request completes. A flag of 1 produces no visible result; only other
	 * flags or a network error show a toast.
	 */
	public void delmageDesc(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// Unwrap the single object from the "[...]" response
				String s = content.replace("[", "");
				System.out.println(s);
				// The last character is taken to be "]": [{"flag":"1"}] becomes {"flag":"1"}. An
				// empty body stays "" and fails to parse below.
				String str = s.substring(0, Math.max(0, s.length() - 1));
				System.out.println(str);

				try {
					JSONObject json = new JSONObject(str);
					// A parse error or a missing flag is only printed, so the user sees nothing in
					// that case.
					if (!json.getString("flag").equals("1")) {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
