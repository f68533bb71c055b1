/*
 * Loads questions for answering, turns each record into an Answer and opens AnswerActivity at the
 * first question the user has not answered. GetLianXiToWrites shows a wait dialog and sends an
 * asynchronous GET to the geturls() prefix plus the path. The success callback closes the dialog
 * and parses "dataall" into records split by "||" and fields split by "$$", using the same field
 * positions as GetLianXiList.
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
import com.example.zonghenggongkao.AnswerActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLianXiToWrite {
	
    String urls;
	
	Context context;
	
	WaitDialog waitDialog;
	
	/**
	 * Never cleared, so repeated calls on one instance keep appending, and the whole list is sent
	 * to AnswerActivity.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();
	
	public GetLianXiToWrite(String urls,Context context){
		this.urls=urls;
		this.context=context;
	}
	
	public void GetLianXiToWrites(String urls,final String name,final String prid,final Context context){
		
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

				if(content.contains("$$||")){
					content=content.replace("$$||", "||");
				}
				
				// A JSONException from bad JSON or a missing "dataall" is only printed after the
				// dialog has closed, so nothing opens.
				JSONObject dataObject=new JSONObject(content);
				
				String str=dataObject.getString("dataall");
				
				StrReplace srp=new StrReplace();
				
				str=srp.strtostr(str);
				
				// index of the first unanswered question
				String showtestid="";
				
				// "0" shows a toast; an empty string matches neither branch and opens nothing.
				if(str.equals("0")){
					Toast.makeText(context, "无题！", Toast.LENGTH_SHORT).show();
				}
				else if(!str.equals("")){
					String[] knowall=str.split("\\|\\|");
					
					for(int i=0;i<knowall.length;i++){
						
						// Records need 24 fields (indices 0 to 23). Trailing empty fields are
						// kept by the limit -1 of split, so the indexes below stay in range.
						String[] allthing=knowall[i].split("\\$\\$", -1);
					
					    Answer asw=new Answer();
					    
					 	asw.setTid(Integer.valueOf(allthing[0]));
						
						asw.setTesttitle(allthing[1]);
						
						// The test id is the position i in this reply, the same index that
						// showtestid records.
						asw.setTestid(String.valueOf(i));
						
						asw.setTestA(allthing[2]);
						
						asw.setTestB(allthing[3]);
						
						asw.setTestC(allthing[4]);
						
						asw.setTestD(allthing[5]);
						
						asw.setTrueanswer(allthing[6]);
						
						// Field 8 is a flag: "0" means no material, otherwise the material is
						// field 23.
						if(allthing[8].equals("0")){
							asw.setMaterial("");
						}
						else{
							asw.setMaterial(allthing[23]);
						}
						
						asw.setUseranswer(allthing[7]);
						
						// Only the first empty user answer sets it. Example: answers "A", "", "B",
						// "" give showtestid "1"; if every answer is filled it stays empty.
						if(allthing[7].equals("") && showtestid.equals("")){
							showtestid=String.valueOf(i);
						}
						
						asw.setParsing(allthing[22]);
						
						asw.setNote(allthing[15]);
						
						asw.setYoudocount(allthing[16]);
						
						asw.setYoudoturecount(allthing[17]);
						
						asw.setAllpopledocount(allthing[18]);
						
						asw.setAccuracy(allthing[19]);
						
						// Order 9, 11, 13, 10, 12, 14: values a to f in fields 9 to 14 give
						// "a,c,e,b,d,f".
						asw.setKnowall(allthing[9]+","+allthing[11]+","+allthing[13]+","+allthing[10]+","+
						               allthing[12]+","+allthing[14]);
						
						asw.setIscollect(allthing[20]);
						
						asw.setOneknow(allthing[9]);
						
						asw.setComffrom(allthing[21]);

						answerList.add(asw);
					
				}   
					Intent intent=new Intent();
					intent.setClass(context, AnswerActivity.class);
				    Bundle bdl=new Bundle();
				    intent.putExtra("title", name);
			        bdl.putSerializable("listobj", (Serializable) answerList);
			        intent.putExtras(bdl);
			        // "showid" is the first unanswered index or an empty string; "typeid" prefixes
			        // the id with "know,".
			        intent.putExtra("showid", showtestid);
			        intent.putExtra("typeid", "know,"+prid);
			        context.startActivity(intent);
					
				  }
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// A failed request closes the dialog and shows a network toast; no activity opens.
			waitDialog.dismiss();
			Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, responseBody, error);
		}
		
	});
}
}
