/*
 * Drives a timed multiple-choice exam screen over a list of Answer objects passed in the intent,
 * showing one question at a time with its stem, optional material and four HTML-rendered options.
 * A server call supplies the remaining minutes, and then a Timer ticks an HH:MM:SS countdown once
 * a second. Option taps, swipes, the answer card and onRestart all find the current question
 * through the 1-based number in thisid, and they write choices back into the shared answerList.
 * The back arrow, back key, submit bar, last-question answer and countdown end all open MyDialog,
 * whose submit button sends every answer in one GET through tosubmit.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.Answer;
import com.example.processDialog.WaitDialog;
import com.example.textview.MyImageGetter;
import com.example.textview.MyTagHandler;
import com.example.util.GestureListener;
import com.example.util.MyDialog;
import com.example.util.MyDialog.LeaveMyDialogListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamAnswerActivity extends Activity implements OnClickListener {

	/**
	 * Scroll container for the question. The swipe listener attached here, and to the stem,
	 * material and option texts, moves between questions.
	 */
	private ScrollView huadong;
	/** 顶部标题栏 */
	private RelativeLayout title_bar;
	/** 答案A */
	private ImageView answer_a;
	/** A答案的描述 */
	private TextView desc_a;
	/** 答案B */
	private ImageView answer_b;
	/** B答案的描述 */
	private TextView desc_b;
	/** 答案C */
	private ImageView answer_c;
	/** C答案的描述 */
	private TextView desc_c;
	/** 答案D */
	private ImageView answer_d;
	/** D答案的描述 */
	private TextView desc_d;
	/** 测试题编号 */
	private TextView testid;
	/**
	 * Shows the remaining time as HH:MM:SS. getLeftTime writes it first, and then each timer tick
	 * rewrites it.
	 */
	private TextView showanswertime;
	/** 题的通用标题 */
	private TextView testtitle;
	/** 材料内容 */
	private TextView material;
	/**
	 * Tapping it opens ExaminaCardActivity with the whole answer list and the current zero-based
	 * index.
	 */
	private LinearLayout showanswercard;
	/**
	 * Submit bar. Besides user taps, the countdown clicks it in code when time reaches zero, which
	 * opens the submit dialog rather than sending anything directly.
	 */
	private LinearLayout submeittest;
	/**
	 * Registered as a click target. Its measured height also feeds the panel size limits in the
	 * drag handler of btn.
	 */
	private LinearLayout timestop;
	/**
	 * Holds the material area. Its height is 0 when the question has no material and a quarter of
	 * the display height when it has, and it follows the drag handle in between.
	 */
	private LinearLayout showheighttestid;
	/** 当前所在的testid */
	private TextView thisid;
	/** 上排系列答案集合 */
	private List<Answer> answerList = new ArrayList<Answer>();
	/** 小标题栏内容 */
	private TextView titless;
	/** 返回键 */
	private ImageView top_head;
	/** 计时器处理 */
	private Timer timer;
	/**
	 * Task that drives the countdown. It is kept so stopTimer can cancel it along with the Timer.
	 */
	private TimerTask mTimerTask;
	/** 倒计时时间 毫秒为单位 */
	private long time = 0;
	/** 时 */
	private int shi = 0;
	/** 分 */
	private int fen = 0;
	/** 秒 */
	private int miao = 0;
	/** 测试试题传值id */
	static String showid;
	/**
	 * Exam id from the intent, used in both the remaining-time URL and the submission URL.
	 */
	private String mokaoid;
	/**
	 * Read from the MyUserInfo preferences under "id". It is an empty string when nothing is
	 * stored, and it goes into the submission path unchanged.
	 */
	private String userid;
	/**
	 * Most recent MyDialog. The callbacks in tosubmit dismiss whatever is stored here, so a
	 * submission must start from a dialog that was assigned to this field.
	 */
	private MyDialog dialog;
	/**
	 * Progress dialog shown while a submission request is running and dismissed on both success
	 * and failure.
	 */
	private WaitDialog waitDialog;
	/**
	 * Scratch text for the countdown. It is built on the timer thread and read later by the
	 * runnable posted to the UI thread, so the text shown is whatever the field holds when that
	 * runnable runs.
	 */
	private String sBuffer = "";
	private static final String PREFS_NAME = "MyUserInfo";

	/**
	 * Remaining minutes, replaced by the server's value in getLeftTime and then converted to
	 * milliseconds in time.
	 */
	private long timee = 9000000;
	/**
	 * Drag handle for resizing the material panel. It is hidden whenever the current question has
	 * no material.
	 */
	ImageButton btn;
	/**
	 * Right edge used to clamp the dragged handle, taken from the width in the display metrics.
	 */
	int screenWidth;

	/**
	 * Base text size in pixels, derived from the screen density. Question text uses two pixels
	 * more, and this value is also passed to each dialog.
	 */
	private int ztsize;
	/**
	 * Display height captured once in setupViews. onRestart uses it for image bounds, while the
	 * other navigation paths read the height again into a local.
	 */
	private int heights;
	private int widths;
	/**
	 * Image bounds for option content, set in setupViews to half the display height and a quarter
	 * of the width plus 200. For a 1080 by 1920 display that is 470 wide by 960 high.
	 */
	private int opintheight = 0;
	private int opintwidth = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 常亮显示
		setContentView(R.layout.examanswer);
		SysApplication.getInstance().addActivity(this);
		// The intent must carry "listobj" as a list of Answer objects and "showid" as a zero-based
		// index into that list. setupViews reads both without checking them.
		answerList = (ArrayList<Answer>) getIntent().getSerializableExtra(
				"listobj");
		showid = getIntent().getStringExtra("showid");
		mokaoid = getIntent().getStringExtra("mokaoid");
		SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		userid = settings1.getString("id", "");
		// Path appended to the base address from getUrl, for example "/GetLeftTime/7" for exam id
		// 7.
		String urlDate = "/GetLeftTime/" + mokaoid;
		// The request is asynchronous and its callback runs on the main thread after onCreate
		// returns. So setupViews has already bound showanswertime by the time the response is
		// written into it.
		this.getLeftTime(urlDate, ExamAnswerActivity.this);
		setupViews();
	}

	/**
	 * Fetches the remaining minutes for this exam, fills in the countdown fields and starts the
	 * timer. Nothing starts if the request fails or the body is not the expected JSON.
	 */
	public void getLeftTime(String urls, final Context context) {
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		urls = strurl + urls;
		client.get(urls, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String content) {
				try {
					JSONObject json = new JSONObject(content);
					// "dataall" holds whole minutes as a string. A value of 0 is treated as 30
					// minutes.
					timee = Integer.valueOf(json.getString("dataall"));
					if (timee == 0) {
						timee = 30;
					}
					// Example: "90" gives 5,400,000 ms, so shi = 1, fen = 30 and miao = 0, which
					// displays as "01:30:00". Because time is always a whole number of minutes,
					// the one-second ticks later land exactly on zero.
					time = timee * 60 * 1000;
					shi = (int) (time / 1000 / 60 / 60);
					fen = (int) ((time / 1000 / 60) % 60);
					miao = (int) ((time / 1000) % 60);
					sBuffer = sBuffer + "";
					// Each part is padded to two digits only when it is below 10. Hours above 99
					// print with more digits.
					if (shi < 10) {
						sBuffer = sBuffer + "0" + shi;
					} else {
						sBuffer = sBuffer + shi;
					}
					if (fen < 10) {
						sBuffer = sBuffer + ":0" + fen;
					} else {
						sBuffer = sBuffer + ":" + fen;
					}
					if (miao < 10) {
						sBuffer = sBuffer + ":0" + miao;
					} else {
						sBuffer = sBuffer + ":" + miao;
					}
					showanswertime.setText(sBuffer);
					// Cleared so the next formatting pass starts from an empty string.
					sBuffer = "";
					// The countdown is started only from here, and each successful response
					// creates a new Timer.
					settimer();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// On failure only a toast appears. The countdown never starts, and the time text
				// keeps whatever the layout gave it.
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(arg0, arg1, arg2, arg3);
			}

		});
	}

	/**
	 * Binds the views, sizes the text and title bar for the screen density, wires the touch and
	 * click handlers, and renders the question at index showid. It relies on answerList and showid
	 * already being set in onCreate.
	 */
	private void setupViews() {

		titless = (TextView) findViewById(R.id.titless);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		testtitle = (TextView) findViewById(R.id.testtitle);

		DisplayMetrics dms = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();

		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		// The cast assumes the title bar sits in a LinearLayout. Its height comes from the
		// density-based helper.
		LayoutParams linearbar = (LayoutParams) title_bar.getLayoutParams();
		linearbar.height = ts.title240(dms.density);

		ztsize = ts.size240(dms.density);

		String titles = getIntent().getStringExtra("title");
		titless.setText(titles);
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dms.density));
		testtitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		testtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		material = (TextView) findViewById(R.id.material);

		answer_a = (ImageView) findViewById(R.id.answer_a);
		// Returning true consumes every touch and so bypasses the normal click path. The option
		// lights up on press, and the click listener runs only through performClick on release.
		// Options B, C and D use the same pattern.
		answer_a.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answer_a.setBackgroundResource(R.drawable.chengon);
					break;
				case MotionEvent.ACTION_UP:
					answer_a.performClick();
					break;
				}
				return true;
			}
		});
		answer_a.setOnClickListener(this);
		desc_a = (TextView) findViewById(R.id.desc_a);

		answer_b = (ImageView) findViewById(R.id.answer_b);
		answer_b.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answer_b.setBackgroundResource(R.drawable.chengon);
					break;
				case MotionEvent.ACTION_UP:
					answer_b.performClick();
					break;
				}
				return true;
			}
		});

		answer_b.setOnClickListener(this);
		desc_b = (TextView) findViewById(R.id.desc_b);

		answer_c = (ImageView) findViewById(R.id.answer_c);
		answer_c.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answer_c.setBackgroundResource(R.drawable.chengon);
					break;
				case MotionEvent.ACTION_UP:
					answer_c.performClick();
					break;
				}
				return true;
			}
		});

		answer_c.setOnClickListener(this);
		desc_c = (TextView) findViewById(R.id.desc_c);

		answer_d = (ImageView) findViewById(R.id.answer_d);
		answer_d.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answer_d.setBackgroundResource(R.drawable.chengon);
					break;
				case MotionEvent.ACTION_UP:
					answer_d.performClick();
					break;
				}
				return true;
			}
		});

		answer_d.setOnClickListener(this);
		desc_d = (TextView) findViewById(R.id.desc_d);
		testid = (TextView) findViewById(R.id.testid);
		showanswertime = (TextView) findViewById(R.id.showanswertime);

		thisid = (TextView) findViewById(R.id.thisid);

		timestop = (LinearLayout) findViewById(R.id.timestop);
		timestop.setOnClickListener(this);
		showanswercard = (LinearLayout) findViewById(R.id.showanswercard);
		showanswercard.setOnClickListener(this);

		submeittest = (LinearLayout) findViewById(R.id.submeittest);
		submeittest.setOnClickListener(this);
		huadong = (ScrollView) findViewById(R.id.huadong);
		huadong.setLongClickable(true);
		// Swipes on the scroll view, and on each text view below, go to MyGestureListener. left()
		// shows the next question and right() shows the previous one.
		huadong.setOnTouchListener(new MyGestureListener(this));
		btn = (ImageButton) findViewById(R.id.iv_dv_view);

		showheighttestid = (LinearLayout) findViewById(R.id.showheighttestid);

		// Bottom limit for dragging the handle: the metric height minus 50 pixels.
		int screenHeight = dms.heightPixels - 50;
		screenWidth = dms.widthPixels;
		
		WindowManager wm = this.getWindowManager();
		 
	    heights = wm.getDefaultDisplay().getHeight();
		 widths = wm.getDefaultDisplay().getWidth();
		
		// Example for a 1080 by 1920 display: opintwidth = 270 + 200 = 470 and opintheight = 1920
		// - 960 = 960.
		opintwidth = (widths / 4 ) + 200;
		opintheight =  heights - ( heights / 2 );

		Answer anser = new Answer();
		// showid is parsed as a zero-based list index, and a value outside the list throws here.
		anser = answerList.get(Integer.valueOf(showid));

		// A question with empty material hides the drag handle and collapses the panel to zero
		// height. Otherwise the panel starts at a quarter of the display height, which is 480
		// pixels on a 1920-high display.
		if (anser.getMaterial().equals("")) {
			btn.setVisibility(View.GONE);
			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0));
		} else {
			btn.setVisibility(View.VISIBLE);
			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, heights / 4));
		}

		// Stem and material images are bounded by the full width and three quarters of the height,
		// 1440 pixels on a 1920-high display. LinkMovementMethod then replaces the scrolling
		// method set above so that link spans in the HTML respond to taps.
		Spanned spanned = Html.fromHtml(anser.getTesttitle(),
				new MyImageGetter(this, testtitle, widths, heights - heights / 4), new MyTagHandler(this, widths, heights - heights / 4));
		testtitle.setText(spanned);
		testtitle.setMovementMethod(LinkMovementMethod.getInstance());
		testtitle.setLongClickable(true);
		testtitle.setOnTouchListener(new MyGestureListener(this));
		testtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		Spanned spannedm = Html.fromHtml(anser.getMaterial(),
				new MyImageGetter(this, material, widths, heights - heights / 4), new MyTagHandler(this, widths, heights - heights / 4));
		material.setText(spannedm);
		material.setMovementMethod(LinkMovementMethod.getInstance());
		material.setLongClickable(true);
		material.setOnTouchListener(new MyGestureListener(this));
		material.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		// Options use the smaller bounds computed above, so their images stay within a quarter of
		// the width plus 200 by half the height.
		Spanned spanneda = Html.fromHtml(anser.getTestA(), new MyImageGetter(
				this, desc_a, opintwidth, opintheight), new MyTagHandler(this,
				opintwidth, opintheight));
		desc_a.setText(spanneda);
		desc_a.setMovementMethod(LinkMovementMethod.getInstance());
		desc_a.setLongClickable(true);
		desc_a.setOnTouchListener(new MyGestureListener(this));
		desc_a.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		Spanned spannedb = Html.fromHtml(anser.getTestB(), new MyImageGetter(
				this, desc_b, opintwidth, opintheight), new MyTagHandler(this,
				opintwidth, opintheight));
		desc_b.setText(spannedb);
		desc_b.setMovementMethod(LinkMovementMethod.getInstance());
		desc_b.setLongClickable(true);
		desc_b.setOnTouchListener(new MyGestureListener(this));
		desc_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		Spanned spannedc = Html.fromHtml(anser.getTestC(), new MyImageGetter(
				this, desc_c, opintwidth, opintheight), new MyTagHandler(this,
				opintwidth, opintheight));
		desc_c.setText(spannedc);
		desc_c.setMovementMethod(LinkMovementMethod.getInstance());
		desc_c.setLongClickable(true);
		desc_c.setOnTouchListener(new MyGestureListener(this));
		desc_c.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		Spanned spannedd = Html.fromHtml(anser.getTestD(), new MyImageGetter(
				this, desc_d, opintwidth, opintheight), new MyTagHandler(this,
				opintwidth, opintheight));
		desc_d.setText(spannedd);
		desc_d.setMovementMethod(LinkMovementMethod.getInstance());
		desc_d.setLongClickable(true);
		desc_d.setOnTouchListener(new MyGestureListener(this));
		desc_d.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		// The visible number is the question's testid plus one. For example, testid "4" shows "5",
		// and "5/20" for 20 questions. Every later lookup treats that number minus one as the list
		// index, so testid must equal the question's position in answerList.
		int thisId = Integer.valueOf(anser.getTestid()) + 1;
		thisid.setText(thisId + "");
		testid.setText(thisId + "/" + answerList.size());

		if (anser.equals("")) {
			answer_a.setBackgroundResource(R.drawable.a_off);
			answer_b.setBackgroundResource(R.drawable.b_off);
			answer_c.setBackgroundResource(R.drawable.c_off);
			answer_d.setBackgroundResource(R.drawable.d_off);
		} else {
			// A stored choice of A to D lights that option with chengon and resets the other three
			// to their off images. Any other value leaves the backgrounds unchanged.
			if (anser.getUseranswer().equals("A")) {
				answer_a.setBackgroundResource(R.drawable.chengon);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
				answer_d.setBackgroundResource(R.drawable.d_off);
			} else if (anser.getUseranswer().equals("B")) {
				answer_b.setBackgroundResource(R.drawable.chengon);
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
				answer_d.setBackgroundResource(R.drawable.d_off);
			} else if (anser.getUseranswer().equals("C")) {
				answer_c.setBackgroundResource(R.drawable.chengon);
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_d.setBackgroundResource(R.drawable.d_off);
			} else if (anser.getUseranswer().equals("D")) {
				answer_d.setBackgroundResource(R.drawable.chengon);
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
			}
		}

		// Dragging the handle moves it with the finger and resizes the material panel to follow.
		// lastX and lastY keep their values across the events of one gesture.
		btn.setOnTouchListener(new OnTouchListener() {
			int lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 让view动起来
				int ea = event.getAction();

				Log.i("TAG", "Touch:" + ea);

				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Movement since the previous event, in raw screen coordinates. It is applied
					// to all four edges, so the handle keeps its size.
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;

					// Example: a left edge of 100 and dx of -150 give l = -50, which the first
					// check pins to 0 with r set to the width. The right and bottom checks pin
					// against screenWidth and screenHeight in the same way.
					int l = v.getLeft() + dx;
					int b = v.getBottom() + dy;
					int r = v.getRight() + dx;
					int t = v.getTop() + dy;
					// 下面判断移动是否超出屏幕
					if (l < 0) { // 最左面
						l = 0;
						r = l + v.getWidth();
					}
					if (t < 0) {
						t = 0;// 最顶部
						b = t + v.getHeight();
					}
					if (r > screenWidth) {
						r = screenWidth;
						l = r - v.getWidth();
					}
					if (b > screenHeight) {
						b = screenHeight;
						t = b - v.getHeight();
					}
					// Positions the handle directly with layout() rather than through layout
					// parameters.
					v.layout(l, t, r, b);
					// Set on DOWN and updated on MOVE. These are the reference points for the next delta.
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					
					
					// Upper limit for the panel: screenHeight minus the title text size and the
					// heights of the question counter and the pause bar.
					int panelHeight = screenHeight - ts.titleTwxt240(dms.density) - testid.getHeight() - timestop.getHeight();

					// Example with screenHeight 1870, title size 40, counter 50, pause bar 100 and
					// handle 80, so panelHeight = 1680. A finger at lastY 1800 gives 1720 > 1680,
					// so the panel becomes 1680 - 100 - 80 = 1500. lastY 60 gives -20 < 10, so the
					// panel is 10. lastY 900 gives 900.
					if ((lastY - btn.getHeight()) > panelHeight) {
						showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, panelHeight - timestop.getHeight() - btn.getHeight()));
					} else {
						if ((lastY - btn.getHeight()) < 10) {
							showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 10));
						} else {
							showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, lastY));
						}
					}

					v.postInvalidate();
					break;
				}
				// Returning false leaves the touch unconsumed by this listener.
				return false;
			}
		});

	}

	/**
	 * Matches the clicked view by identity. Anything that is not the back arrow, pause bar, answer
	 * card or submit bar is treated as an option tap.
	 */
	@Override
	public void onClick(View v) {
		// In this dialog timego leaves without submitting, while submittext sends all answers. The
		// countdown keeps running while the dialog is open.
		if (v == top_head) {
			// 返回键弹出交卷或离开的选项
			dialog = new MyDialog(this, answerList.size(), getunAnswerCount(),
					ztsize, new LeaveMyDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.timego:
								dialog.dismiss();
								finish();
								break;
							case R.id.submittext:
								// The path is "/AddAnswer/<userid>/<mokaoid>/<answers>", for
								// example "/AddAnswer/5/7/11,A;12,", with the answer string from
								// getUserAnswer.
								String urlDate = "/AddAnswer/" + userid + "/"
										+ mokaoid + "/" + getUserAnswer();
								tosubmit(urlDate, ExamAnswerActivity.this);
								break;
							default:
								break;
							}
						}

					});
			dialog.show();
		} else if (v == timestop) {
			// 暂停按钮不做处理
		} else if (v == showanswercard) {
			// 跳转到考试答题卡
			int thisTestId = Integer.valueOf(thisid.getText().toString());

			Intent intent = new Intent();
			intent.setClass(this, ExaminaCardActivity.class);
			Bundle bdl = new Bundle();
			bdl.putSerializable("listobj", (Serializable) answerList);
			bdl.putString("thisid", (thisTestId - 1) + "");
			intent.putExtras(bdl);
			startActivity(intent);
			// 如果按下结束按钮
		} else if (v == submeittest) {
			// From the submit bar, timego only closes the dialog and the exam continues.
			dialog = new MyDialog(this, answerList.size(), getunAnswerCount(),
					ztsize, new LeaveMyDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.timego:
								dialog.dismiss();
								break;
							case R.id.submittext:
								String urlDate = "/AddAnswer/" + userid + "/"
										+ mokaoid + "/" + getUserAnswer();
								tosubmit(urlDate, ExamAnswerActivity.this);
								break;
							default:
								break;
							}
						}

					});
			dialog.show();
		} else {
			// The choice is written into answerList at thisid minus one, so it shows up in the
			// card, the unanswered count and the submission.
			int thisTestId = Integer.valueOf(thisid.getText().toString());
			// 通过ID来赋答案
			if (v == answer_a) {
				answerList.get(thisTestId - 1).setUseranswer("A");
				answer_a.setBackgroundResource(R.drawable.chengon);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
				answer_d.setBackgroundResource(R.drawable.d_off);
			} else if (v == answer_b) {
				answerList.get(thisTestId - 1).setUseranswer("B");
				answer_b.setBackgroundResource(R.drawable.chengon);
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
				answer_d.setBackgroundResource(R.drawable.d_off);

			} else if (v == answer_c) {
				answerList.get(thisTestId - 1).setUseranswer("C");
				answer_c.setBackgroundResource(R.drawable.chengon);
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_d.setBackgroundResource(R.drawable.d_off);

			} else if (v == answer_d) {
				answerList.get(thisTestId - 1).setUseranswer("D");
				answer_d.setBackgroundResource(R.drawable.chengon);
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
			}

			// On the last question the choice is kept and the submit dialog opens instead of
			// moving on.
			if (thisTestId == answerList.size()) {
				dialog = new MyDialog(this, answerList.size(),
						getunAnswerCount(), ztsize,
						new LeaveMyDialogListener() {

							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								case R.id.timego:
									dialog.dismiss();
									break;
								case R.id.submittext:
									String urlDate = "/AddAnswer/" + userid
											+ "/" + mokaoid + "/"
											+ getUserAnswer();
									tosubmit(urlDate,
											ExamAnswerActivity.this);
									break;
								default:
									break;
								}
							}

						});
				dialog.show();
			} else {

				// For any other question, index thisTestId is the next question, and it is
				// rendered with the same rules as in setupViews. For example, after answering
				// number 3, the list entry at index 3 shows as number 4.
				Answer anser = new Answer();
				anser = answerList.get(thisTestId);

				WindowManager wm = this.getWindowManager();

				// The display height is read again here rather than taken from the field.
				int heights = wm.getDefaultDisplay().getHeight();

				if (anser.getMaterial().equals("")) {
					btn.setVisibility(View.GONE);
					showheighttestid
							.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT, 0));
				} else {
					btn.setVisibility(View.VISIBLE);
					showheighttestid
							.setLayoutParams(new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT, heights / 4));
				}

				int thisId = Integer.valueOf(anser.getTestid()) + 1;
				thisid.setText(thisId + "");
				testid.setText(thisId + "/" + answerList.size());

				Spanned spanned = Html.fromHtml(anser.getTesttitle(),
						new MyImageGetter(this, testtitle, widths, heights - heights / 4), new MyTagHandler(this, widths, heights - heights / 4));
				testtitle.setText(spanned);
				testtitle.setMovementMethod(LinkMovementMethod.getInstance());

				Spanned spannedm = Html.fromHtml(anser.getMaterial(),
						new MyImageGetter(this, material, widths, heights - heights / 4), new MyTagHandler(this, widths, heights - heights / 4));
				material.setText(spannedm);
				material.setMovementMethod(LinkMovementMethod.getInstance());

				Spanned spanneda = Html.fromHtml(anser.getTestA(),
						new MyImageGetter(this, desc_a, opintwidth, opintheight),
						new MyTagHandler(this, opintwidth, opintheight));
				desc_a.setText(spanneda);
				desc_a.setMovementMethod(LinkMovementMethod.getInstance());

				Spanned spannedb = Html.fromHtml(anser.getTestB(),
						new MyImageGetter(this, desc_b, opintwidth, opintheight),
						new MyTagHandler(this, opintwidth, opintheight));
				desc_b.setText(spannedb);
				desc_b.setMovementMethod(LinkMovementMethod.getInstance());

				Spanned spannedc = Html.fromHtml(anser.getTestC(),
						new MyImageGetter(this, desc_c, opintwidth, opintheight),
						new MyTagHandler(this, opintwidth, opintheight));
				desc_c.setText(spannedc);
				desc_c.setMovementMethod(LinkMovementMethod.getInstance());

				Spanned spannedd = Html.fromHtml(anser.getTestD(),
						new MyImageGetter(this, desc_d, opintwidth, opintheight),
						new MyTagHandler(this, opintwidth, opintheight));
				desc_d.setText(spannedd);
				desc_d.setMovementMethod(LinkMovementMethod.getInstance());

				// An empty stored answer shows all four options in their off images.
				if (anser.getUseranswer().equals("")) {
					answer_a.setBackgroundResource(R.drawable.a_off);
					answer_b.setBackgroundResource(R.drawable.b_off);
					answer_c.setBackgroundResource(R.drawable.c_off);
					answer_d.setBackgroundResource(R.drawable.d_off);
				} else {
					if (anser.getUseranswer().equals("A")) {
						answer_a.setBackgroundResource(R.drawable.chengon);
						answer_b.setBackgroundResource(R.drawable.b_off);
						answer_c.setBackgroundResource(R.drawable.c_off);
						answer_d.setBackgroundResource(R.drawable.d_off);
					} else if (anser.getUseranswer().equals("B")) {
						answer_b.setBackgroundResource(R.drawable.chengon);
						answer_a.setBackgroundResource(R.drawable.a_off);
						answer_c.setBackgroundResource(R.drawable.c_off);
						answer_d.setBackgroundResource(R.drawable.d_off);
					} else if (anser.getUseranswer().equals("C")) {
						answer_c.setBackgroundResource(R.drawable.chengon);
						answer_a.setBackgroundResource(R.drawable.a_off);
						answer_b.setBackgroundResource(R.drawable.b_off);
						answer_d.setBackgroundResource(R.drawable.d_off);
					} else if (anser.getUseranswer().equals("D")) {
						answer_d.setBackgroundResource(R.drawable.chengon);
						answer_a.setBackgroundResource(R.drawable.a_off);
						answer_b.setBackgroundResource(R.drawable.b_off);
						answer_c.setBackgroundResource(R.drawable.c_off);
					}
				}
			}
		}
	}

	/**
	 * Starts a Timer that waits one second and then, every second, subtracts 1000 ms from time,
	 * rebuilds the HH:MM:SS text and posts it to showanswertime. The post is needed because the
	 * task runs on the Timer's own thread, while views are updated on the UI thread. Example: time
	 * 61,000 becomes 60,000 and shows "00:01:00".
	 */
	private void settimer() {
		timer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				time = time - 1000;
				shi = (int) (time / 1000 / 60 / 60);
				fen = (int) ((time / 1000 / 60) % 60);
				miao = (int) ((time / 1000) % 60);
				sBuffer = "";
				sBuffer = sBuffer + "";
				if (shi < 10) {
					sBuffer = sBuffer + "0" + shi;
				} else {
					sBuffer = sBuffer + shi;
				}
				if (fen < 10) {
					sBuffer = sBuffer + ":0" + fen;
				} else {
					sBuffer = sBuffer + ":" + fen;
				}
				if (miao < 10) {
					sBuffer = sBuffer + ":0" + miao;
				} else {
					sBuffer = sBuffer + ":" + miao;
				}
				showanswertime.post(new Runnable() {

					@Override
					public void run() {
						showanswertime.setText(sBuffer);
					}
				});
				// The equality test works because time starts as a whole number of minutes and
				// falls by exactly 1000 per tick. At zero the timer stops and the submit bar is
				// clicked on the UI thread, which opens the submit dialog.
				if (time == 0) {
					timer.cancel();
					submeittest.post(new Runnable() {
						@Override
						public void run() {
							submeittest.performClick();
						}

					});
				}

			}

		};
		// 每秒执行一次倒计时
		timer.schedule(mTimerTask, 1000, 1000);
	}

	/**
	 * Can run more than once: the null checks let it run after a submission and again from
	 * onDestroy. Zeroing time also discards the remaining countdown.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		time = 0;
	}

	protected void onUserLeaveHint() {
		// Saves the current zero-based index so that onRestart can reload the same question.
		int thisTestId = Integer.valueOf(thisid.getText().toString());
		showid = (thisTestId - 1) + "";
		super.onUserLeaveHint();
	}

	/**
	 * Rebuilds the question at showid when the screen comes back to the foreground, using the same
	 * display rules as setupViews. Stem and material bounds come from the heights field captured
	 * in setupViews.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Answer anser = new Answer();
		anser = answerList.get(Integer.valueOf(showid));

		if (anser.getMaterial().equals("")) {
			btn.setVisibility(View.GONE);
			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 0));
		} else {
			

			WindowManager wm = this.getWindowManager();

			int heights = wm.getDefaultDisplay().getHeight();

			btn.setVisibility(View.VISIBLE);
			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, heights / 4));
		}

		int thisId = Integer.valueOf(anser.getTestid()) + 1;
		thisid.setText(thisId + "");
		testid.setText(thisId + "/" + answerList.size());

		Spanned spanned = Html.fromHtml(anser.getTesttitle(),
				new MyImageGetter(this, testtitle, widths, this.heights - this.heights / 4), new MyTagHandler(this, widths, this.heights - this.heights / 4));
		testtitle.setText(spanned);
		testtitle.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spannedm = Html.fromHtml(anser.getMaterial(),
				new MyImageGetter(this, material, widths, this.heights - this.heights / 4), new MyTagHandler(this, widths, this.heights - this.heights / 4));
		material.setText(spannedm);
		material.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spanneda = Html.fromHtml(anser.getTestA(), new MyImageGetter(
				this, desc_a, opintwidth, opintheight), new MyTagHandler(this, opintwidth, opintheight));
		desc_a.setText(spanneda);
		desc_a.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spannedb = Html.fromHtml(anser.getTestB(), new MyImageGetter(
				this, desc_b, opintwidth, opintheight), new MyTagHandler(this, opintwidth, opintheight));
		desc_b.setText(spannedb);
		desc_b.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spannedc = Html.fromHtml(anser.getTestC(), new MyImageGetter(
				this, desc_c, opintwidth, opintheight), new MyTagHandler(this, opintwidth, opintheight));
		desc_c.setText(spannedc);
		desc_c.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spannedd = Html.fromHtml(anser.getTestD(), new MyImageGetter(
				this, desc_d, opintwidth, opintheight), new MyTagHandler(this, opintwidth, opintheight));
		desc_d.setText(spannedd);
		desc_d.setMovementMethod(LinkMovementMethod.getInstance());

		// All options are reset to off first, so an empty or unrecognized answer leaves none lit.
		answer_a.setBackgroundResource(R.drawable.a_off);
		answer_b.setBackgroundResource(R.drawable.b_off);
		answer_c.setBackgroundResource(R.drawable.c_off);
		answer_d.setBackgroundResource(R.drawable.d_off);

		if (anser.getUseranswer().equals("A")) {
			answer_a.setBackgroundResource(R.drawable.chengon);
			answer_b.setBackgroundResource(R.drawable.b_off);
			answer_c.setBackgroundResource(R.drawable.c_off);
			answer_d.setBackgroundResource(R.drawable.d_off);
		} else if (anser.getUseranswer().equals("B")) {
			answer_b.setBackgroundResource(R.drawable.chengon);
			answer_a.setBackgroundResource(R.drawable.a_off);
			answer_c.setBackgroundResource(R.drawable.c_off);
			answer_d.setBackgroundResource(R.drawable.d_off);
		} else if (anser.getUseranswer().equals("C")) {
			answer_c.setBackgroundResource(R.drawable.chengon);
			answer_a.setBackgroundResource(R.drawable.a_off);
			answer_b.setBackgroundResource(R.drawable.b_off);
			answer_d.setBackgroundResource(R.drawable.d_off);
		} else if (anser.getUseranswer().equals("D")) {
			answer_d.setBackgroundResource(R.drawable.chengon);
			answer_a.setBackgroundResource(R.drawable.a_off);
			answer_b.setBackgroundResource(R.drawable.b_off);
			answer_c.setBackgroundResource(R.drawable.c_off);
		}

	}

	// 获取答案串
	public String getUserAnswer() {
		// Builds "tid,answer;" for each question in list order and drops the final semicolon. For
		// example, tids 11 and 12 with answers A and empty give "11,A;12,". It needs at least one
		// question, since an empty list makes substring(0, -1) throw.
		String result = "";
		for (int i = 0; i < answerList.size(); i++) {
			result = result + answerList.get(i).getTid() + ","
					+ answerList.get(i).getUseranswer() + ";";
		}
		result = result.substring(0, result.length() - 1);
		return result;
	}

	// 提交试题答案
	public void tosubmit(final String urls, final Context context) {
		// Shows a wait dialog and sends the answers with a GET. On success it stops the countdown,
		// closes both dialogs, opens ShowTextActivity and finishes this screen. On failure it
		// closes the dialogs and shows a toast while the countdown keeps running, so the user can
		// submit again.
		waitDialog = new WaitDialog(context, ztsize);
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final String content) {
				stopTimer();
				dialog.dismiss();
				waitDialog.dismiss();
				Toast.makeText(context, "交卷成功！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(ExamAnswerActivity.this, ShowTextActivity.class);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dialog.dismiss();
				waitDialog.dismiss();
				Toast.makeText(context, "请查看网络，并重新交卷！", Toast.LENGTH_SHORT)
						.show();
				super.onFailure(arg0, arg1, arg2, arg3);
			}

		});
	}

	/**
	 * Maps swipes to question navigation. Each handler reads the current number from thisid,
	 * redraws all question views if a neighbouring question exists, and then returns the base
	 * class's result.
	 */
	private class MyGestureListener extends GestureListener {

		public MyGestureListener(Context context) {
			super(context);
		}

		public boolean left() {
			int thisTestId = Integer.valueOf(thisid.getText().toString());
			// On the last question a left swipe changes nothing. Otherwise index thisTestId is the
			// next question.
			if(thisTestId != answerList.size()){	
			Answer anser = new Answer();
			anser = answerList.get(thisTestId);
			WindowManager wm = ExamAnswerActivity.this.getWindowManager();

			int heights = wm.getDefaultDisplay().getHeight();

			if (anser.getMaterial().equals("")) {
				btn.setVisibility(View.GONE);
				showheighttestid
						.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 0));
			} else {
				btn.setVisibility(View.VISIBLE);
				showheighttestid
						.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, heights / 4));
			}

			int thisId = Integer.valueOf(anser.getTestid()) + 1;
			thisid.setText(thisId + "");
			testid.setText(thisId + "/" + answerList.size());

			Spanned spanned = Html
					.fromHtml(
							anser.getTesttitle(),
							new MyImageGetter(ExamAnswerActivity.this,testtitle, widths, heights
									- heights / 4),
							new MyTagHandler(ExamAnswerActivity.this,widths, heights
									- heights / 4));
			testtitle.setText(spanned);
			testtitle.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedm = Html
					.fromHtml(
							anser.getMaterial(),
							new MyImageGetter(ExamAnswerActivity.this,material, widths, heights
									- heights / 4),
							new MyTagHandler(ExamAnswerActivity.this,widths, heights
									- heights / 4));
			material.setText(spannedm);
			material.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spanneda = Html.fromHtml(anser.getTestA(),
					new MyImageGetter(ExamAnswerActivity.this,desc_a, opintwidth, opintheight),
					new MyTagHandler(ExamAnswerActivity.this,opintwidth, opintheight));
			desc_a.setText(spanneda);
			desc_a.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedb = Html.fromHtml(anser.getTestB(),
					new MyImageGetter(ExamAnswerActivity.this,desc_b, opintwidth, opintheight),
					new MyTagHandler(ExamAnswerActivity.this,opintwidth, opintheight));
			desc_b.setText(spannedb);
			desc_b.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedc = Html.fromHtml(anser.getTestC(),
					new MyImageGetter(ExamAnswerActivity.this,desc_c, opintwidth, opintheight),
					new MyTagHandler(ExamAnswerActivity.this,opintwidth, opintheight));
			desc_c.setText(spannedc);
			desc_c.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedd = Html.fromHtml(anser.getTestD(),
					new MyImageGetter(ExamAnswerActivity.this,desc_d, opintwidth, opintheight),
					new MyTagHandler(ExamAnswerActivity.this,opintwidth, opintheight));
			desc_d.setText(spannedd);
			desc_d.setMovementMethod(LinkMovementMethod.getInstance());

			if (anser.getUseranswer().equals("")) {
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
				answer_d.setBackgroundResource(R.drawable.d_off);
			} else {
				if (anser.getUseranswer().equals("A")) {
					answer_a.setBackgroundResource(R.drawable.chengon);
					answer_b.setBackgroundResource(R.drawable.b_off);
					answer_c.setBackgroundResource(R.drawable.c_off);
					answer_d.setBackgroundResource(R.drawable.d_off);
				} else if (anser.getUseranswer().equals("B")) {
					answer_b.setBackgroundResource(R.drawable.chengon);
					answer_a.setBackgroundResource(R.drawable.a_off);
					answer_c.setBackgroundResource(R.drawable.c_off);
					answer_d.setBackgroundResource(R.drawable.d_off);
				} else if (anser.getUseranswer().equals("C")) {
					answer_c.setBackgroundResource(R.drawable.chengon);
					answer_a.setBackgroundResource(R.drawable.a_off);
					answer_b.setBackgroundResource(R.drawable.b_off);
					answer_d.setBackgroundResource(R.drawable.d_off);
				} else if (anser.getUseranswer().equals("D")) {
					answer_d.setBackgroundResource(R.drawable.chengon);
					answer_a.setBackgroundResource(R.drawable.a_off);
					answer_b.setBackgroundResource(R.drawable.b_off);
					answer_c.setBackgroundResource(R.drawable.c_off);
				}
			}
			}
			// The log line and the base class's return happen whether or not the question changed.
			Log.e("test", "向左滑");
			return super.left();
		}

		public boolean right() {
			int thisTestId = Integer.valueOf(thisid.getText().toString());
			// On the first question a right swipe changes nothing. Otherwise index thisTestId - 2
			// is the previous question; for example, number 5 loads index 3, which shows as number
			// 4.
			if(thisTestId != 1){
			Answer anser = new Answer();
			anser = answerList.get(thisTestId - 2);
			WindowManager wm = ExamAnswerActivity.this.getWindowManager();

			int heights = wm.getDefaultDisplay().getHeight();

			if (anser.getMaterial().equals("")) {
				btn.setVisibility(View.GONE);
				showheighttestid
						.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 0));
			} else {
				btn.setVisibility(View.VISIBLE);
				showheighttestid
						.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, heights / 4));
			}

			int thisId = Integer.valueOf(anser.getTestid()) + 1;
			thisid.setText(thisId + "");
			testid.setText(thisId + "/" + answerList.size());

			Spanned spanned = Html
					.fromHtml(
							anser.getTesttitle(),
							new MyImageGetter(ExamAnswerActivity.this,testtitle, widths, heights
									- heights / 4),
							new MyTagHandler(ExamAnswerActivity.this,widths, heights
									- heights / 4));
			testtitle.setText(spanned);
			testtitle.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedm = Html
					.fromHtml(
							anser.getMaterial(),
							new MyImageGetter(ExamAnswerActivity.this,material, widths, heights
									- heights / 4),
							new MyTagHandler(ExamAnswerActivity.this,widths, heights
									- heights / 4));
			material.setText(spannedm);
			material.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spanneda = Html.fromHtml(anser.getTestA(),
					new MyImageGetter(ExamAnswerActivity.this,desc_a, opintwidth, opintheight),
					new MyTagHandler(ExamAnswerActivity.this,opintwidth, opintheight));
			desc_a.setText(spanneda);
			desc_a.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedb = Html.fromHtml(anser.getTestB(),
					new MyImageGetter(ExamAnswerActivity.this,desc_b, opintwidth, opintheight),
					new MyTagHandler(ExamAnswerActivity.this,opintwidth, opintheight));
			desc_b.setText(spannedb);
			desc_b.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedc = Html.fromHtml(anser.getTestC(),
					new MyImageGetter(ExamAnswerActivity.this,desc_c, opintwidth, opintheight),
					new MyTagHandler(ExamAnswerActivity.this,opintwidth, opintheight));
			desc_c.setText(spannedc);
			desc_c.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedd = Html.fromHtml(anser.getTestD(),
					new MyImageGetter(ExamAnswerActivity.this,desc_d, opintwidth, opintheight),
					new MyTagHandler(ExamAnswerActivity.this,opintwidth, opintheight));
			desc_d.setText(spannedd);
			desc_d.setMovementMethod(LinkMovementMethod.getInstance());

			if (anser.getUseranswer().equals("")) {
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
				answer_d.setBackgroundResource(R.drawable.d_off);
			} else {
				if (anser.getUseranswer().equals("A")) {
					answer_a.setBackgroundResource(R.drawable.chengon);
					answer_b.setBackgroundResource(R.drawable.b_off);
					answer_c.setBackgroundResource(R.drawable.c_off);
					answer_d.setBackgroundResource(R.drawable.d_off);
				} else if (anser.getUseranswer().equals("B")) {
					answer_b.setBackgroundResource(R.drawable.chengon);
					answer_a.setBackgroundResource(R.drawable.a_off);
					answer_c.setBackgroundResource(R.drawable.c_off);
					answer_d.setBackgroundResource(R.drawable.d_off);
				} else if (anser.getUseranswer().equals("C")) {
					answer_c.setBackgroundResource(R.drawable.chengon);
					answer_a.setBackgroundResource(R.drawable.a_off);
					answer_b.setBackgroundResource(R.drawable.b_off);
					answer_d.setBackgroundResource(R.drawable.d_off);
				} else if (anser.getUseranswer().equals("D")) {
					answer_d.setBackgroundResource(R.drawable.chengon);
					answer_a.setBackgroundResource(R.drawable.a_off);
					answer_b.setBackgroundResource(R.drawable.b_off);
					answer_c.setBackgroundResource(R.drawable.c_off);
				}
			}
		}
			Log.e("test", "向右滑");
			return super.right();
		}
	}

	/**
	 * Counts the questions whose stored answer is the empty string. Each MyDialog shows this count
	 * next to the total.
	 */
	private int getunAnswerCount() {
		int count = 0;
		for (int i = 0; i < answerList.size(); i++) {
			if (answerList.get(i).getUseranswer().equals("")) {
				count++;
			}
		}
		return count;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event opens the dialog, and held-key repeats are ignored. The
		// countdown goes on while the dialog is open; it stops with the screen (onDestroy).
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Same choices as from the back arrow: timego leaves the exam without submitting, and
			// submittext sends everything through tosubmit.
			dialog = new MyDialog(ExamAnswerActivity.this, answerList.size(),
					getunAnswerCount(), ztsize, new LeaveMyDialogListener() {

						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.timego:
								dialog.dismiss();
								finish();
								break;
							case R.id.submittext:
								String urlDate = "/AddAnswer/" + userid + "/"
										+ mokaoid + "/" + getUserAnswer();
								tosubmit(urlDate, ExamAnswerActivity.this);
								break;
							default:
								break;
							}
						}

					});
			dialog.show();
			return true;
		}
		// Other keys go to the default handler.
		return super.onKeyDown(keyCode, event);
	}

	// The countdown stops with the screen, so leaving the exam does not open the submit dialog later.
	@Override
	protected void onDestroy() {
		stopTimer();
		super.onDestroy();
	}

}
