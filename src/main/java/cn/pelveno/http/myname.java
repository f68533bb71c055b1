/*
 * Sends a change request as a GET to the getUrl base plus the given path, under a wait dialog. The
 * reply is expected as a one-element JSON array, which onSuccess unwraps and parses. When the flag
 * is "1", it shows the success toast and finishes the calling screen, which therefore must be an
 * Activity. Any other flag, like an HTTP failure, shows the network toast.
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

public class myname {
	String urls;
	Context context;
	String str;
	String data;
	WaitDialog waitDialog;
	public myname(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}
	public void getmynames(String urls, final Context context) {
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
				// Drops the closing ], so [{"flag":"1"}] becomes {"flag":"1"}.
				content = content.substring(0, content.length() - 1);
				System.out.println(content);
				try {
					JSONObject json = new JSONObject(content);
					content = json.getString("flag");
					if (content.equals("1")) {
						Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT)
								.show();
						((Activity)context).finish();
					} else {
						Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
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
}
