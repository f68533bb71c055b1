/*
 * Runs three chained requests on one instance before opening an exam screen. PersonInMoKao shows
 * the wait dialog and asks whether the user may enter, and a "dataall" of "0" leads to
 * GetMokaoLists. GetMokaoLists builds answerList from the question records and then calls
 * GetMokaoTime, which opens ExamAnswerActivity or TimeShowActivity depending on the start time.
 * The dialog and the list are fields shared by all three steps. GetMokaoLists and GetMokaoTime
 * therefore rely on PersonInMoKao having created the dialog, and the dialog stays open until the
 * last step closes it or a step fails.
 */
package cn.pelveno.http;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.example.processDialog.WaitDialog;
import com.example.textview.StrReplace;
import com.example.zonghenggongkao.ExamAnswerActivity;
import com.example.zonghenggongkao.TimeShowActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMokaoList {
	
	String urls;
	
	WaitDialog waitDialog;
	
	Context context;
	
	/**
	 * Filled by GetMokaoLists and read by GetMokaoTime. It is never cleared, so it also keeps
	 * records from earlier runs on this instance.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();
	
	public GetMokaoList(String urls,Context context){
		this.urls=urls;
		this.context=context;
	}

	public void PersonInMoKao(String urls,final String name,final String mokaoid,final Context context){
		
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
		public void onSuccess(String content) {
			
			try {

				if(content.contains("$$||")){
					content=content.replace("$$||", "||");
				}
				
				JSONObject dataObject=new JSONObject(content);
				
				String str=dataObject.getString("dataall");
				
				// "0" means the user may take the exam; anything else is a message to show
				if(str.equals("0")){
					// The dialog is left open here; a later request in the chain closes it.
					GetMokaoLists("/GetMokaoList/"+mokaoid,name,mokaoid, context);
				}
				else{
					waitDialog.dismiss();
					Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
				}
				
			} catch (JSONException e) {
				waitDialog.dismiss();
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


public void GetMokaoLists(String urls,final String name,final String mokaoid,final Context context){
	
	AsyncHttpClient client=new AsyncHttpClient();
	
	getUrl gul=new getUrl();
	String strurl=gul.geturls();
	
	String urlDate=strurl+urls;
	
	client.get(urlDate, null,new AsyncHttpResponseHandler(){
		
	@Override
	public void onSuccess( String content) {
		
		try {

			if(content.contains("$$||")){
				content=content.replace("$$||", "||");
			}
			
			JSONObject dataObject=new JSONObject(content);
			
			String str=dataObject.getString("dataall");
			
			StrReplace srp=new StrReplace();
			
			str=srp.strtostr(str);
			
			// An exam without questions opens nothing.
			if(str.equals("")){
				// The dialog must be closed here because no later step runs to close it.
				waitDialog.dismiss();
				return;
			}
			
			String[] knowall=str.split("\\|\\|");
			
			for(int i=0;i<knowall.length;i++){
				
				// These records carry 14 fields (indices 0 to 13), a layout different from the
				// practice lists, and no correct-answer field is read.
				String[] allthing=knowall[i].split("\\$\\$");
			
			    Answer asw=new Answer();
			    
			 	asw.setTid(Integer.valueOf(allthing[0]));
			 	
				asw.setTesttitle(allthing[1]);
				
				asw.setTestid(String.valueOf(i));
				
				asw.setTestA(allthing[2]);
				
				asw.setTestB(allthing[3]);
				
				asw.setTestC(allthing[4]);
				
				asw.setTestD(allthing[5]);
				
				// Field 6 is the material flag here: "0" means none, otherwise the text is field
				// 13.
				if(allthing[6].equals("0")){
					asw.setMaterial("");
				}
				else{
					asw.setMaterial(allthing[13]);
				}
				
				// Every question starts with an empty user answer.
				asw.setUseranswer("");
				
				
				// Fields 7 to 12 are joined as 7, 9, 11, 8, 10, 12, so values a to f give
				// "a,c,e,b,d,f".
				asw.setKnowall(allthing[7]+","+allthing[9]+","+allthing[11]+","+allthing[8]+","+allthing[10]+","+allthing[12]);
				
				asw.setOneknow(allthing[7]);
				
				answerList.add(asw);
			              
		 }   
			// Runs only after every record has been added, so the list is complete when
			// GetMokaoTime reads it.
			GetMokaoTime("/GetBeginTime/"+mokaoid,name,mokaoid, context);
			
			} catch (JSONException e){
			waitDialog.dismiss();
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

public void GetMokaoTime(String urls,final String name,final String mokaoid,final Context context){

AsyncHttpClient client=new AsyncHttpClient();

getUrl gul=new getUrl();
String strurl=gul.geturls();

String urlDate=strurl+urls;

client.get(urlDate, null,new AsyncHttpResponseHandler(){
	
@Override
public void onSuccess( String content) {
	
	// This is the last step, so the dialog closes before parsing and stays closed whatever the
	// outcome.
	waitDialog.dismiss();
 
  try {
	
	JSONObject dataObject=new JSONObject(content);
	
	String str=dataObject.getString("dataall");
	
	// A non-numeric value throws NumberFormatException, which the JSONException handler does not
	// catch.
	int strTime=Integer.valueOf(str);
	
	// exam already started: answer directly, otherwise show the countdown
	if(strTime <=0){
		Intent intent=new Intent();
		intent.setClass(context, ExamAnswerActivity.class);
		Bundle bdl=new Bundle();
		intent.putExtra("title", name);
        bdl.putSerializable("listobj", (Serializable) answerList);
        intent.putExtras(bdl);
        intent.putExtra("showid", "0");
        intent.putExtra("mokaoid", mokaoid);
        context.startActivity(intent);
	}else{
		Intent intent=new Intent();
		intent.setClass(context, TimeShowActivity.class);
		Bundle bdl=new Bundle();
		intent.putExtra("title", name);
        bdl.putSerializable("listobj", (Serializable) answerList);
        intent.putExtras(bdl);
        intent.putExtra("showid", "0");
        intent.putExtra("mokaoid", mokaoid);
        intent.putExtra("timee", str);
        context.startActivity(intent);
	}

    
  } catch (JSONException e) {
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
