/*
 * Lists records parsed from the JSON string passed as the 'data' extra and lets the user open the
 * question sets of one of them. setdata splits the dataall field into '||'-separated records of
 * '$$'-separated id, name and count, filling three parallel lists that initView hands to
 * ProvinceAdapter, so setdata must run first. Meanwhile getName fetches the newest suite and shows
 * it in the title, and a title tap opens it through getTeam120 using titleid. Tapping a row
 * requests its suite list through TeamQuestron, and the head image closes the screen.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.TeamQuestron;
import cn.pelveno.http.getTeam120;
import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.util.ProvinceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceActivity extends Activity implements View.OnClickListener{
	private String data;
	private TextView titless;
	private ImageView top_head;
	private RelativeLayout title_bar;
	private ListView data_list;
	private List<String> teamname=new ArrayList<String>();
	private List<String> teamneirong=new ArrayList<String>();
	/**
	 * Parallel to teamname and teamneirong: the id of the row at the same position, used in the
	 * row click request.
	 */
	private List<String> testidList=new ArrayList<String>();
	private ProvinceAdapter tqsAdapter;
	private int ztsize=0;
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	private TextView title;
	/**
	 * Stays "0" until getName succeeds, so a title tap before the response sends 0.
	 */
	private String titleid="0";
	private String html;
	private String titletext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.province);
		SysApplication.getInstance().addActivity(this);
		data=getIntent().getStringExtra("data");	
		//得到用户信息
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		userid=settings.getString("id", "");
		//设置最新名称
		title=(TextView) findViewById(R.id.title);
		title.setOnClickListener(this);
		String urlDate = "/GetSuiteTestList_ByTime/" + userid;
		// Asynchronous; the title text and titleid change later, after onCreate returns.
		getName(urlDate,this);
		//加载数据
		setdata();
		//加载布局
		initView();
	}
	
	private void initView() {
		titless=(TextView) findViewById(R.id.titless);
		top_head=(ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		title_bar=(RelativeLayout) findViewById(R.id.title_bar);
		DisplayMetrics dms = this.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize=ts.size240(dms.density);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
		linear.height=(ts.title240(dms.density));
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dms.density));
		// Built from the lists setdata has already filled, with ztsize computed just above.
		tqsAdapter = new ProvinceAdapter(teamname.size(),teamname,teamneirong,ztsize,this);
		data_list=(ListView) findViewById(R.id.data_list);
		data_list.setAdapter(tqsAdapter);
		data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String urlDate = "/GetSuiteTestListByProvinceNew/" + userid + "/"+ testidList.get(position);
				TeamQuestron tq = new TeamQuestron(urlDate, ProvinceActivity.this);
				tq.getTeamQuestrons(urlDate, ProvinceActivity.this);
				//加载题库
			}
		});
	}

	//加载数据
	private void setdata() {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String knowall=jsonObject.getString("dataall");
			String[] knowall_split = knowall.split("\\|\\|");
			for (int i = 0; i < knowall_split.length; i++) {
				// E.g. '3$$A$$12' gives id '3', name 'A' and the label '12套  '; a record with
				// fewer than three fields throws ArrayIndexOutOfBoundsException, which the
				// JSONException catch does not handle.
				String allthing[] = knowall_split[i].split("\\$\\$");
				teamname.add(allthing[1]);
				teamneirong.add(allthing[2]+"套  ");
				testidList.add(allthing[0]);
				}
		} catch (JSONException e) {
			// On malformed JSON or a missing dataall field nothing is added, so the list shows no
			// rows.
			e.printStackTrace();
	}}
	//点击事件
	@Override
	public void onClick(View v) {
		if(v==top_head){
			finish();
		}else if(v==title){
			String urlDate = "/GETeamListnew/" + userid + "/"+ titleid;
			getTeam120 tka = new getTeam120(urlDate, this);
			tka.getTeam120s(urlDate, title.getText().toString(),titleid, this);		
		}
	}
	//联网获得最新名称
		public void getName(String urls,final Context context) {
			com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
			getUrl gul = new getUrl();
			String strurl = gul.geturls();
			String urlDate = strurl + urls;
			client.get(urlDate, null, new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// Replaces the intent data already parsed by setdata; the rows are not
						// rebuilt from it.
						data =content; 
						JSONObject jsonObject;
						String str;
						try {
							jsonObject = new JSONObject(data);
							str=jsonObject.getString("dataall");
							
								if(str.equals("")){
									Toast.makeText(context, "没有找到！", Toast.LENGTH_SHORT).show();
								}else{
									// The newest record is '$$'-separated, with its id in field 1
									// and its name in field 2.
									String[] allthing=str.split("\\$\\$");
									title.setText("[最新]"+allthing[2]);
									titleid=allthing[1];
							}						
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// Only a toast is shown; the title and titleid keep their earlier values.
						Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
					super.onFailure(statusCode, headers, responseBody, error);}
					});
			}
}
