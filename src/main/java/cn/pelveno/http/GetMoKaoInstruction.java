/*
 * Checks whether the server returns anything in "dataall" for the given path. If it does,
 * ExaminationActivity opens with the whole raw JSON reply in "data". The wait dialog shown by
 * GetMoKaoInstructions is closed by whichever callback runs, and this reply is neither rewritten
 * nor split here.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.zonghenggongkao.ExaminationActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMoKaoInstruction {
	
	String urls;
	
	WaitDialog waitDialog;
	
    Context context;
	
	public GetMoKaoInstruction(String urls,Context context){
		this.urls=urls;
		this.context=context;
	}
	
	public void GetMoKaoInstructions(String urls,final Context context){
		
		DisplayMetrics dms=context.getResources().getDisplayMetrics();
		getTextSize ts=new getTextSize();
		waitDialog=new WaitDialog(context,ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		
      AsyncHttpClient client=new AsyncHttpClient();
		
		getUrl gul=new getUrl();
		String strurl=gul.geturls();
		
		String urlDate=strurl+urls;
		
		client.get(urlDate, null,new AsyncHttpResponseHandler(){
			
		@Override
		public void onSuccess( String content) {
			
			waitDialog.dismiss();
			
		try {
				
				JSONObject dataObject=new JSONObject(content);
				
				String str=dataObject.getString("dataall");
				
				// An empty string and "0" both count as nothing available and only show a toast.
				if(str.equals("") || str.equals("0")){
					Toast.makeText(context, "暂无模考！！", Toast.LENGTH_SHORT).show();
				}
				else{
					
					Intent intent=new Intent();
					intent.setClass(context, ExaminationActivity.class);
					// The full reply is forwarded, not just "dataall", so the receiving activity
					// gets the complete JSON text.
					intent.putExtra("data", content);
					context.startActivity(intent);
					
				}
				
			} catch (JSONException e) {
				// Bad JSON is only printed; the dialog is already closed and nothing opens.
				e.printStackTrace();
			}
				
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
}
