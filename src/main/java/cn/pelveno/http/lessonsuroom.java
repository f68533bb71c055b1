/*
 * Looks up a lesson with a GET to the getUrl base plus the given path, showing a wait dialog
 * meanwhile. It then opens ShowClassActivity with the lesson's "url" value as its "data" extra.
 * The reply is expected as a one-element JSON array, which onSuccess unwraps before parsing. No
 * flag is checked, so only the presence of "url" decides whether the page opens.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.ShowClassActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class lessonsuroom {
	String urls;
	Context context;
	/**
	 * Holds the url from the most recent successful reply.
	 */
	String data;
WaitDialog waitDialog;
	public lessonsuroom(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}
	@SuppressWarnings("deprecation")
	public void getlessonsurooms(String urls, final Context context) {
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
			@SuppressWarnings("null")
			public void onSuccess(String content) {
				waitDialog.dismiss();
				// unwrap the single-element JSON array
				content = content.replace("[", "");
				System.out.println(content);
				// Drops the closing ], so [{"url":"x"}] becomes {"url":"x"}.
				content = content.substring(0, content.length() - 1);
				System.out.println(content);
				try {
					JSONObject json = new JSONObject(content);
					data = json.getString("url");
					Intent intent = new Intent(context, ShowClassActivity.class);
					intent.putExtra("data", data);
					context.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}


			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context,
						"请查看网络！",
						Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}
}
