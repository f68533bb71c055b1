/*
 * Fetches a team practice set over HTTP, turns its delimited question records into Answer objects
 * and opens TabhostActivity with them. GetMyTeamLists shows a WaitDialog and appends the relative
 * path to the base string from getUrl.geturls(). It then issues an asynchronous GET, and the
 * dialog is kept in a field so either callback can close it. On success the JSON field "dataall"
 * is split into records by "||" and into fields by "$$". Each record becomes one Answer, and the
 * list goes to the next screen in a Bundle; on failure a toast is shown instead.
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

public class GetMyTeamList {
	 String urls;
	    Context context;
	    WaitDialog waitDialog;
		/**
		 * Filled by onSuccess and sent to TabhostActivity as the "listobj" extra.
		 */
		private List<Answer> answerList = new ArrayList<Answer>();
	    
	    public  GetMyTeamList(String urls,Context context) {
	 		this.urls=urls;
	 		this.context=context;
	 	}
	    
	    /**
	     * Returns before the response arrives, and the result is handled later in one of the two
	     * callbacks. name, id and time are final so those anonymous callbacks can read them.
	     */
	    public  void  GetMyTeamLists(String urls, final String name, final String id, final String time, final Context context) {
			DisplayMetrics dms = context.getResources().getDisplayMetrics();	
			getTextSize ts=new getTextSize();
			int sizewait=ts.size240(dms.density);
			waitDialog=new WaitDialog(context, sizewait);
			waitDialog.setContent("正在加载...");
			waitDialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			getUrl gul=new getUrl();
			String strurl=gul.geturls();
			// This is plain concatenation, so urls must supply any separator the base string
			// lacks.
			String urlDate=strurl+urls;
				client.get(urlDate, null, new AsyncHttpResponseHandler() { 
				@Override
				public void onSuccess(String content) {
					waitDialog.dismiss();
					try {		
						// Removes a "$$" that ends a record just before the separator, e.g.
						// "1$$a$$||2$$b" becomes "1$$a||2$$b", so each record ends at its last
						// field.
						if(content.contains("$$||")){
							  content = content.replace("$$||", "||");
						    }
						// getString throws JSONException when the body is not a JSON object or has
						// no "dataall"; the catch below only prints it, and no screen opens.
						String jsonobjs=new JSONObject(content).getString("dataall");
						
						StrReplace srp=new StrReplace();
						jsonobjs=srp.strtostr(jsonobjs);
						
				             String[] knowall = jsonobjs.split("\\|\\|");
							 for(int i=0;i<knowall.length;i++){
									// Each record needs at least 23 fields, or 24 when field 8 is
									// not "0", and field 0 must be an integer. String.split drops
									// trailing empty fields unless given the limit -1, which keeps them.
									String[] allthing = knowall[i].split("\\$\\$", -1);
									Answer asw=new Answer();
									asw.setTid(Integer.valueOf(allthing[0]));
									asw.setTesttitle(allthing[1]);
									// The test id is the record's position in the split, e.g. the
									// third record gets "2"; field 0 goes to tid instead.
									asw.setTestid(i+"");
									asw.setTestA(allthing[2]);
									asw.setTestB(allthing[3]);
									asw.setTestC(allthing[4]);
									asw.setTestD(allthing[5]);
									asw.setTrueanswer(allthing[6]);
									// Field 8 chooses the material: "0" gives an empty string and
									// leaves field 23 unread, while any other value reads field
									// 23.
									if(allthing[8].equals("0")){
										asw.setMaterial("");
									}else{
										asw.setMaterial(allthing[23]);
									}
									
									asw.setUseranswer(allthing[7]);
									asw.setParsing(allthing[22]);
									asw.setNote(allthing[15]);
									asw.setYoudocount(allthing[16]);
									asw.setYoudoturecount(allthing[17]);
									asw.setAllpopledocount(allthing[18]);
									asw.setAccuracy(allthing[19]);
									// Joins fields in the order 9, 11, 13, 10, 12, 14; with fields
									// 9 to 14 set to a, b, c, d, e, f the result is "a,c,e,b,d,f".
									asw.setKnowall(allthing[9]+","+allthing[11]+","+allthing[13]+","+allthing[10]+","+allthing[12]+","+allthing[14]);
									asw.setIscollect(allthing[20]);
									asw.setOneknow(allthing[9]);
									asw.setComffrom(allthing[21]);
				
									answerList.add(asw);
				
								}
						
							Intent intent = new Intent(context,TabhostActivity.class);
							Bundle bdl = new Bundle();
							// The cast compiles because the list is an ArrayList, which is
							// Serializable; each Answer must be serializable too when the extras
							// are written out.
							bdl.putSerializable("listobj", (Serializable) answerList);
							// Packs the type tag and the id into one string, e.g. id "42" gives
							// "lianxiteam,42".
							bdl.putString("typeid", "lianxiteam,"+id);
							bdl.putString("titles", name);	
							bdl.putString("time", time);	
							intent.putExtras(bdl);
							context.startActivity(intent); 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// The dialog is dismissed here as well as in onSuccess, so it closes whichever way
				// the request ends.
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, errorResponse, e);
			}

			
		});
		}
}
