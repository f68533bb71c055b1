/*
 * Submits an application with a GET to the getUrl base plus the given path, under a wait dialog,
 * and reports the server's answer in a toast. On success, when the calling context is the exam
 * page, it triggers that page's refresh by clicking its R.id.shuaxin view.
 */
package cn.pelveno.http;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.ExaminationActivity;
import com.example.zonghenggongkao.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class goapply {
	String urls;
	Context context;
	WaitDialog waitDialog;
	public goapply(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}
	
	/**
	 * A "dataall" of "0" shows the success toast and then refreshes the exam page; any other value
	 * is the server's reason and is shown as it is. An HTTP failure or an unreadable reply shows
	 * the network message.
	 */
	public void goapplys(String urls,final Context context) {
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
					String str = new JSONObject(content).getString("dataall");
					// The early returns keep the success toast and the refresh for a "0" reply
					// only. For example, {"dataall":"0"} falls through, while {"dataall":"closed"}
					// shows "closed" and stops here.
					if (!str.equals("0")) {
						Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(context,
						"报名成功！",
						Toast.LENGTH_SHORT).show();
				// Any other context gets only the toast. The cast runs after the type check, so it
				// cannot fail.
				if (context instanceof ExaminationActivity) {
					((ExaminationActivity) context).findViewById(R.id.shuaxin).performClick();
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
