/*
 * Chains two GET requests: when the first result has flag 1, it triggers a second request, and
 * that request's url field is opened in ShowClassActivity. Both calls build the address from the
 * geturls() prefix plus a path. Both responses arrive wrapped in square brackets, which are
 * stripped before parsing. No dialog is shown. A transport failure in either step shows a
 * check-network toast, and a parse error is only printed.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.zonghenggongkao.ShowClassActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class addandroidcount {
	String data;
	String urls;
	Context context;

	public addandroidcount(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void addandroidcounts(String urls, final String strurls,
			final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// Unwrap the single object from the "[...]" response
				String s = content.replace("[", "");
				// Every "[" in the body is removed, then the last character, taken to be "]", is
				// dropped: [{"flag":1}] becomes {"flag":1}.
				String str = s.substring(0, s.length() - 1);
				try {
					JSONObject json = new JSONObject(str);
					// getString turns a numeric flag into text, so 1 and "1" both start the second
					// request. Any other flag ends the chain with no feedback.
					if (json.getString("flag").equals("1")) {
						addandroidcountss(strurls, context);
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

	public void addandroidcountss(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				String s = content.replace("[", "");
				// Same unwrapping as the first step. Here a body without a url key throws, and no
				// activity opens.
				String str = s.substring(0, s.length() - 1);
				try {
					JSONObject json = new JSONObject(str);
					data = json.getString("url");
					Intent intent = new Intent(context, ShowClassActivity.class);
					intent.putExtra("data", data);
					context.startActivity(intent);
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
