/*
 * Sends an announcement booking request as an HTTP GET to the getUrl base address plus a caller
 * path, and shows a wait dialog until the reply. A flag of "1" in the bracket-unwrapped JSON reply
 * shows a success toast. Any other flag, or a network failure, shows the booking-failed toast, and
 * the current screen stays open in every case.
 */
package cn.pelveno.http;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心预约公告
 * */
public class userpublicBespeak {
	String data;
	/**
	 * Holds the unwrapped JSON text, then is overwritten with the flag value.
	 */
	String str;
	String urls;
	Context context;
	WaitDialog waitDialog;
	public userpublicBespeak(String urls,Context context){
		this.urls =urls;
		this.context = context;
	}
	/**
	 * 获取公告预约
	 * */
	public void userpublicBespeaks(String urls,Context context){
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
		client.get(urlDate,null,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "预约失败！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@SuppressWarnings("unused")
			@Override
			public void onSuccess(String content) {
				waitDialog.dismiss();
				//替换[]然后返回
				content = content.replace("[","");
				// For example, [{"flag":"1"}] turns into {"flag":"1"} here after the "[" was
				// removed above.
				str = content.substring(0, content.length() - 1);
				JSONObject json;
				try {
					json = new JSONObject(str);
					str = json.getString("flag");
					if(str.equals("1")){
		            	Toast.makeText(context, "预约成功！", Toast.LENGTH_LONG).show();
		            }else{
		            	Toast.makeText(context, "预约失败！", Toast.LENGTH_SHORT).show();
		            }
				} catch (JSONException e) {
					// A parse failure shows no toast, and the dialog was already dismissed at the
					// start of onSuccess.
					waitDialog.dismiss();
					e.printStackTrace();
				}
			}
		});
	}
}
