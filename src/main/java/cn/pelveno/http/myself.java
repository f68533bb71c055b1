/*
 * Sends a registration request as an HTTP GET to the getUrl base address plus a caller path, and
 * shows a wait dialog until the reply. The flag in the bracket-unwrapped JSON reply picks the
 * outcome. A flag of "1" opens the login screen and finishes the current Activity, "2" reports
 * that the phone number is already registered, and any other value reports that the server is
 * busy.
 */
package cn.pelveno.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.LoginActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 * */
public class myself {
	/**
	 * Holds the unwrapped JSON text first, then is overwritten with the flag value.
	 */
	String str;
	String urls;
	WaitDialog waitDialog;
	Context context;
	public myself(String urls,Context context){
		this.urls =urls;
		this.context = context;
	}
	/**
	 * 注册
	 * */
	public void PDoregister(String urls,Context context){
		//加载动画
		DisplayMetrics dms = context.getResources().getDisplayMetrics();    //屏幕信息
		getTextSize ts=new getTextSize();
		waitDialog=new WaitDialog(context,ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		System.out.println(urlDate);
		client.get(urlDate,null,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "服务器繁忙，请稍后重试！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@SuppressWarnings("unused")
			@Override
			public void onSuccess(String content) {
				//替换[]然后返回
				content = content.replace("[","");
				System.out.println(content);
				// Removes the trailing bracket left after every "[" was stripped. For example,
				// [{"flag":"2"}] leaves {"flag":"2"} here, which leads to the already-registered
				// branch.
				str = content.substring(0, content.length() - 1);
				System.out.println(str);
				JSONObject json;
				try {
					json = new JSONObject(str);
					str = json.getString("flag");
					// Dismissed only after the flag has been read. The catch block below also
					// dismisses it, so a malformed reply still closes the dialog.
					waitDialog.dismiss();
					if(str.equals("1")){
		            	//跳转页面
		            	Toast.makeText(context, "注册成功！", Toast.LENGTH_LONG).show();
		            	Intent intent = new Intent();
		            	intent.setClass(context, LoginActivity.class);
		            	// The cast below requires the context to be an Activity.
		            	context.startActivity(intent);
		            	((Activity)context).finish();
		            }else if(str.equals("2")){
		            	//注册失败弹出不可注册框
		            	Toast.makeText(context, "手机号已注册！无法注册！", Toast.LENGTH_SHORT).show();
		            }else{
		            	//提示服务器繁忙
		            	Toast.makeText(context, "服务器繁忙，请稍后重试！", Toast.LENGTH_SHORT).show();
		            }
	
				} catch (JSONException e) {
					waitDialog.dismiss();
					e.printStackTrace();
				}
			}
		});
	}
}
