/*
 * Shows a mock-exam result screen with two swipeable tabs, each holding a child activity. onCreate
 * marks each answer from the "listobj" extra as correct where the user's answer matches and stores
 * the list in the static answerList. It then sizes the views, asks the server for summary
 * statistics and builds the tabs. The two ScrollLayout pages start as placeholders and are
 * replaced by the child activities' decor views the first time each tab opens. Swipes and tab
 * clicks both go through onClick, so the highlight and the shown page stay in step.
 */
package com.example.zonghenggongkao;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.wyj.scroll.ScrollLayout;
import com.wyj.scroll.ScrollLayout.OnScreenChanageCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MokaoTabActivity extends ActivityGroup implements OnClickListener {
	private TextView title;// 标题
	private RelativeLayout title_bar;
	private ImageView top_head;
	private TextView texttitle;// 套名
	private TextView turecount;// 答对多少题目
	private TextView allcount;
	private TextView defen;
	private TextView subtime;// 提交时间
	private TextView getno;// 排名
	private TextView peopleno;// 总共多少人考试
	private TextView besthight;// 最高分
	private TextView grve;// 平均分
	private TextView gettureno;
	private TextView turepeople;
	private TextView turethiscount;
	private TextView turearve;
	private ScrollLayout sl;// 左右滑动

	// 两个标签页的视图
	private View view1;
	private View view2;

	/**
	 * Static, so all instances share it; each onCreate replaces it, and the tab children receive
	 * it through their intent bundles.
	 */
	static List<Answer> answerList;

	private Button tab1;
	private Button tab2;
	/**
	 * Base text size in pixels from getTextSize.size240 for the screen density.
	 */
	int ztsize;

	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.mokaotab);
		TabSysApplication.getInstance().addActivity(this);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MokaoTabActivity.this.finish();
			}

		});
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		// User id saved at login under "id"; it becomes the first path segment of the summary
		// request.
		userid = settings.getString("id", "");
		title = (TextView) findViewById(R.id.title);// 标题
		texttitle = (TextView) findViewById(R.id.texttitle);// 套名
		turecount = (TextView) findViewById(R.id.turecount);// 对题目的数量
		allcount = (TextView) findViewById(R.id.allcount);// 满分
		defen = (TextView) findViewById(R.id.defen);// 得分
		subtime = (TextView) findViewById(R.id.subtime);// 交卷时间
		getno = (TextView) findViewById(R.id.getno);// 排名
		peopleno = (TextView) findViewById(R.id.peopleno);// 考试人数
		besthight = (TextView) findViewById(R.id.besthight);// 最高分
		grve = (TextView) findViewById(R.id.grve);// 平均分
		gettureno = (TextView) findViewById(R.id.gettureno);// 本科目累计考试次数
		turepeople = (TextView) findViewById(R.id.turepeople);// 本科目累计考试人数
		turethiscount = (TextView) findViewById(R.id.turethiscount);// 本科目总共有多少题
		turearve = (TextView) findViewById(R.id.turearve);// 本科目平均分

		String titles = getIntent().getStringExtra("title");
		String mokaoid = getIntent().getStringExtra("mokaoid");
		String comfrom = getIntent().getStringExtra("comfrom");

		// The "listobj" extra must be present, because the loop below calls size on it.
		answerList = (ArrayList<Answer>) getIntent().getSerializableExtra(
				"listobj");
		// Only matching answers are set to 1; the others keep whatever istrue value they arrived
		// with.
		for (int i = 0; i < answerList.size(); i++) {
			if (answerList.get(i).getTrueanswer()
					.equals(answerList.get(i).getUseranswer())) {
				answerList.get(i).setIstrue(1);
			}
		}

		DisplayMetrics dms = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dms.density);
		LinearLayout.LayoutParams linearbar = (LinearLayout.LayoutParams) title_bar
				.getLayoutParams();
		// Changes the title bar's existing LayoutParams in place, so the cast needs the title bar
		// to sit inside a LinearLayout.
		linearbar.height = ts.title240(dms.density);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dms.density));
		turecount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		texttitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		defen.setText("得分");
		allcount.setText("/100");
		allcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		defen.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		subtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		// The four ranking stats are drawn 3 dp smaller; e.g. at density 2.0 with ztsize 24 they
		// get 24 - 6 = 18 px.
		getno.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize-3*dms.density);
		peopleno.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize-3*dms.density);
		besthight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize-3*dms.density);
		grve.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize-3*dms.density);
		gettureno.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		turepeople.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		turethiscount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		turearve.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);

		String urlDate = "";
		// comfrom "0" picks GetMokaoSum and any other value picks GetMokaoSumbyid; both paths end
		// in /userid/mokaoid.
		if (comfrom.equals("0")) {
			urlDate = "/GetMokaoSum/" + userid + "/" + mokaoid;
		} else {
			urlDate = "/GetMokaoSumbyid/" + userid + "/" + mokaoid;
		}
		System.out.println(urlDate);
		getMokaoSum(urlDate, this);
		texttitle.setText(titles);
		// initTabs runs right after the request starts, and the response fills the text views
		// whenever it arrives.
		initTabs();
	}

	public void getMokaoSum(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		// The relative path is appended to the base address from getUrl.
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject obj = new JSONObject(content);
					// The regex escapes $ because it is an anchor. dataall must hold at least nine
					// $$-separated fields, since indices up to 8 are read, while fields 0, 3 and 7
					// are not used here.
					String[] datastr = obj.getString("dataall").split("\\$\\$");
					turecount.setText(datastr[6]);
					// Only the part of field 1 before its first space is shown; e.g. "A B" shows
					// "A".
					subtime.setText(datastr[1].split(" ")[0]);
					gettureno.setText(datastr[5]);
					turepeople.setText(datastr[8]);
					turethiscount.setText(datastr[2]);
					turearve.setText(datastr[4]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			// 访问错误
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// A toast asks the user to check the network, and the text views keep their layout
				// defaults.
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT)
						.show();
				super.onFailure(arg0, arg1, arg2, arg3);
			}
		});
	}

	private void initTabs() {
		tab1 = (Button) findViewById(R.id.tab1);
		tab2 = (Button) findViewById(R.id.tab2);
		tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		// Tab 1 starts highlighted: tab1 gets the highlight color and the newtabdow background,
		// tab2 the normal color.
		tab1.setTextColor(0xffffb657);
		tab2.setTextColor(0xff666666);
		tab1.setBackgroundResource(R.drawable.newtabdow);
		sl = (ScrollLayout) findViewById(R.id.container);
		LayoutInflater inflager = LayoutInflater.from(this);
		// Two placeholder pages give the ScrollLayout indices 0 and 1, which onClick later removes
		// and replaces.
		View viewa = inflager.inflate(R.layout.whitebg, null);
		View viewb = inflager.inflate(R.layout.whitebg, null);

		sl.mAddView(viewa);
		sl.mAddView(viewb);

		sl.setOnScreenChangeCallBack(new OnScreenChanageCallBack() {

			@Override
			public void onScreenChanage(int currentIndex) {
				// Both backgrounds are reset first so only the current page's tab gets newtabdow;
				// any index other than 0 or 1 leaves both reset.
				tab1.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
				tab2.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
				switch (currentIndex) {
				case 0:
					tab1.setTextColor(0xffffb657);
					tab2.setTextColor(0xff666666);
					tab1.setBackgroundResource(R.drawable.newtabdow);
					break;
				case 1:
					tab1.setTextColor(0xff666666);
					tab2.setTextColor(0xffffb657);

					tab2.setBackgroundResource(R.drawable.newtabdow);
					break;
				}
			}

			@Override
			public void glideNext(int i) {
				// Sends swipe requests through onClick so a swipe loads the child activity just as
				// a tap would.
				switch (i) {
				case 0:
					onClick(tab1);
					break;
				case 1:
					onClick(tab2);
					break;
				}
			}
		});
		// Loads and shows the first tab right away.
		onClick(tab1);
	}

	@Override
	public void onClick(View v) {
		// Resets both backgrounds before highlighting the clicked tab; text colors change only in
		// the screen-change callback.
		tab1.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
		tab2.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
		switch (v.getId()) {
		// 答题情况
		case R.id.tab1:
			tab1.setBackgroundResource(R.drawable.newtabdow);

			// The child activity starts only once, and later clicks just scroll to the cached
			// view.
			if (view1 == null) {
				Intent intent = new Intent(this, PrensentActivity.class);
				Bundle bdl = new Bundle();
				bdl.putSerializable("listobj", (Serializable) answerList);
				intent.putExtras(bdl);
				intent.putExtra("tabIndex", "答题情况");
				// 第一个参数是Activity在这个容器中的唯一标识
				sl.removeViewAt(0);
				// The placeholder at 0 is removed and the child's decor view takes its place;
				// "答题情况" is the id that LocalActivityManager keys this child on.
				view1 = getLocalActivityManager()
						.startActivity("答题情况", new Intent(intent))
						.getDecorView();
				sl.mAddView(view1, 0);

			}
			sl.moveToView(0);

			break;
		// 答题解析
		case R.id.tab2:
			tab2.setBackgroundResource(R.drawable.newtabdow);
			// Same lazy pattern at index 1 with PreCardActivity, except that no tabIndex extra is
			// sent.
			if (view2 == null) {
				Intent intent2 = new Intent(this, PreCardActivity.class);
				Bundle bdl = new Bundle();
				bdl.putSerializable("listobj", (Serializable) answerList);
				intent2.putExtras(bdl);
				sl.removeViewAt(1);
				view2 = getLocalActivityManager()
						.startActivity("答题解析", new Intent(intent2))
						.getDecorView();
				sl.mAddView(view2, 1);
			}
			sl.moveToView(1);

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The first back press calls TabSysApplication's exit, and the event still goes to
			// super.
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
