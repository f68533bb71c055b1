/*
 * Requests the user's orders under a wait dialog. When the reply's flag is 1, it opens
 * MyOrderActivity with the whole reply text as its "data" extra. Any other flag shows the
 * no-orders toast, and an HTTP failure shows the network toast.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.MyOrderActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class getmyorder {
	String urls;
	Context context;
	WaitDialog waitDialog;

	public getmyorder(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void myorder(String urls, final Context context) {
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
				try {
					JSONTokener jsonParser = new JSONTokener(content);
					JSONObject json = (JSONObject) jsonParser.nextValue();
					// getInt also accepts a numeric string, so a flag of 1, "1" or 1.0 all become
					// the string "1" here. A missing or non-numeric flag throws into the catch,
					// where only the trace is printed.
					String str=json.getInt("flag")+"";
					waitDialog.dismiss();
					if (str.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(context, MyOrderActivity.class);
						// The raw text is passed rather than the parsed object, so the reply
						// reaches the next page exactly as received.
						intent.putExtra("data", content);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "暂无订单！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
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
