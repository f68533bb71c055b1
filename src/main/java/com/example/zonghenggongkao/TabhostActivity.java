/*
 * Shows the result of a finished set of questions. The Answer list comes in "listobj", with the
 * title, typeid and time as extras. onCreate scores the list once through getTureAnswerCount,
 * which also updates the counters on every Answer. It then shows either correct/total (when there
 * are exactly 10) or a score out of 100. Two tabs sit over a two-page ScrollLayout. Each page
 * starts as a blank placeholder and is replaced the first time it is selected by the decor view of
 * an embedded activity, LianXiPrensentActivity or PreCardActivity, started through the
 * LocalActivityManager. Those activities receive the already-updated list.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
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

import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.wyj.scroll.ScrollLayout;
import com.wyj.scroll.ScrollLayout.OnScreenChanageCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabhostActivity extends ActivityGroup implements OnClickListener {
	private ScrollLayout sl;
	private Button tab1;
	private Button tab2;
	private View view1;
	private View view2;
	private ImageView top_head;
	private TextView title;
	private String typeid;
	private RelativeLayout title_bar;
	/**
	 * Static, so it is shared across instances and replaced by each onCreate. If the "listobj"
	 * extra is missing it is null, and the size() call below throws.
	 */
	static List<Answer> answerList;
	private TextView turecount;
	private TextView allcount;
	private TextView texttitle;
	private TextView defen;
	private TextView subtime;
	private String time;
	int ztsize;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tabmenupre);
		TabSysApplication.getInstance().addActivity(this);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		texttitle = (TextView) findViewById(R.id.texttitle);
		turecount = (TextView) findViewById(R.id.turecount);
		allcount = (TextView) findViewById(R.id.allcount);
		defen = (TextView) findViewById(R.id.defen);
		subtime = (TextView) findViewById(R.id.subtime);
		// 得到回传过来的标题
		String titles = getIntent().getStringExtra("titles");
		answerList = (ArrayList<Answer>) getIntent().getSerializableExtra(
				"listobj");
		typeid = getIntent().getStringExtra("typeid");

		time = getIntent().getStringExtra("time");
		texttitle.setText(titles);
		DisplayMetrics dms = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		// 布局自适应
		ztsize = ts.size240(dms.density);
		LinearLayout.LayoutParams linearbar = (LinearLayout.LayoutParams) title_bar
				.getLayoutParams();
		linearbar.height = ts.title240(dms.density);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dms.density));
		turecount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		texttitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);

		// Exactly 10 answers show e.g. "对 7题 /共10题". Any other count shows a rounded percentage: 7
		// of 20 gives 700/20.0 = 35, and 2 of 3 gives 66.67, rounded to 67. An empty list gives
		// 0/0f = NaN, which Math.round turns into 0.
		if (answerList.size() == 10) {
			defen.setText("对");
			// getTureAnswerCount must run only once per screen, because every call adds to the
			// counters on each Answer again.
			turecount.setText(getTureAnswerCount() + "题");
			allcount.setText("/共" + answerList.size() + "题");
		} else {
			defen.setText("得分");
			int truecount = getTureAnswerCount();
			System.out.println("truecount=" + truecount);
			float percent = 100 * truecount / (float) answerList.size();
			System.out.println("percent=" + percent);
			int getp = Math.round(percent);
			System.out.println("getp=" + getp);
			turecount.setText(getp + "");
			allcount.setText("/100");

		}
		allcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		defen.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		subtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		subtime.setText(time);
		// Must follow the ztsize calculation, since initTabs sizes the tab text with it.
		initTabs();
	}

	/**
	 * 初始化标签
	 */
	private void initTabs() {
		tab1 = (Button) findViewById(R.id.tab1);
		tab2 = (Button) findViewById(R.id.tab2);
		tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		// ARGB colours: orange marks the selected tab, grey the other, and the same pair is used
		// in the scroll callback.
		tab1.setTextColor(0xffffb657);
		tab2.setTextColor(0xff666666);
		tab1.setBackgroundResource(R.drawable.newtabdow);
		sl = (ScrollLayout) findViewById(R.id.container);
		LayoutInflater inflager = LayoutInflater.from(this);
		// Two blank pages give ScrollLayout its two screens up front. onClick later removes each
		// one by index and puts the embedded activity's view in its place.
		View viewa = inflager.inflate(R.layout.whitebg, null);
		View viewb = inflager.inflate(R.layout.whitebg, null);
		sl.mAddView(viewa);
		sl.mAddView(viewb);
		sl.setOnScreenChangeCallBack(new OnScreenChanageCallBack() {

			@Override
			public void onScreenChanage(int page) {
				// Both backgrounds are reset before the current page's tab is highlighted, so only
				// one tab ever looks selected.
				tab1.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
				tab2.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
				switch (page) {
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
				default:
					break;
				}
			}

			@Override
			public void glideNext(int page) {
				switch (page) {
				case 0:
					onClick(tab1);
					break;
				case 1:
					onClick(tab2);
					break;
				default:
					break;
				}
			}
		});
		// Loads the first page's activity and shows it when the screen opens.
		onClick(tab1);
	}

	@Override
	public void onClick(View v) {
		tab1.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
		tab2.setBackgroundResource(R.drawable.public_twowordsbutton_background_selector);
		switch (v.getId()) {
		case R.id.tab1:
			tab1.setBackgroundResource(R.drawable.newtabdow);
			// Runs only on the first selection. Afterwards the cached view1 is reused, and the
			// activity started under id "能力变化" is not recreated.
			if (view1 == null) {
				Intent intent = new Intent(this, LianXiPrensentActivity.class);
				Bundle bdl = new Bundle();
				bdl.putSerializable("listobj", (Serializable) answerList);
				bdl.putString("typeid", typeid);
				intent.putExtras(bdl);
				intent.putExtra("tabIndex", "能力变化");
				// Removes the placeholder first, so the new view takes index 0 rather than pushing
				// the blank page aside.
				sl.removeViewAt(0);
				view1 = getLocalActivityManager().startActivity("能力变化",
						new Intent(intent)).getDecorView();
				sl.mAddView(view1, 0);
			}
			sl.moveToView(0);
			break;
		case R.id.tab2:
			tab2.setBackgroundResource(R.drawable.newtabdow);
			if (view2 == null) {
				Intent intent2 = new Intent(this, PreCardActivity.class);
				Bundle bdl = new Bundle();
				bdl.putSerializable("listobj", (Serializable) answerList);
				intent2.putExtras(bdl);
				sl.removeViewAt(1);
				view2 = getLocalActivityManager().startActivity("答题解析",
						new Intent(intent2)).getDecorView();
				sl.mAddView(view2, 1);
			}
			sl.moveToView(1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, not an auto-repeat, calls TabSysApplication.exit() and is then
		// still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Compares each Answer's true answer with the user's answer using equals. Every Answer gets
	 * youdocount and allpopledocount raised by one; correct ones also get istrue set to 1 and
	 * youdoturecount raised by one. The counters are stored as decimal strings, so "3" becomes
	 * "4", and a non-numeric value makes Integer.valueOf throw. Returns the number of matches.
	 */
	private int getTureAnswerCount() {
		int trueCount = 0;
		for (int i = 0; i < answerList.size(); i++) {
			if (answerList.get(i).getTrueanswer()
					.equals(answerList.get(i).getUseranswer())) {
				// istrue 1-对
				answerList.get(i).setIstrue(1);
				int yourcount = Integer.valueOf(answerList.get(i).getYoudocount()) + 1;
				answerList.get(i).setYoudocount(yourcount + "");
				int youdoturecount = Integer.valueOf(answerList.get(i)
						.getYoudoturecount()) + 1;
				answerList.get(i).setYoudoturecount(youdoturecount + "");
				int allpopledocount = Integer.valueOf(answerList.get(i)
						.getAllpopledocount()) + 1;
				answerList.get(i).setAllpopledocount(allpopledocount + "");
				trueCount++;
			} else {
				int yourcount = Integer.valueOf(answerList.get(i).getYoudocount()) + 1;
				answerList.get(i).setYoudocount(yourcount + "");
				System.out.println(""
						+ answerList.get(i).getAllpopledocount() + "--"
						+ answerList.get(i).getTid());
				int allpopledocount = Integer.valueOf(answerList.get(i)
						.getAllpopledocount()) + 1;
				answerList.get(i).setAllpopledocount(allpopledocount + "");
			}
		}
		return trueCount;
	}
}
