/*
 * Fetches the user's profile with a GET to the getUrl base plus the given path, showing a wait
 * dialog until the reply arrives. The reply is expected as a one-element JSON array: onSuccess
 * strips the brackets and parses the object inside. When its flag is "1", it opens MyActivity with
 * the mobile, the name and the recipient's name, phone and address as extras. Any other flag, or a
 * reply that does not parse, shows the failure toast; an HTTP failure shows the network toast.
 */
package cn.pelveno.http;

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

public class getmy {
	String urls;
	Context context;
	WaitDialog waitDialog;
	public getmy(String urls,Context context){
		this.urls=urls;
		this.context=context;
	}
	public void getmydesc(String urls,final Context context) {
		DisplayMetrics dms = context.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		waitDialog = new WaitDialog(context, ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client =new AsyncHttpClient();
		getUrl gul =new getUrl();
		String strurl=gul.geturls();
		// The request address is the getUrl base followed directly by the path, with nothing
		// inserted between them.
		String urlDate=strurl+urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			
			public void onSuccess(String content) {
				waitDialog.dismiss();
				// unwrap the single-element JSON array
				content=content.replace("[", "");
				System.out.println(content);
				// Drops the last character, the closing ] of the array form, so [{"flag":"1"}]
				// becomes {"flag":"1"} after both steps. Math.max keeps an empty reply from giving
				// a negative index; the empty string then fails to parse and lands in the catch.
				content=content.substring(0, Math.max(0, content.length()-1));
				System.out.println(content);
				try {
					JSONObject json =new JSONObject(content);
					content=json.getString("flag");
					// All five fields are read before the flag is tested. A reply missing any of
					// them ends in the catch, with no activity and the failure toast.
					String mobile=json.getString("mobile");
					String name=json.getString("name");
					String GetMan=json.getString("GetMan");
					String GetManPhone=json.getString("GetManPhone");
					String GetAdr=json.getString("GetAdr");
					if(content.equals("1")){
						Intent intent = new Intent();
						intent.setClass(context, MyActivity.class);
						intent.putExtra("mobile", mobile);
						intent.putExtra("name", name);
						intent.putExtra("GetMan", GetMan);
						intent.putExtra("GetManPhone", GetManPhone);
						intent.putExtra("GetAdr", GetAdr);
						context.startActivity(intent);
						
					}else{
					Toast.makeText(context,
					"获取失败！",
					Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, "获取失败！", Toast.LENGTH_SHORT).show();
				}
			}

			
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context,
						"请查看网络！",
						Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
			
		});
	}
}
