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

/**
 * 获取页面传来的数据并判断数据有效性并传数据
 *
 */
public class getXZVideourl {

	// String 页面传来视频链接
	String urls;
	// Context 上下文对像
	Context context;
	/**
	 *  表示视频链接
	 */
	String data;

	public getXZVideourl(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}
	
	/**
	 * getXZVideourls()
	 * 
	 * @param urls
	 *            视频链接
	 * @param context
	 *            上下文对象
	 */
	public void getXZVideourls(String urls, final Context context) {
		// This request shows no wait dialog, so neither callback has one to dismiss.
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				// Expects a one-element array such as [{"url":"x"}]. Every "[" is removed and then
				// the last character, leaving {"url":"x"}. An empty body stays "" and fails to parse.
				String	str1 = content.replace("[", "");
				String	 str = str1.substring(0, Math.max(0, str1.length() - 1));
				JSONObject json=null;
				try {
					json= new JSONObject(str);
					// Only the "url" value is passed on, not the whole body.
					data=json.getString("url");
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
