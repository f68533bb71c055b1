/*
 * Submits a second phone number as an HTTP GET to the getUrl base address plus a caller path, and
 * shows a wait dialog until the reply. A flag of "1" in the unwrapped JSON reply opens MyActivity
 * with the number and the stored nickname, then finishes the current Activity. Other flags show a
 * failure toast.
 */
package cn.pelveno.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.MyActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置第二手机号码
 * */
public class mytwomobile {
	String urls;
	Context context;
	WaitDialog waitDialog;
	public mytwomobile(String urls,Context context){
		this.urls =urls;
		this.context = context;
	}
	/**
	 * urls is expected to end with the phone number after its last slash, because the success
	 * branch reads the number from there.
	 */
	public void getmytwomobiles(String urls,Context context){
		//加载动画
		DisplayMetrics dms = context.getResources().getDisplayMetrics();    //屏幕信息
		getTextSize ts=new getTextSize();
		waitDialog=new WaitDialog(context,ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul=new getUrl();
		String strurl  = gul.geturls();
		String urlDate = strurl  + urls;
		client.get(urlDate,null,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(String content) {
				waitDialog.dismiss();
				//替换[]然后返回
				content = content.replace("[","");
				System.out.println(content);
				// Removes the trailing character left after every "[" is stripped, so
				// [{"flag":"1"}] becomes {"flag":"1"}.
				content = content.substring(0, content.length() - 1);
				System.out.println(content);
				JSONObject json;
				try {
					json = new JSONObject(content);
					if(json.getString("flag").equals("1")){
		            	//跳转到我的页面
		            	Toast.makeText(context, "设置成功！", Toast.LENGTH_LONG).show();
		            	Intent intent = new Intent();
		            	intent.setClass(context, MyActivity.class);
		            	// Takes the text after the last slash, so "/x/12345" gives "12345". If
		            	// urls has no slash, lastIndexOf returns -1 and the whole path is passed.
		            	intent.putExtra("mobile", urls.substring(urls.lastIndexOf("/") + 1));
		            	// Passes an empty string when no nickname has been saved.
		            	intent.putExtra("name", context.getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE).getString("nickname", ""));
		            	context.startActivity(intent);
		            	((Activity)context).finish();
		            }else{
		            	Toast.makeText(context, "设置失败！", Toast.LENGTH_SHORT).show();
		            }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
