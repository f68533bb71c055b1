/*
 * Sends a request built from the geturls() prefix and a path, then reports the server's flag as a
 * success or failure toast. The body is expected as a one-object array: the brackets are stripped,
 * the object is parsed and its flag is compared with "1". The URL and each stage of the body are
 * printed to standard output.
 */
package cn.pelveno.http;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class delorder {
	/**
	 * Holds the unwrapped body first, then is overwritten with the flag value during parsing.
	 */
	String str;
	String urls;
	String muserid;
	String data;
	Context context;

	public delorder(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void getdelorderr(String urls, final Context context, final String userid) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		System.out.println(urlDate);
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// Unwrap the single object from the "[...]" response
				String s = content.replace("[", "");
				System.out.println(s);
				str = s.substring(0, s.length() - 1);
				System.out.println(str);
				try {
					JSONObject json = new JSONObject(str);
					str = json.getString("flag");
					if (str.equals("1")) {
						Toast.makeText(context,
								"删除成功！", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context,
								"删除失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A body that does not parse or lacks a flag gives no toast at all.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context,
						"请查看网络！", Toast.LENGTH_SHORT)
						.show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
