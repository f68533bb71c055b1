/*
 * Loads the user's VIP data and then the images for the VIP page, and opens MyVipActivity once
 * both requests finish. myvip shows the wait dialog, checks the reply's flag and, only for 1,
 * calls getimages with the path /appimageshow/3 and the raw reply. getimages opens the page with
 * that reply as "data" and the image reply as "showdata", or with an empty "showdata" if the image
 * request fails, so a flag of 1 always leads to the page. Any other flag gives the failure toast;
 * a failed first request gives the no-data toast.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.MyVipActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class getmyvip {
	String urls;
	Context context;
	WaitDialog waitDialog;

	public getmyvip(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void myvip(String urls, final Context context) {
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
					// getInt parses a numeric string too, so 1 and "1" both pass. A missing or
					// non-numeric flag throws into the catch, where only the trace is printed.
					String str=json.getInt("flag")+"";
					waitDialog.dismiss();
					if (str.equals("1")) {
						getimages("/appimageshow/3", content, context);
					} else {
						Toast.makeText(context, "获取失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "没有数据！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});
	}

	/**
	 * No dialog is shown here, because myvip has already dismissed its own before this is called.
	 */
	public void getimages(String urls, final String datas, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				Intent intent = new Intent();
				intent.setClass(context, MyVipActivity.class);
				intent.putExtra("data", datas);
				intent.putExtra("showdata", content);
				context.startActivity(intent);
			}

			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// open the page anyway, without the images
				Intent intent = new Intent();
				intent.setClass(context, MyVipActivity.class);
				intent.putExtra("data", datas);
				intent.putExtra("showdata", "");
				context.startActivity(intent);
			}

		});
	}
}
