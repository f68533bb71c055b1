/*
 * Fetches video data from the server and opens PlayActivity with the raw response text under
 * "data", without parsing it. getVideourls shows a wait dialog, sends a GET to the base address
 * plus the given path, and closes the dialog on both success and failure. On failure it shows a
 * network toast instead of opening the player.
 */
package cn.pelveno.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.PlayActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 获取视频的位置并传到播放页面
 *
 */
public class getVideourl {

	// String 视频链接
	String urls;
	// Context 上下文对像
	Context context;
	/**
	 *  等待框
	 */
	WaitDialog waitDialog;

	/**
	 * getVideourl
	 * 
	 * @param urls
	 *            视频链接
	 * @param context
	 *            上下文对象
	 */
	public getVideourl(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	/**
	 * getVideourls()
	 * 
	 * @param urls
	 *            视频链接
	 * @param context
	 *            上下文对象
	 */
	public void getVideourls(String urls, final Context context) {
		DisplayMetrics dms = context.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		waitDialog = new WaitDialog(context, ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				waitDialog.dismiss();
				// No check is made on the body here, so even an empty reply still opens the
				// player.
				Intent intent = new Intent(context, PlayActivity.class);
				intent.putExtra("data", content);
				context.startActivity(intent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
			
		});
		
	}

	/**
	 * Shows the "no data" toast for any message posted to it, whatever the message holds.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(context, "暂无数据！", Toast.LENGTH_SHORT).show();
		}
	};

}
