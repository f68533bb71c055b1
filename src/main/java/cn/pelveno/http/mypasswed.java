/*
 * Sends a password-change request as an HTTP GET to the base address from getUrl plus a
 * caller-supplied path, and shows a wait dialog until the asynchronous reply arrives. The reply is
 * taken as a bracket-wrapped JSON object with a "flag" field. A flag of "1" clears the stored
 * login marker and moves to the login screen, and any other flag shows a failure toast.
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
 * 更改个人密码
 * */
public class mypasswed {
	String urls;
	Context context;
	/**
	 * Replaced on each call and dismissed by whichever callback runs, so only the latest dialog is
	 * closed.
	 */
	WaitDialog waitDialog;
	public mypasswed(String urls,Context context){
		this.urls =urls;
		this.context = context;
	}
	/**
	 * Reads its own urls and context arguments, not the fields the constructor set. On success the
	 * context is cast to Activity and finished.
	 */
	public void getmypassweds(String urls,Context context){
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
						// Drops the last character, which is assumed to be the closing bracket.
						// For example, [{"flag":"1"}] becomes {"flag":"1"}] after the replace and
						// {"flag":"1"} here. An empty body would make substring throw.
						content = content.substring(0, content.length() - 1);
						System.out.println(content);
						JSONObject json;
						try {
							json = new JSONObject(content);
							if(json.getString("flag").equals("1")){
				            	//跳转到登陆页面
				            	Toast.makeText(context, "修改成功！", Toast.LENGTH_SHORT).show();
				            	// Opens login and finishes this screen so Back does not return to
				            	// it. The user is logged out first, so login asks for the new password.
				            	context.getSharedPreferences("MyUserInfo", Context.MODE_PRIVATE).edit().putString("islogin", "0").commit();
				            	Intent intent = new Intent();
				            	intent.setClass(context, LoginActivity.class);
				            	context.startActivity(intent);
				            	((Activity)context).finish();
				            }else{
				            	Toast.makeText(context, "修改失败！", Toast.LENGTH_SHORT).show();
				            }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
