/*
 * Fetches a name from the server and opens a OnekeyShare sheet whose links end in /showvideo/ plus
 * that name. getencrypttests shows a wait dialog and GETs the geturls() prefix plus the given
 * path. It strips the array brackets from the body, reads name, and builds the share with that
 * prefix in every link. A network failure closes the dialog and shows a toast; a parse error
 * closes the dialog but shows nothing.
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

public class encrypttest {
	String str;
	WaitDialog waitDialog;
	String urls;
	/**
	 * Kept as a field because the success callback reuses the same prefix to build the share
	 * links.
	 */
	String strurl;
	Context context;

	public encrypttest(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	private String nickname = "";

	public void getencrypttests(String urls, final Context context) {
		DisplayMetrics dms = context.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		waitDialog = new WaitDialog(context, ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				waitDialog.dismiss();
				// Unwrap the single object from the "[...]" response
				String s = content.replace("[", "");
				str = s.substring(0, s.length() - 1);
				try {
					JSONObject json = new JSONObject(str);
					str = json.getString("flag");
					nickname = json.getString("name");
					// ShareSDK is initialised with the context before the OnekeyShare is built and
					// shown. With name abc, each link becomes the prefix followed by
					// /showvideo/abc.
					ShareSDK.initSDK(context);
					OnekeyShare oks = new OnekeyShare();
					oks.disableSSOWhenAuthorize();
					oks.setTitle("明远学堂");
					oks.setTitleUrl(strurl + "/showvideo/" + nickname);
					oks.setText(strurl + "/showvideo/" + nickname);
					oks.setImageUrl("https://www.app-host.example/update_pakage/showapp.png");
					oks.setUrl(strurl + "/showvideo/" + nickname);
					oks.setComment("我是测试评论文本");
					oks.setSite("明远国学堂");
					oks.setSiteUrl(strurl + "/showvideo/" + nickname);
					oks.show(context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT)
						.show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
