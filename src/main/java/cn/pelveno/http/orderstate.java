/*
 * Reports an order-state change with an HTTP GET to the getUrl base address plus a caller path,
 * without a wait dialog. When the unwrapped JSON reply has a flag of "1", it chains a second
 * request through getmyvip on "/myVIPNew/" followed by userid. Other flags do nothing.
 */
package cn.pelveno.http;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class orderstate {
	String str;
	String data;
	String urls;
	String muserid;
	Context context;
	public orderstate(String urls,Context context){
		this.urls =urls;
		this.context = context;
	}
	/**
	 * context and userid are final so the anonymous handler can read them after this method
	 * returns.
	 */
	public void orderstates(String urls,final Context context, final String userid){
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul=new getUrl();
		String strurl  = gul.geturls();
		String urlDate = strurl  + urls;
		client.get(urlDate,null,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(String content) {
				//替换[]然后返回
				content = content.replace("[","");
				System.out.println(content);
				// Strips the trailing bracket, so [{"flag":"1"}] becomes {"flag":"1"}.
				content = content.substring(0, content.length() - 1);
				System.out.println(content);
				JSONObject json;
				try {
					json = new JSONObject(content);
					// Only "1" is acted on. A reply of {"flag":"0"} ends the call silently.
					if(json.getString("flag").equals("1")){
						//修改订单状态成功
						String urlDate = "/myVIPNew/" + userid;
						getmyvip mv =new getmyvip(urlDate,context);
						mv.myvip(urlDate,context);
		            }
	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
