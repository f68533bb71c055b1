/*
 * Lists public classes from the "data" intent extra and lets the user switch between four lists
 * with two pairs of toggles: write or face, and near or before. The first four objects in
 * "url_list" are the lists, picked as write+near 0, write+before 1, face+near 2 and face+before 3.
 * Each object holds five comma-joined strings (id, title, teacher, strtime, bespeak) that are
 * split and copied into five parallel lists shared with OpenAdapter. Every toggle click clears and
 * refills those same lists and then calls notifyDataSetInvalidated.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelveno.textsize.getTextSize;

import com.example.entity.openclass;
import com.example.util.OpenAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenClassActivity extends Activity implements OnClickListener {
	private ImageView top_head, top_more;
	private ListView data_list;
	private OpenAdapter adapter;
	/**
	 * Class titles, one per row; this list and the other four row lists are passed to OpenAdapter
	 * and must stay index-aligned.
	 */
	List<String> titlt;
	private ImageButton write, face;
	private TextView near, before;
	/**
	 * writeb 1 means the write toggle is selected and 0 means face; neart 1 means near is selected
	 * and 0 means before. onClick reads these two to pick the url_list entry.
	 */
	private int writeb = 1;
	private int faceb = 0;
	private int neart = 1;
	private int beforet = 0;
	private String data;
	private List<openclass> oplist;
	private openclass op;
	private TextView titless;
	List<String> class_time;
	List<String> bespeak;
	public static int ztsize = 0;
	private RelativeLayout title_bar;
	/**
	 * Per-row status: the result of time() for near lists, or "3" for before lists.
	 */
	List<String> mCount;
	List<String> idtess;
	/**
	 * Saved user id from the "MyUserInfo" preferences, empty when none is stored; passed to
	 * OpenAdapter.
	 */
	private String userid;
	private static final String PREFS_NAME = "MyUserInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消项目名称
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		setContentView(R.layout.openclass);
		SysApplication.getInstance().addActivity(this);// 退出功能
		initView(); // 页面填充
	}

	private void initView() {
		SharedPreferences sp = this.getSharedPreferences(PREFS_NAME,
				android.content.Context.MODE_PRIVATE);
		userid = sp.getString("id", "");
		data = getIntent().getStringExtra("data");
		write = (ImageButton) findViewById(R.id.write);
		write.setOnClickListener(this);
		face = (ImageButton) findViewById(R.id.face);
		face.setOnClickListener(this);
		near = (TextView) findViewById(R.id.near);
		near.setOnClickListener(this);
		titless = (TextView) findViewById(R.id.titless);
		before = (TextView) findViewById(R.id.before);
		before.setOnClickListener(this);
		top_head = (ImageView) findViewById(R.id.top_head);// 头部返回
		top_head.setOnClickListener(this);
		top_more = (ImageView) findViewById(R.id.top_more);// 头部更多
		top_more.setOnClickListener(this);
		data_list = (ListView) findViewById(R.id.data_list);// 公开课列表
		DisplayMetrics dm = this.getResources().getDisplayMetrics();// 屏幕适配字号和title
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ts.titleTwxt240(dm.density));
		// The near and before labels get more than the base text size: 45 becomes 52, 32 becomes
		// 38, 24 becomes 29, 18 becomes 20, and any other size gets one pixel more.
		if (ztsize == 45) {
			near.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 7);
			before.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 7);
		} else if (ztsize == 32) {
			near.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 6);
			before.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 6);
		} else if (ztsize == 24) {
			near.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 5);
			before.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 5);
		} else if (ztsize == 18) {
			near.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);
			before.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);
		} else {
			near.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 1);
			before.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 1);
		}
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		LayoutParams linear = (LayoutParams) title_bar.getLayoutParams();
		linear.height = ts.title240(dm.density);
		// Matches the initial selection, with neart and writeb both 1.
		near.setTextColor(this.getResources().getColor(R.color.huangse));// 默认选中近期公开课文字颜色
		titlt = new ArrayList<String>();// 公开课名称存放
		class_time = new ArrayList<String>();// 上课时间存放
		mCount = new ArrayList<String>();// 距离现在时间存放
		idtess = new ArrayList<String>();// 课程id存放
		oplist = new ArrayList<openclass>();
		bespeak = new ArrayList<String>();
		// Each url_list element is stored whole as one openclass; its fields stay comma-joined
		// until a list is chosen.
		try {// 数据处理
			JSONObject jsonObject2 = new JSONObject(data);
			JSONArray jsonArray = jsonObject2.getJSONArray("url_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				op = new openclass();
				JSONObject temp = (JSONObject) jsonArray.get(i);
				op.setTitle(temp.getString("title"));
				op.setId(temp.getString("id"));
				op.setTeacher(temp.getString("teacher"));
				op.setStrtime(temp.getString("strtime"));
				op.setBespeak(temp.getString("bespeak"));
				oplist.add(op);
			}
		} catch (Exception e) { // a missing extra throws NullPointerException
			e.printStackTrace();
		}
		// Entry 0 (write + near) is the initial list. Without data or url_list the list stays empty.
		if (oplist.isEmpty()) {
			return;
		}
		openclass op = new openclass();
		op = oplist.get(0);
		// The five fields are split on commas and read by the same index, so title, teacher,
		// strtime and bespeak must each have at least as many parts as id, or an
		// ArrayIndexOutOfBoundsException is thrown. Example: id "7,8" with title "Math,Law" gives
		// two rows.
		String[] idte = op.getId().split(",");
		String[] tit = op.getTitle().split(",");
		String[] teach = op.getTeacher().split(",");
		String[] time = op.getStrtime().split(",");
		String[] bes = op.getBespeak().split(",");
		if (idte.length > 0) {
			for (int i = 0; i < idte.length; i++) {
				idtess.add(idte[i]);
				titlt.add(tit[i]);
				class_time.add(teach[i] + "   " + time[i]);
				String type = time(time[i]);
				mCount.add(type);
				bespeak.add(bes[i]);
			}
		}
		// The same list objects are passed here that onClick later clears and refills before
		// notifying the adapter.
		adapter = new OpenAdapter(titlt, class_time, mCount, idtess, userid,
				ztsize, bespeak, OpenClassActivity.this);
		data_list.setAdapter(adapter);
		data_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View arg) {
		// Back and consult are checked before the empty-list guard, so they still work when no
		// classes were read.
		if (arg == top_head) {
			this.finish();
		} else if (arg == top_more) {
			ConsulAtationActivity.comefrom = "1";
			Intent it1 = new Intent();
			it1.setClass(OpenClassActivity.this, ConsulAtationActivity.class);
			startActivity(it1);
		} else if (oplist.isEmpty()) {
			// No classes were read: the tabs have no rows to show.
		} else if (arg == write) {
			// Selecting write keeps the current near/before choice: entry 0 when near is selected,
			// entry 1 otherwise.
			write.setBackgroundResource(R.drawable.write2x);
			face.setBackgroundResource(R.drawable.before2xoff);
			idtess.clear();
			titlt.clear();
			class_time.clear();
			mCount.clear();
			bespeak.clear();
			writeb = 1;
			faceb = 0;
			if (neart == 1) {
				openclass op = new openclass();
				op = oplist.get(0);
				String[] idte = op.getId().split(",");
				String[] tit = op.getTitle().split(",");
				String[] teach = op.getTeacher().split(",");
				String[] time = op.getStrtime().split(",");
				String[] bes = op.getBespeak().split(",");
				if (idte.length > 0) {
					for (int i = 0; i < idte.length; i++) {
						idtess.add(idte[i]);
						titlt.add(tit[i]);
						class_time.add(teach[i] + " " + time[i]);
						String type = time(time[i]);
						mCount.add(type);
						bespeak.add(bes[i]);
					}
				}
				// notifyDataSetInvalidated makes the ListView rebuild its rows from the refilled
				// lists.
				adapter.notifyDataSetInvalidated();
			} else {
				openclass op = new openclass();
				// Entry 1 needs url_list to have at least two elements, and entry 3 below needs
				// four; with fewer, get throws IndexOutOfBoundsException.
				op = oplist.get(1);
				String[] idte = op.getId().split(",");
				String[] tit = op.getTitle().split(",");
				String[] teach = op.getTeacher().split(",");
				String[] time = op.getStrtime().split(",");
				String[] bes = op.getBespeak().split(",");
				if (idte.length > 0) {
					for (int i = 0; i < idte.length; i++) {
						idtess.add(idte[i]);
						titlt.add(tit[i]);
						class_time.add(teach[i] + " " + time[i]);
						// Before lists skip the time check and mark every row "3".
						mCount.add("3");
						bespeak.add(bes[i]);
					}
				}
				adapter.notifyDataSetInvalidated();
			}
		} else if (arg == face) {
			// Selecting face keeps the near/before choice: entry 2 for near, entry 3 for before.
			write.setBackgroundResource(R.drawable.write2xoff);
			face.setBackgroundResource(R.drawable.before2x);
			idtess.clear();
			writeb = 0;
			faceb = 1;
			titlt.clear();
			class_time.clear();
			mCount.clear();
			bespeak.clear();
			if (neart == 1) {
				openclass op = new openclass();
				op = oplist.get(2);
				String[] idte = op.getId().split(",");
				String[] tit = op.getTitle().split(",");
				String[] teach = op.getTeacher().split(",");
				String[] time = op.getStrtime().split(",");
				String[] bes = op.getBespeak().split(",");
				if (idte.length > 0) {
					for (int i = 0; i < idte.length; i++) {
						idtess.add(idte[i]);
						titlt.add(tit[i]);
						class_time.add(teach[i] + " " + time[i]);
						String type = time(time[i]);
						mCount.add(type);
						bespeak.add(bes[i]);
					}
				}
				adapter.notifyDataSetInvalidated();
			} else {
				openclass op = new openclass();
				op = oplist.get(3);
				String[] idte = op.getId().split(",");
				String[] tit = op.getTitle().split(",");
				String[] teach = op.getTeacher().split(",");
				String[] time = op.getStrtime().split(",");
				String[] bes = op.getBespeak().split(",");
				if (idte.length > 0) {
					for (int i = 0; i < idte.length; i++) {
						idtess.add(idte[i]);
						titlt.add(tit[i]);
						class_time.add(teach[i] + " " + time[i]);
						mCount.add("3");
						bespeak.add(bes[i]);
					}
				}
				adapter.notifyDataSetInvalidated();
			}
		} else if (arg == near) {// 近期或往期选择
			// Selecting near keeps the write/face choice: entry 0 for write, entry 2 for face,
			// with statuses from time().
			near.setTextColor(this.getResources().getColor(R.color.huangse));
			before.setTextColor(this.getResources().getColor(R.color.heise));
			idtess.clear();
			titlt.clear();
			class_time.clear();
			mCount.clear();
			bespeak.clear();
			neart = 1;
			beforet = 0;
			if (writeb == 1) {
				openclass op = new openclass();
				op = oplist.get(0);
				String[] idte = op.getId().split(",");
				String[] tit = op.getTitle().split(",");
				String[] teach = op.getTeacher().split(",");
				String[] time = op.getStrtime().split(",");
				String[] bes = op.getBespeak().split(",");
				if (idte.length > 0) {
					for (int i = 0; i < idte.length; i++) {
						idtess.add(idte[i]);
						titlt.add(tit[i]);
						class_time.add(teach[i] + " " + time[i]);
						String type = time(time[i]);
						mCount.add(type);
						bespeak.add(bes[i]);
					}
				}
				adapter.notifyDataSetInvalidated();
			} else {
				openclass op = new openclass();
				op = oplist.get(2);
				String[] idte = op.getId().split(",");
				String[] tit = op.getTitle().split(",");
				String[] teach = op.getTeacher().split(",");
				String[] time = op.getStrtime().split(",");
				String[] bes = op.getBespeak().split(",");
				if (idte.length > 0) {
					for (int i = 0; i < idte.length; i++) {
						idtess.add(idte[i]);
						titlt.add(tit[i]);
						class_time.add(teach[i] + " " + time[i]);
						String type = time(time[i]);
						mCount.add(type);
						bespeak.add(bes[i]);
					}
				}
				adapter.notifyDataSetInvalidated();
			}
		} else if (arg == before) {
			// Selecting before keeps the write/face choice: entry 1 for write, entry 3 for face,
			// with every status "3".
			near.setTextColor(this.getResources().getColor(R.color.heise));
			before.setTextColor(this.getResources().getColor(R.color.huangse));
			idtess.clear();
			titlt.clear();
			class_time.clear();
			mCount.clear();
			bespeak.clear();
			neart = 0;
			beforet = 1;
			if (writeb == 1) {
				openclass op = new openclass();
				op = oplist.get(1);
				String[] idte = op.getId().split(",");
				String[] tit = op.getTitle().split(",");
				String[] teach = op.getTeacher().split(",");
				String[] time = op.getStrtime().split(",");
				String[] bes = op.getBespeak().split(",");
				if (idte.length > 0) {
					for (int i = 0; i < idte.length; i++) {
						idtess.add(idte[i]);
						titlt.add(tit[i]);
						class_time.add(teach[i] + " " + time[i]);
						mCount.add("3");
						bespeak.add(bes[i]);
					}
				}
				adapter.notifyDataSetInvalidated();
			} else {
				openclass op = new openclass();
				op = oplist.get(3);
				String[] idte = op.getId().split(",");
				String[] tit = op.getTitle().split(",");
				String[] teach = op.getTeacher().split(",");
				String[] time = op.getStrtime().split(",");
				String[] bes = op.getBespeak().split(",");
				if (idte.length > 0) {
					for (int i = 0; i < idte.length; i++) {
						idtess.add(idte[i]);
						titlt.add(tit[i]);
						class_time.add(teach[i] + " " + time[i]);
						mCount.add("3");
						bespeak.add(bes[i]);
					}
				}
				adapter.notifyDataSetInvalidated();
			}
		}
	}

	/*
	 * 计算当前日期是否大于预先设定的日期
	 */
	public String time(String time) {
		// Compares a "yyyy-MM-dd HH:mm:ss" class time with now and returns "2" when the class is
		// later than now, or "0" when it is now or earlier. A class starting in an hour gives "2";
		// one that began a minute ago gives "0".
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		// Now is formatted and parsed back, so it loses its milliseconds and the comparison is
		// made to the whole second.
		String nowTime = formatter.format(curDate);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c1 = Calendar.getInstance(); // 课程时间
		Calendar c2 = Calendar.getInstance(); // 当前时间
		try {
			// If the class time does not parse, c1 keeps the moment it was created, which is never
			// earlier than the truncated now in c2, so the result is "2" unless the two are
			// exactly equal.
			c1.setTime(df.parse(time));
			c2.setTime(df.parse(nowTime));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}

		int result = c1.compareTo(c2);
		if (result == 0) {
			return "0";// 当前时间
		} else if (result < 0) {
			return "0";// 直播中

		} else {
			return "2";// 预告
		}

	}
}
