/*
 * Requests a list of question records and hands them to AnalysisAction for review. GetMyNodeQLists
 * shows a loading dialog and calls the getUrl base address plus the given path. On success it
 * splits the JSON "dataall" text into records and fields, using the same field layout as
 * GetMyGetQList, and adds an Answer for each record to answerList. A network failure closes the
 * dialog and shows a toast.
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

public class GetMyNodeQList
{
	WaitDialog waitDialog;
	/**
	 * Nothing in this class empties the list, so a second call on the same object resends the
	 * answers from the first.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();
	String urls;
	Context context;
	/**
	 * These stored values are not used by GetMyNodeQLists, which relies on its own arguments.
	 */
	public GetMyNodeQList(String urls, Context context)
	{
		this.urls = urls;
		this.context = context;
	}

	public void GetMyNodeQLists(String urls, String name, final Context context)
	{
		DisplayMetrics dms = context.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
	
		waitDialog = new WaitDialog(context, ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		// The urls argument is relative; for example, base "B" with path "p" becomes "Bp".
		urls=strurl+urls;
		client.get(urls, null, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content)
			{
				// Dismissed first, so the dialog closes even when parsing throws.
				waitDialog.dismiss();
				try
				{
					if(content.contains("$$||"))
					{
						// Removes "$$" directly before a record separator, so a record's final
						// field does not become an extra empty one after splitting.
						content=content.replace("$$||","||");
					}
					JSONObject json = new JSONObject(content);
					String str=json.getString("dataall");
					StrReplace srp=new StrReplace();
					str=srp.strtostr(str);
					// An empty "dataall" would produce one empty record, and Integer.valueOf("")
					// would throw, so nothing is parsed and no activity opens.
					if(!str.equals(""))
					{
						
						String[] knowall = str.split("\\|\\|");
						for (int i = 0; i < knowall.length; i++)
						{
							
							// Limit -1 keeps trailing empty fields, so indexes stay valid when the
							// last values are blank. Records with fewer than 23 fields, or 24 when
							// field 8 is not "0", throw exceptions that this method does not
							// catch.
							String[] allthing = knowall[i].split("\\$\\$", -1);
							Answer asw = new Answer();
							asw.setTid(Integer.valueOf(allthing[0]));
							asw.setTesttitle(allthing[1]);
							// Each record's position becomes its test id, starting at "0".
							asw.setTestid(i+"");
							asw.setTestA(allthing[2]);
							asw.setTestB(allthing[3]);
							asw.setTestC(allthing[4]);
							asw.setTestD(allthing[5]);
							asw.setTrueanswer(allthing[6]);
							// Field 8 equal to "0" means there is no material; otherwise it is
							// read from field 23.
							if(allthing[8].equals("0"))
							{
								asw.setMaterial("");
							}
							else
							{
								asw.setMaterial(allthing[23]);
							}
							asw.setUseranswer(allthing[7]);
							asw.setParsing(allthing[22]);
							asw.setNote(allthing[15]);
							asw.setYoudocount(allthing[16]);
							asw.setYoudoturecount(allthing[17]);
							asw.setAllpopledocount(allthing[18]);
							asw.setAccuracy(allthing[19]);
							// Fields 9 to 14 are joined in the order 9,11,13,10,12,14: a,b,c,d,e,f
							// gives "a,c,e,b,d,f".
							asw.setKnowall(allthing[9]+","+allthing[11]+","+allthing[13]+","+allthing[10]+","+allthing[12]+","+allthing[14]);
							asw.setIscollect(allthing[20]);
							asw.setOneknow(allthing[9]);
							asw.setComffrom(allthing[21]);
							answerList.add(asw);
						}
					Intent intent=new Intent(context, AnalysisAction.class);
				    Bundle bdl=new Bundle();
				    // The backing ArrayList is Serializable, so this cast holds.
				    bdl.putSerializable("listobj", (Serializable) answerList);
				    bdl.putString("showid", "0");
				    bdl.putString("comgfrom", "0");
				    intent.putExtras(bdl);
				    context.startActivity(intent);
					}
				} catch (JSONException e)
				{
					// Only JSON parse errors land here; they are printed and navigation is
					// skipped.
					e.printStackTrace();
				}

				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				// The base class's failure handling runs after the dialog is closed and the toast
				// is shown.
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});

	}


}
