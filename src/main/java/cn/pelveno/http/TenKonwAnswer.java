/*
 * Loads a knowledge-point practice set and opens AnswerActivity at its first question.
 * StrReplace.strtostr runs over the whole response before JSON parsing, and both "dataall" and
 * "lianxiid" are read. Records split by "||" and fields split by "$$" are mapped into Answer
 * objects, with the title in field 2, the options in fields 3 to 6 and the correct answer in field
 * 7. Every Answer gets an empty user answer. "showid" is fixed to "0", and the type tag is "know,"
 * followed by the "lianxiid" value.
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

public class TenKonwAnswer {
	 String urls;
	    Context context;
	    WaitDialog waitDialog;
		private List<Answer> answerList = new ArrayList<Answer>();
	    
	    public  TenKonwAnswer(String urls,Context context) {
	 		this.urls=urls;
	 		this.context=context;
	 	}
	    
	    /**
	     * Returns before the response arrives; name and context are final so the anonymous
	     * callbacks can use them.
	     */
	    public  void  getTenKonwAnswers(String urls, final String name, final Context context) {
			DisplayMetrics dms = context.getResources().getDisplayMetrics();	
			getTextSize ts=new getTextSize();
			int sizewait=ts.size240(dms.density);
			waitDialog=new WaitDialog(context, sizewait);
			waitDialog.setContent("正在加载...");
			waitDialog.show();
			AsyncHttpClient client = new AsyncHttpClient();
			getUrl gul=new getUrl();
			String strurl=gul.geturls();
			String urlDate=strurl+urls;
			
				client.get(urlDate, null, new AsyncHttpResponseHandler() { 
				@Override
				public void onSuccess(String content) {
					waitDialog.dismiss();
				
					
					StrReplace srp=new StrReplace();
					// This runs on the raw body, so it affects the JSON text as well as the
					// records inside "dataall". Its output must still be a valid JSON object for
					// the parse below.
					content=srp.strtostr(content);
				    try {
				    	
				    	// Removes a "$$" that sits just before the record separator, e.g.
				    	// "1$$a$$||2$$b" becomes "1$$a||2$$b".
				    	if(content.contains("$$||")){
							  content = content.replace("$$||", "||");
						    }
						JSONObject json = new JSONObject(content);
						String dataall = json.getString("dataall");
						// "lianxiid" is required. If it is missing, getString throws
						// JSONException, the catch only prints it, and no screen opens even though
						// "dataall" was read.
						String prid=json.getString("lianxiid");
						String[] knowall = dataall.split("\\|\\|");
						 for(int i=0;i<knowall.length;i++){
								// Field 0 must be an integer, and each record needs at least 23
								// fields, or 24 when field 8 is not "0". split drops trailing
								// empty fields unless given the limit -1, as here.
								String[] allthing = knowall[i].split("\\$\\$", -1);
								Answer asw=new Answer();
								asw.setTid(Integer.valueOf(allthing[0]));
								// Field 1 is skipped. The title comes from field 2, and the
								// options and correct answer each sit one position later than in
								// the team loaders.
								asw.setTesttitle(allthing[2]);
								// The test id is the record's index, e.g. the first record gets
								// "0", which is the id that the fixed "showid" below points to.
								asw.setTestid(i+"");
								asw.setTestA(allthing[3]);
								asw.setTestB(allthing[4]);
								asw.setTestC(allthing[5]);
								asw.setTestD(allthing[6]);
								asw.setTrueanswer(allthing[7]);
								// Field 8 decides the material: "0" leaves it empty without
								// reading field 23, while any other value reads field 23.
								if(allthing[8].equals("0")){
									asw.setMaterial("");
								}else{
									asw.setMaterial(allthing[23]);
								}
								
								// Field 7 holds the correct answer in this layout, so the user
								// answer is set empty rather than read from the record.
								asw.setUseranswer("");
								asw.setParsing(allthing[22]);
								asw.setNote(allthing[15]);
								asw.setYoudocount(allthing[16]);
								asw.setYoudoturecount(allthing[17]);
								asw.setAllpopledocount(allthing[18]);
								asw.setAccuracy(allthing[19]);
								// Joins fields in the order 9, 11, 13, 10, 12, 14; with a, b, c,
								// d, e, f in fields 9 to 14 the result is "a,c,e,b,d,f".
								asw.setKnowall(allthing[9]+","+allthing[11]+","+allthing[13]+","+allthing[10]+","+allthing[12]+","+allthing[14]);
								asw.setIscollect(allthing[20]);
								asw.setOneknow(allthing[9]);
								asw.setComffrom(allthing[21]);
						
								answerList.add(asw);
						
							}
					
						
					    Intent intent = new Intent();
			            intent.setClass(context,AnswerActivity.class);
			            
			            Bundle bdl = new Bundle();
			            intent.putExtra("title", name);
			            bdl.putSerializable("listobj", (Serializable) answerList);
			            intent.putExtras(bdl);
			            // Opens at index "0". The tag pairs "know" with the server's id, e.g.
			            // "lianxiid" "7" gives "know,7".
			            intent.putExtra("showid", "0");
			            intent.putExtra("typeid", "know,"+prid);
			            context.startActivity(intent);

			
			
				} catch (JSONException e) {
					e.printStackTrace();
			}
				}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// Dismissed here as in onSuccess, so the dialog closes on either outcome.
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(statusCode, headers, errorResponse, e);
			}

			
		});
	}
}
