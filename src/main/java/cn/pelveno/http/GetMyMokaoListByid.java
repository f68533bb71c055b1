/*
 * Fetches a mock exam's question records by a request path and opens MokaoTabActivity with them.
 * GetMokaoLists shows a loading dialog, then requests the getUrl base address plus the path. On
 * success it builds an Answer for each "dataall" record and adds it to answerList. It then passes
 * the list, the caller's title and mock-exam id, and the response text, marked with a "comfrom" of
 * "1". A failed request closes the dialog and shows a network toast.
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
import com.example.zonghenggongkao.MokaoTabActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyMokaoListByid
{
	WaitDialog waitDialog;
	/**
	 * Nothing in this class clears the list, so repeated calls on one instance carry the earlier
	 * answers forward.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();
	String urls;
	Context context;
	/**
	 * The stored fields are not read by GetMokaoLists, which takes its urls and context as
	 * arguments.
	 */
	public GetMyMokaoListByid(String urls, Context context)
	{
		this.urls = urls;
		this.context = context;
	}

	public void GetMokaoLists(String urls, final String name,final String mokaoid, final Context context)
	{
	
		DisplayMetrics dms = context.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		waitDialog = new WaitDialog(context, ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		// The request address is the getUrl base followed by the relative path argument.
		urls=strurl+urls;
		client.get(urls, null, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content)
			{
				// Closing the dialog first keeps it from staying open when parsing fails.
				waitDialog.dismiss();

				try
				{
					if(content.contains("$$||"))
					{
						// Turns "$$||" into "||", so a trailing field delimiter does not add an
						// empty field to a record. The altered text is later sent as the "data"
						// extra.
						content=content.replace("$$||","||");
					}
					JSONObject json = new JSONObject(content);
					String str=json.getString("dataall");
					StrReplace srp=new StrReplace();
					str=srp.strtostr(str);
					// With an empty "dataall", nothing is parsed and no activity starts; parsing
					// "" would make Integer.valueOf("") throw.
					if(!str.equals(""))
					{
						String[] knowall = str.split("\\|\\|");
						
						for (int i = 0; i < knowall.length; i++)
						{
							// Limit -1 preserves trailing empty fields, so indexes up to 23 exist
							// even when the last fields are blank. Too few fields, or a
							// non-numeric field 0, throw exceptions that the JSONException handler
							// does not catch.
							String[] allthing = knowall[i].split("\\$\\$", -1);
							Answer asw = new Answer();
							asw.setTid(Integer.valueOf(allthing[0]));
							asw.setTesttitle(allthing[1]);
							// Prints each record index to standard output.
							System.out.println(i);
							asw.setTestid(i + "");
							asw.setTestA(allthing[2]);
							asw.setTestB(allthing[3]);
							asw.setTestC(allthing[4]);
							asw.setTestD(allthing[5]);
							asw.setTrueanswer(allthing[6]);
							// A field 8 of "0" leaves the material empty; otherwise the material
							// comes from field 23.
							if (allthing[8].equals("0"))
							{
								asw.setMaterial("");
							} else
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
							// Joins fields 9 to 14 in the order 9,11,13,10,12,14; for a,b,c,d,e,f
							// the result is "a,c,e,b,d,f".
							asw.setKnowall(allthing[9] + "," + allthing[11] + ","
									+ allthing[13] + "," + allthing[10] + ","
									+ allthing[12] + "," + allthing[14]);
							asw.setIscollect(allthing[20]);
							asw.setOneknow(allthing[9]);
							asw.setComffrom(allthing[21]);
							answerList.add(asw);
						}
						Intent intent = new Intent();
						intent.setClass(context, MokaoTabActivity.class);
						Bundle bdl = new Bundle();
						intent.putExtra("title", name);
						bdl.putSerializable("listobj", (Serializable) answerList);
						// putExtras merges the bundle into the intent extras, so "listobj" travels
						// alongside the title, id and data extras.
						intent.putExtras(bdl);
						intent.putExtra("showid", "0");
						intent.putExtra("mokaoid", mokaoid);
						intent.putExtra("data", content);
						// "1" marks this loader; GetMyMokaoList sends "0" for the same key.
						intent.putExtra("comfrom", "1");
						context.startActivity(intent);
					}

				} catch (JSONException e)
				{
					// JSON errors are printed, and the activity is not started.
					e.printStackTrace();
				}

				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				// Runs after the dialog is dismissed and the toast is shown, so the library's
				// failure processing still happens.
				super.onFailure(statusCode, headers, responseBody, error);
			}

		});

	}


}
