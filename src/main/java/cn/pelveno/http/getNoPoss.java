/*
 * Issues an asynchronous GET to the geturls() prefix joined with the path argument and does
 * nothing with the outcome.
 */
package cn.pelveno.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class getNoPoss {
	String urls;
	Context context;

	public getNoPoss(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	public void getNoPosss(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			// The body is ignored, and the method returns before the request finishes, so a caller
			// cannot observe whether it succeeded.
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
