/*
 * Fetches price data and opens Vipshowh5Activity with it. getCourseMoneys shows a wait dialog,
 * GETs the geturls() prefix plus the given path, strips the array brackets and parses the single
 * object. With flag 1 it copies message, PriceType, OriginalPrice and id into fields. It passes
 * them, together with the caller's isstop value, as string extras. Any other flag shows a toast
 * asking the user to check the network settings.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.Vipshowh5Activity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class getCourseMoney {
	WaitDialog waitDialog;
	String str;
	String urls;
	String data;
	/**
	 * Filled from the message key of a flag-1 response and sent as the price extra.
	 */
	private String price = "";
	private String PriceType = "";
	private String OriginalPrice = "";
	private String id = "";
	Context context;

	public getCourseMoney(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void getCourseMoneys(String urls, final String isstop, final Context context) {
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
				// Unwrap the single object from the "[...]" response
				String s = content.replace("[", "");
				// Drops the last character after every "[" is removed, so [{"flag":"1","id":"7"}]
				// parses as one object.
				str = s.substring(0, s.length() - 1);
				try {
					JSONObject json = new JSONObject(str);
					str = json.getString("flag");
					if (str.equals("1")) {
						price = json.getString("message");
						PriceType = json.getString("PriceType");
						OriginalPrice = json.getString("OriginalPrice");
						id = json.getString("id");
						Intent intent = new Intent();
						intent.setClass(context, Vipshowh5Activity.class);
						intent.putExtra("id", id);
						intent.putExtra("price", price);
						intent.putExtra("PriceType", PriceType);
						intent.putExtra("OriginalPrice", OriginalPrice);
						intent.putExtra("isstop", isstop);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "请查看网络设置！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A missing key aborts before startActivity. Fields already read keep their
					// new values, and no toast is shown.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT)
						.show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
