/*
 * Requests a server path and hands the JSON answer to MyMessageActivity when its flag is 1.
 * message puts up a wait dialog whose size comes from size240 applied to the screen density. It
 * then issues an asynchronous GET whose URL is the geturls() prefix followed by the path argument.
 * Both callbacks close the dialog before reporting anything.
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

public class UpdateUserGetArl {
	/**
	 * A field rather than a local so the anonymous handler can close it; a second call overwrites
	 * it.
	 */
	WaitDialog waitDialog;
	String urls;
	Context context;

	public UpdateUserGetArl(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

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
					// Flag 1 or "1" both read as int 1 and match. Flag 0 shows the failure toast,
					// while a missing flag or a body that is not JSON raises JSONException and
					// shows the no-messages toast.
					if ((json.getInt("flag") + "").equals("1")) {
						Intent intent = new Intent();
						intent.setClass(context, MyMessageActivity.class);
						// The whole raw body is handed on, so MyMessageActivity parses it again.
						intent.putExtra("data", content);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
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
