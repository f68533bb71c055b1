/*
 * Loads a question list and opens TabhostActivity with it as a list of Answer objects.
 * GetLianXiLists shows a wait dialog and sends an asynchronous GET to the geturls() prefix plus
 * the path, and the success callback closes the dialog before parsing. The reply's "dataall"
 * string holds records split by "||", each with fields split by "$$", and each record becomes one
 * Answer.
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
import com.example.zonghenggongkao.TabhostActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLianXiList {
	
	String urls;
	WaitDialog waitDialog;
	Context context;
	/**
	 * Filled by the success callback and never cleared, so a second call on the same instance
	 * appends to the earlier records.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();
	
	public GetLianXiList(String urls,Context context){
		this.urls=urls;
		this.context=context;
	}
	
public void GetLianXiLists(String urls,final String name,final String id,final String time,final Context context){
		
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
			waitDialog.dismiss();
			try {

				// drop the field separator that ends each record
				if(content.contains("$$||")){
					// Example: "7$$A$$||8$$B$$||" becomes "7$$A||8$$B||", so the later "||" split
					// yields "7$$A" and "8$$B" with no empty last field in either record.
					content=content.replace("$$||", "||");
				}
				
				// Malformed JSON or a missing "dataall" throws JSONException, which is only
				// printed; the dialog is already closed and nothing opens.
				JSONObject dataObject=new JSONObject(content);
				
				String str=dataObject.getString("dataall");
				
				StrReplace srp=new StrReplace();
				
				str=srp.strtostr(str);
				
				// "0" shows a toast that there are no questions; an empty string matches neither
				// branch and opens nothing.
				if(str.equals("0")){
					Toast.makeText(context, "无题！", Toast.LENGTH_SHORT).show();
				}
				else if(!str.equals("")){
					String[] knowall=str.split("\\|\\|");
					
					for(int i=0;i<knowall.length;i++){
						
						// Records need 24 fields (indices 0 to 23). split drops trailing empty
						// strings, so empty final fields make the array shorter and throw
						// ArrayIndexOutOfBoundsException, which the JSONException handler does not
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
						
						// Field 8 is a flag: "0" leaves the material empty, and any other value
						// takes it from field 23.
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
						
						// Fields 9 to 14 are joined in the order 9, 11, 13, 10, 12, 14; with
						// values a to f this gives "a,c,e,b,d,f".
						asw.setKnowall(allthing[9]+","+allthing[11]+","+allthing[13]+","+allthing[10]+","+
						               allthing[12]+","+allthing[14]);
						
						asw.setIscollect(allthing[20]);
						
						asw.setOneknow(allthing[9]);

						asw.setComffrom(allthing[21]);
						
						answerList.add(asw);
					
				}   
					// "typeid" carries the id prefixed with "know,", and the bundle adds the list,
					// title and time before putExtras merges it into the intent.
					Intent intent=new Intent(context, TabhostActivity.class);
				    Bundle bdl=new Bundle();
			        bdl.putSerializable("listobj", (Serializable) answerList);
			        
			        intent.putExtra("typeid", "know,"+id);
			        bdl.putString("titles", name);
			        bdl.putString("time",time);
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
			waitDialog.dismiss();
			Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
			super.onFailure(statusCode, headers, responseBody, error);
		}
		
	});
}
}
