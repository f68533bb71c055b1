/*
 * Fetches a small JSON record and opens the ShareSDK one-key share sheet for a link built from the
 * base string and the record's "name" value. ShareTests shows a wait dialog and GETs the relative
 * path. On success it strips the array brackets, reads "flag" and "name", initialises ShareSDK and
 * configures an OnekeyShare. Its title URL, text, URL and site URL all carry the same link. A
 * failure dismisses the dialog and shows a toast.
 */
package cn.pelveno.http;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.processDialog.WaitDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareTest {
	 /**
	  * strurl is kept as a field because onSuccess builds the share link from it after the request
	  * returns.
	  */
	 String urls,strurl;
	 Context context;
	 String str;
	 WaitDialog waitDialog;
	 /**
	  * Receives the response's "name" value, which becomes the last path segment of the shared
	  * link.
	  */
	 private String nickname="";
	 public  ShareTest(String urls,Context context) {
			this.urls=urls;
			this.context=context;
		}
	 public  void  ShareTests(String urls,  final Context context) {
			DisplayMetrics dms = context.getResources().getDisplayMetrics();	
			getTextSize ts=new getTextSize();
			int sizewait=ts.size240(dms.density);
			waitDialog=new WaitDialog(context, sizewait);
			waitDialog.setContent("正在加载...");
			waitDialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			getUrl gul=new getUrl();
			strurl=gul.geturls();
	        String urlDate=strurl+urls;
    		client.get(urlDate, null, new AsyncHttpResponseHandler() { 
    			@Override
    			public void onSuccess(String content) {
    				waitDialog.dismiss();
    				 // 去掉首尾的方括号，取出其中的JSON对象
    				 String s=content.replace("[","");
    				 // Every "[" is removed and then the last character is dropped, so the body
    				 // must end with "]". For example, [{"flag":"1","name":"n"}] becomes
    				 // {"flag":"1","name":"n"}.
    				 str = s.substring(0, s.length() - 1);
    				 JSONObject json;
					try {
						json = new JSONObject(str);
						// str is reused: it first holds the trimmed body, then the "flag" value. A
						// missing key throws JSONException, so no share sheet appears.
						str=json.getString("flag");
						nickname=json.getString("name");
						// The SDK is initialised with the same context before the OnekeyShare is
						// built and shown.
						ShareSDK.initSDK(context);
				        OnekeyShare oks = new OnekeyShare();
				         //关闭sso授权
				         oks.disableSSOWhenAuthorize();
				         
				 		oks.setTitle("示例应用");
				 		// The link is strurl + "/showvideo/" + nickname, e.g. name "abc" gives the
				 		// base string followed by "/showvideo/abc".
				 		oks.setTitleUrl(strurl+"/showvideo/"+nickname);
				 		oks.setText(strurl+"/showvideo/"+nickname);
				 		oks.setImageUrl("https://www.app.example/update_pakage/showapp.png");
				 		oks.setUrl(strurl+"/showvideo/"+nickname);
				 		oks.setComment("我是测试评论文本");
				 		oks.setSite("示例站点");
				 		oks.setSiteUrl(strurl+"/showvideo/"+nickname);
				 		// 启动分享GUI
				 		oks.show(context);
					} catch (JSONException e) {
						e.printStackTrace();
					}
    				 
    			}

    			@Override
    			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    				// Closes the dialog on failure too, so it is gone whichever way the request
    				// ends.
    				waitDialog.dismiss();
    				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
    				super.onFailure(statusCode, headers, errorResponse, e);
    			}

    			
    		});
	 
	 }
}
