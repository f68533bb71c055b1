/*
 * Shows a wait dialog while fetching a path relative to the base string from getUrl.geturls(),
 * then opens TeamQuestionsAction. A successful response body is passed unparsed as the "data"
 * extra. A failure closes the dialog and shows a toast asking the user to check the network, and
 * no screen is opened. The dialog is held in a field so the callbacks can close the same dialog
 * that was shown before the request.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.TeamQuestionsAction;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class TeamQuestron {
	    String urls;
	    Context context;
	    WaitDialog waitDialog;
	    public  TeamQuestron(String urls,Context context) {
	 		this.urls=urls;
	 		this.context=context;
	 	}
	    /**
	     * Returns before the request completes; the next screen is started from the callback.
	     * context is final so the anonymous handler can capture it.
	     */
	    public  void  getTeamQuestrons(String urls, final Context context) {
			DisplayMetrics dms = context.getResources().getDisplayMetrics();	
			getTextSize ts=new getTextSize();
			int sizewait=ts.size240(dms.density);
			waitDialog=new WaitDialog(context, sizewait);
			waitDialog.setContent("正在加载...");
			waitDialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			getUrl gul=new getUrl();
			String strurl=gul.geturls();
			// The request address is the base string immediately followed by urls.
			String urlDate=strurl+urls;
				client.get(urlDate, null, new AsyncHttpResponseHandler() { 
				@Override
				public void onSuccess(String content) {
					waitDialog.dismiss();
					Intent intent = new Intent();
		            intent.setClass(context,TeamQuestionsAction.class);
		            // The raw body is forwarded unchanged; no parsing happens in this class.
		            intent.putExtra("data", content);
		            context.startActivity(intent);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					// The dialog is closed on this path too, so a failed request does not leave it
					// showing.
					waitDialog.dismiss();
					Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
					super.onFailure(statusCode, headers, errorResponse, e);
				}

				
			});
	 }
}
