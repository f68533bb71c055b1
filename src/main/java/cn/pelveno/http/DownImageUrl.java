/*
 * Fetches a server path and opens DownTabActivity with the reply. The address is the
 * getUrl.geturls() prefix followed by imageurl, and the GET runs asynchronously, so
 * getDownImageUrl returns before either callback runs. On success the response body goes in the
 * "data" extra.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;

import com.example.zonghenggongkao.DownTabActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class DownImageUrl {
	
	String urls,data,str;
	Context context;
	
	public DownImageUrl(String urls,Context context){
		this.urls=urls;
		this.context=context;
	}
	
	public void getDownImageUrl(String imageurl,final Context context){
		
		AsyncHttpClient client=new AsyncHttpClient();
		
		getUrl gul=new getUrl();
		String strurl=gul.geturls();
		
		String urlDate=strurl+imageurl;
		
		client.get(urlDate, null,new AsyncHttpResponseHandler(){
			
		@Override
		public void onSuccess( String content) {
			
			Intent intent=new Intent();
			intent.setClass(context, DownTabActivity.class);
			intent.putExtra("data", content);
			context.startActivity(intent);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			
			// A failed request still opens DownTabActivity, with "data" set to an empty string, so
			// that screen gets an empty body on failure.
			Intent intent=new Intent();
			intent.setClass(context, DownTabActivity.class);
			intent.putExtra("data", "");
			context.startActivity(intent);
			
		}
		

	});
}

}
