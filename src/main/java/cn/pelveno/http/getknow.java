/*
 * Loads a news item in two chained requests and opens NewsActivity with both results. getknows
 * fetches the item from the base address plus the given path, and on success passes that body to
 * getImage. getImage fetches a second resource from a fixed path, then starts the activity with
 * the title, the item body as "data" and the second body as "showdata". A failed first request
 * shows a network toast and opens nothing.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.NewsActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 获取具体新闻
 *
 */
public class getknow {

	// String 表示新闻链接
	String urls;
	// Context 表示上下文对象
	Context context;
	// 等待框
	WaitDialog waitDialog;

	public getknow(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void getknows(String urls, final String name,
			final Context context) {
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
				// getImage only starts an asynchronous request and returns, so the dialog closes
				// on the next line before the second reply arrives.
				getknow.this.getImage("/appimageshow/2", content, name, context);
				waitDialog.dismiss();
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

	/**
	 * data and name reach the callbacks unchanged; only the showdata extra depends on this
	 * request.
	 */
	public void getImage(String urls, final String data, final String name,
			final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

				Intent intent = new Intent();
				intent.setClass(context, NewsActivity.class);
				intent.putExtra("title", name);
				intent.putExtra("data", data);
				intent.putExtra("showdata", content);
				context.startActivity(intent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed second request still opens the page, with an empty "showdata", so the
				// item is shown without the extra content.
				super.onFailure(statusCode, headers, responseBody, error);
				Intent intent = new Intent();
				intent.setClass(context, NewsActivity.class);
				intent.putExtra("title", name);
				intent.putExtra("data", data);
				intent.putExtra("showdata", "");
				context.startActivity(intent);
			}

		});
	}
}
