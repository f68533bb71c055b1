/*
 * Requests a path relative to the base string from getUrl and, on both paths, opens LoginActivity
 * and finishes the calling screen. On success the response body is passed as "data", and on
 * failure an empty string is passed. No wait dialog is shown while the request runs.
 */
package cn.pelveno.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.zonghenggongkao.LoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class ImageUrl {
	 String urls;
	 Context context;
	 String str,data;
	 public  ImageUrl(String urls,Context context) {
			this.urls=urls;
			this.context=context;
		}
	 /**
	  * Returns at once; the screen change happens later in a callback. context is final so both
	  * callbacks can use it.
	  */
	 public  void  getImageUrls(String urls,final Context context) {
			AsyncHttpClient client = new AsyncHttpClient();
			getUrl gul=new getUrl();
			String strurl=gul.geturls();
			String urlDate=strurl+urls;
				client.get(urlDate, null, new AsyncHttpResponseHandler() { 
				@Override
				public void onSuccess(String content) {
					Intent intent = new Intent();
		            intent.setClass(context,LoginActivity.class);
		            intent.putExtra("data", content);
		            // context must be an Activity, because the next line casts it in order to
		            // finish the calling screen after LoginActivity starts.
		            context.startActivity(intent);
		            ((Activity) context).finish();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					// Here the base-class handler runs first, before the navigation, and the empty
					// "data" extra is what separates this path from success.
					super.onFailure(statusCode, headers, errorResponse, e);
					Intent intent = new Intent();
		            intent.setClass(context,LoginActivity.class);
		            intent.putExtra("data", "");
		            context.startActivity(intent);
		            ((Activity) context).finish();
				}

				
			});
	 }
}
