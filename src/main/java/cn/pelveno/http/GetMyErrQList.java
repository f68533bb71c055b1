/*
 * Loads a question list, turns each record into an Answer with the same 24-field layout as
 * GetLianXiList, and opens AnalysisAction on it. GetMyErrQLists shows a wait dialog and sends an
 * asynchronous GET to the geturls() prefix plus the path. The success callback closes the dialog,
 * rewrites "$$||" to "||", and splits "dataall" into records by "||" and fields by "$$".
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
import com.example.zonghenggongkao.AnalysisAction;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyErrQList {
	
	String urls;
	
	WaitDialog waitDialog;
	
	Context context;
	
	/**
	 * Never cleared, so a second call on one instance appends to the first call's records.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();
	
	public GetMyErrQList(String urls,Context context){
		this.urls=urls;
		this.context=context;
	}
	
    public void GetMyErrQLists(String urls,final String name,final Context context){
		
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
				
				// Malformed JSON or a missing "dataall" is only printed; the dialog is already
				// closed and nothing opens.
				JSONObject dataObject=new JSONObject(content);
				
				String str=dataObject.getString("dataall");
				
				StrReplace srp=new StrReplace();
				
				str=srp.strtostr(str);
				
				// Unlike GetLianXiList there is no "0" check here; only an empty string skips
				// building the list and opening the screen.
				if(!str.equals("")){
					String[] knowall=str.split("\\|\\|");
					
					for(int i=0;i<knowall.length;i++){
						
						// Same 24-field layout as the practice list. Trailing empty fields dropped
						// by split cause index errors that the JSONException handler does not
						// catch, so the limit -1 keeps them.
						String[] allthing=knowall[i].split("\\$\\$", -1);
					
					    Answer asw=new Answer();
					    
					 	// A non-numeric field 0 throws NumberFormatException, which the
					 	// JSONException handler does not catch.
					 	asw.setTid(Integer.valueOf(allthing[0]));
						
						asw.setTesttitle(allthing[1]);
						
						asw.setTestid(String.valueOf(i));
						
						asw.setTestA(allthing[2]);
						
						asw.setTestB(allthing[3]);
						
						asw.setTestC(allthing[4]);
						
						asw.setTestD(allthing[5]);
						
						asw.setTrueanswer(allthing[6]);
						
						// Field 8 flags material: "0" leaves it empty, and any other value takes
						// field 23.
						if(allthing[8].equals("0")){
							asw.setMaterial("");
						}
						else{
							asw.setMaterial(allthing[23]);
						}
						
						asw.setUseranswer(allthing[7]);
						
						asw.setParsing(allthing[22]);
						
						asw.setNote(allthing[15]);
						
						asw.setYoudocount(allthing[16]);
						
						asw.setYoudoturecount(allthing[17]);
						
						asw.setAllpopledocount(allthing[18]);
						
						asw.setAccuracy(allthing[19]);
						
						// Joined as 9, 11, 13, 10, 12, 14, so values a to f give "a,c,e,b,d,f".
						asw.setKnowall(allthing[9]+","+allthing[11]+","+allthing[13]+","+allthing[10]+","+
						               allthing[12]+","+allthing[14]);
						
						asw.setIscollect(allthing[20]);
						
						asw.setOneknow(allthing[9]);

						asw.setComffrom(allthing[21]);
						
						answerList.add(asw);
					
				}   
					// Every extra goes through the bundle: the list, "showid" and "comgfrom" both
					// set to "0", and the title.
					Intent intent=new Intent(context, AnalysisAction.class);
				    Bundle bdl=new Bundle();
			        bdl.putSerializable("listobj", (Serializable) answerList);
			        bdl.putString("showid", "0");
			        bdl.putString("comgfrom", "0");
			        bdl.putString("titles", name);
			        intent.putExtras(bdl);
			       
			        
			        context.startActivity(intent);
					
				  }
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// A failed request closes the dialog and shows a network toast instead of opening
			// anything.
			waitDialog.dismiss();
			Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, responseBody, error);
		}
		
	});
}
}
