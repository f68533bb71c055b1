/*
 * Sends an asynchronous GET to the geturls() prefix plus the given path and ignores the result:
 * the success body is discarded, a failure goes only to the handler's base behaviour, and no UI
 * feedback is given.
 */
package cn.pelveno.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class getNo {
	String urls;
	Context context;

	public getNo(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void getNos(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
