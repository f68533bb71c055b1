/*
 * Shows a list of team practice sets parsed from a delimited string, and opens the set the user
 * taps. onCreate reads the "data" extra and the stored user id, and setdata splits "dataall" into
 * three index-aligned lists. initView then builds the adapter over those lists, and a row tap
 * builds a path from the user id and that row's test id. getSuiteTestListByProvince fetches fresh
 * data from the server, reruns setdata and installs a new adapter, with a wait dialog shown until
 * either callback runs.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.getTeam120;
import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.processDialog.WaitDialog;
import com.example.util.TeamQuestionsAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的团队集训
 * */
public class TeamQuestionsAction extends Activity implements OnClickListener {

	/**
	 * Preferences file read in onCreate for the user id under key "id"; a missing id becomes an
	 * empty string in the request paths.
	 */
	private static final String PREFS_NAME = "MyUserInfo";

	private TextView titless;// 标题
	private ImageView top_head;
	private RelativeLayout title_bar;

	String html;
	String titletext;

	/**
	 * Pixel text size set in initView from screen density; it is 0 until initView runs, and both
	 * the adapters and the WaitDialog use it.
	 */
	private int ztsize = 0;
	private TeamQuestionsAdapter tqsAdapter;// 数据适配
	private String data;// 数据
	private List<String> teamname = new ArrayList<String>();
	private List<String> teamneirong = new ArrayList<String>();
	/**
	 * Test ids come from field 1 of each record and are used only to build the row-tap path.
	 */
	private List<String> testidList=new ArrayList<String>();
	private String userid;// 个人id
	private ListView data_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.teamquestions);
		SysApplication.getInstance().addActivity(this);
		// Expected to be a JSON object string carrying a "dataall" key, in the same format the
		// server reply uses later.
		data = getIntent().getStringExtra("data");
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		userid = settings.getString("id", "");// 获得id
		// setdata must run before initView so the lists are already filled when the first adapter
		// is sized from teamname.size().
		setdata();
		initView();
	}

	private void initView() {
		titless = (TextView) findViewById(R.id.titless);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		// 获取手机分别率
		DisplayMetrics dms = getResources().getDisplayMetrics();
		// 获取字体
		getTextSize ts = new getTextSize();
		// One density value drives the body text size, the title bar height and the title text
		// size, so they scale together.
		ztsize = ts.size240(dms.density);
		// 导航条布局
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar.getLayoutParams();
		linear.height = ts.title240(dms.density);
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dms.density));

		tqsAdapter = new TeamQuestionsAdapter(teamname.size(), teamname,
				teamneirong, ztsize, this);
		data_list = (ListView) findViewById(R.id.data_list);
		data_list.setAdapter(tqsAdapter);
		data_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, userid "7" and test id "35" give "/GETeamListnew/7/35"; position
				// indexes the same row in testidList and teamname.
				String urlDate = "/GETeamListnew/" + userid+ "/"
						+ testidList.get(position);
				getTeam120 team120 = new getTeam120(urlDate, TeamQuestionsAction.this);
				team120.getTeam120s(urlDate, teamname.get(position),
						testidList.get(position), TeamQuestionsAction.this);
			}
		});
	}

	// 给控件设置数据
	private void setdata() {
		JSONObject allString = null;// 字符总对象
		String dataall;// 团队数据
		try {
			// All three lists are cleared so that a reload through getSuiteTestListByProvince replaces rows
			// instead of appending. The lists stay index-aligned, so a list position selects the
			// same team in each.
			teamname.clear();
			teamneirong.clear();
			testidList.clear();
			allString = new JSONObject(data);
			dataall = allString.getString("dataall");
			// Both "0" and an empty string mean no teams; the lists stay empty because they were
			// cleared above.
			if (dataall.equals("0") || dataall.equals("")) {// 没有数据时

			} else {// 有数据时，将数据拆分
				// Records are split on "||" and fields on "$$"; in "a$$35$$Math$$x$$2$$10$$88",
				// field 2 is the name, 4 the user's attempt count, 5 the finishers and 6 the
				// average score. Each record needs at least seven fields.
				String[] knowall = dataall.split("\\|\\|");
				for (int i = 0; i < knowall.length; i++) {
					String[] allthing = knowall[i].split("\\$\\$");
					teamname.add(allthing[2]);
					teamneirong.add("我做了" + allthing[4] + "次" + "  已经有"
							+ allthing[5] + "人完成" + "   平均得分" + allthing[6]);
					testidList.add(allthing[1]);
				}
			}

		} catch (JSONException e) {
			// Because the lists were cleared before parsing, a malformed reply leaves them empty.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the header image closes the screen; other views wired to this listener do nothing.
		if (v == top_head) {
			this.finish();
		}
	}

	/**
	 * 获取团队数据
	 * */
	public void getSuiteTestListByProvince(String urls, final Context context) {
		// A new dialog is created on each call and stored in the field so both callbacks can
		// dismiss it.
		waitDialog = new WaitDialog(context, ztsize);
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		// 创建请求客户端对象
		AsyncHttpClient client = new AsyncHttpClient();
		// 创建Url对象
		getUrl urlGetter = new getUrl();
		// 获取url
		String strurl = urlGetter.geturls();
		// 拼接完整的地址
		String urlDate = strurl + urls;
		// 执行异步请求的方法
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			// 请求成功的回调
			public void onSuccess(String content) {
				waitDialog.dismiss();
				data = content;
				setdata();
				try {
					// Only "0" shows the not-found toast; an empty "dataall" takes the else branch
					// and installs an adapter with zero rows.
					if (new JSONObject(data).getString("dataall").equals("0")) {
						Toast.makeText(context, "没有找到！", Toast.LENGTH_SHORT)
								.show();
					} else {
						tqsAdapter = new TeamQuestionsAdapter(teamname.size(),
								teamname, teamneirong, ztsize,
								TeamQuestionsAction.this);
						data_list.setAdapter(tqsAdapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// 请求失败的回调
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT)
						.show();
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
	/**
	 * Shared by getSuiteTestListByProvince and its response callbacks.
	 */
	private WaitDialog waitDialog;
}
