/*
 * Downloads a set of questions, turns each delimited record in the reply's "dataall" string into
 * an Answer, and opens AnswerActivity with the whole list. getTeam120s shows a wait dialog and
 * sends a GET to the base address from getUrl plus the given path. On success the callback parses
 * the records, and on failure it shows a network toast. The list and upid are instance fields
 * filled by the callback, so they carry over if the same object makes another call.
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

/**
 * 抛出数据
 *
 */
public class getTeam120 {

	// 上下文对象
	Context context;
	// 获取数据链接
	String urls;
	// 等待框
	WaitDialog waitDialog;
	public getTeam120(String urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	String upid="";

	// 存放题目，答案，用户答案，解析包括结果
	private List<Answer> answerList = new ArrayList<Answer>();

	/**
	 * The urls argument, not the field of the same name, is appended to the base address; name
	 * becomes the "title" extra and suititest the last part of "typeid".
	 */
	public void getTeam120s(String urls, final String name,final String suititest,
			final Context context) {
		DisplayMetrics dms = context.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		waitDialog = new WaitDialog(context, ts.size240(dms.density));
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The dialog is closed before parsing, so a parse failure leaves no dialog and
				// only a printed stack trace.
				waitDialog.dismiss();
				try {
					// Drops the "$$" just before a record separator, so "a$$b$$||c" becomes
					// "a$$b||c" and the record gains no extra empty field.
					if (content.contains("$$||")) {
						content = content.replace("$$||", "||");
					}
					JSONObject jsonObject = new JSONObject(content);
					String str = jsonObject.getString("dataall");
					StrReplace srp = new StrReplace();
					String knowall = srp.strtostr(str);
					// The pipes are escaped because an unescaped "||" is a regex that matches the
					// empty string and would split between every character.
					String[] knowalls = knowall.split("\\|\\|");
					for (int i = 0; i < knowalls.length; i++) {
						// Each record needs at least 24 fields, or 25 when field 9 is not "0".
						// split drops trailing empty strings, so empty values at the end also
						// would shorten the array; the limit -1 keeps them.
						String[] allthing = knowalls[i].split("\\$\\$", -1);
						Answer asw = new Answer();
						if (allthing[0].equals("9950")) {
							System.out.println(allthing[10]);
						}
						// Overwritten on each record, so after the loop it holds field 1 of the
						// last record.
						upid=allthing[1];
						asw.setTid(Integer.valueOf(allthing[0]));
						asw.setTesttitle(allthing[3]);
						// The test id is the record's zero-based position in this reply, such as
						// "0" for the first record.
						asw.setTestid(i + "");
						asw.setTestA(allthing[4]);
						asw.setTestB(allthing[5]);
						asw.setTestC(allthing[6]);
						asw.setTestD(allthing[7]);
						asw.setTrueanswer(allthing[8]);
						// Field 9 acts as a switch: "0" means no material, and any other value
						// takes the material from field 24.
						if (allthing[9].equals("0")) {
							asw.setMaterial("");
						} else {
							asw.setMaterial(allthing[24]);
						}
						asw.setUseranswer("");
						asw.setParsing(allthing[23]);
						asw.setNote(allthing[16]);
						asw.setYoudocount(allthing[17]);
						asw.setYoudoturecount(allthing[18]);
						asw.setAllpopledocount(allthing[19]);
						asw.setAccuracy(allthing[20]);
						// Fields are joined out of order: if fields 10 to 15 hold a, b, c, d, e,
						// f, the result is "a,c,e,b,d,f".
						asw.setKnowall(allthing[10] + "," + allthing[12] + ","
								+ allthing[14] + "," + allthing[11] + ","
								+ allthing[13] + "," + allthing[15]);
						asw.setIscollect(allthing[21]);
						asw.setOneknow(allthing[10]);
						asw.setComffrom(allthing[22]);
						answerList.add(asw);
					}
					Intent intent = new Intent();
					intent.setClass(context, AnswerActivity.class);
					// With upid "7" and suititest "3", the type extra below is "team,7,3"; showid
					// "0" opens the first question.
					Bundle bdl = new Bundle();
					intent.putExtra("title", name);
					bdl.putSerializable("listobj", (Serializable) answerList);
					intent.putExtras(bdl);
					// 显示从第几道题开始
					intent.putExtra("showid", "0");
					// 当前页面的类型
					intent.putExtra("typeid", "team,"+upid+","+suititest);
					context.startActivity(intent);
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
