/*
 * Runs a timed multiple-choice practice screen over a list of Answer objects passed in the
 * launching Intent. It shows one question at a time: title, optional material pane and four option
 * texts, each rendered from HTML. The current question is tracked as a 1-based number in the
 * thisid view and, across leaving and returning, as the 0-based static showid. Option taps write
 * the user's choice and correctness into answerList and advance through gotonext. Swipes move
 * forward or back through MyGestureListener. Saving (flag 0) and final submission (flag 1) both
 * send getUserAnswer's string in a GET path; a successful submit hands the list to
 * TabhostActivity.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class AnswerActivity extends Activity implements View.OnClickListener {
	private TextView material;
	private TextView titless;
	/**
	 * testid shows "/total", while thisid and showtextid both show the current 1-based question
	 * number; thisid's text is read back as the current position by the click, swipe and leave
	 * handlers.
	 */
	private TextView testid, testtitle, testtype, showtextid, thisid,
			desc_a, desc_b, desc_c, desc_d,showanswertime;
	private ImageView answer_a, answer_b, answer_c, answer_d;
	private ImageView top_head;
	/**
	 * Replaced in onCreate by the list from the Intent; each entry's useranswer and istrue are
	 * then changed in place as options are tapped.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();
	private WaitDialog waitDialog;
	private LinearLayout showanswercard, submeittest, timestop;
	private RelativeLayout title_bar;
	private static final String PREFS_NAME = "MyUserInfo";
	/**
	 * typeid is expected as "kind,id": the part before the comma picks the submit endpoint and the
	 * part after it is put into the request path.
	 */
	private String userid,titles,typeid;
	DisplayMetrics dms;
	/**
	 * ztsize is a pixel text size derived from screen density. screenWidth and screenHeight bound
	 * where the drag handle may be moved.
	 */
	int ztsize,screenWidth,screenHeight;
	private String time;
	private Handler h;
	private Runnable r;
	/**
	 * Elapsed seconds, incremented once per tick of the timer runnable and formatted into
	 * showanswertime.
	 */
	private int s = 0;
	/**
	 * 0-based index of the question to render on create and on restart. Being static and
	 * package-visible, it is shared by every instance and can be written by other classes in this
	 * package.
	 */
	static String showid;
	private ScrollView huadong;
	ImageButton btn;
	/**
	 * Container of the material text; its height is set to 0 when a question has no material, and
	 * resized when the handle is dragged.
	 */
	LinearLayout showheighttestid;
	/**
	 * Display height and width read once in setupViews; they bound the size of images in the HTML
	 * renderers.
	 */
	private int heights, widths;
	/**
	 * Holds the latest submit dialog so its listener can dismiss it.
	 */
	private MyDialog dialog;
	String konwledgecount;
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏显示
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
		setContentView(R.layout.answer);
		// An Intent flagged as brought-to-front makes this instance finish right away, before it
		// registers, reads extras, renders or starts the clock.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
		   finish();
		} else {
			SysApplication.getInstance().addActivity(this);
		// The extra must be a serialized ArrayList of Answer, since everything below indexes into
		// it.
		answerList = (ArrayList<Answer>) getIntent().getSerializableExtra("listobj");
		showid = getIntent().getStringExtra("showid");
		// The Intent must carry showid, because equals on a missing (null) extra throws. An empty
		// value means "start at the last question", e.g. with 20 questions showid becomes "19".
		if (showid.equals("")) {
			showid = String.valueOf(answerList.size() - 1);
		}
		typeid=getIntent().getStringExtra("typeid");
		SharedPreferences preferences = this.getSharedPreferences(
				PREFS_NAME, this.MODE_PRIVATE);
		// The user id falls back to "" when the preference is absent; it becomes a path segment in
		// every save or submit URL.
		userid = preferences.getString("id", "");
		// Views must exist before the timer first runs, because the runnable writes to
		// showanswertime.
		setupViews();
		r = new Runnable() {
			@Override
			public void run() {
				s++;
				// Builds HH:MM:SS, adding a leading zero to any part with a single digit. For s =
				// 3725: hours 3725/3600 = 1 gives "01"; minutes 3725/60 − 1*60 = 2 gives "02";
				// seconds 3725%60 = 5 gives "05"; result "01:02:05". Hours past 99 print with more
				// digits.
				time = ((s / 3600 + "").length() > 1 ? (s / 3600) + ""
						: "0" + s / 3600)
						+ ":"
						+ (((s / 60 - s / 3600 * 60) + "").length() > 1 ? (s / 60 - s / 3600 * 60) + ""
								: "0" + (s / 60 - s / 3600 * 60))
						+ ":"
						+ ((s % 60 + "").length() > 1 ? s % 60 + ""
								: "0" + s % 60);
				showanswertime.setText(time);// 更新时间
				// Reschedules itself one second later, so counting continues until
				// removeCallbacks(r) is called (pause dialog or onDestroy).
				h.postDelayed(r, 1000);

			}
		};// 每过1s你要干嘛

		// The runnable reads the field h when it runs, so the handler has to be assigned before
		// the first post below. A message sent to this handler would put msg.obj's text in the
		// timer view.
		h = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				showanswertime.setText(msg.obj.toString());
			}
		};
		h.post(r);
	}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility")
	private void setupViews() {
		titless = (TextView) findViewById(R.id.titless);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		testtitle = (TextView) findViewById(R.id.testtitle);
		title_bar=(RelativeLayout)findViewById(R.id.title_bar);
		dms = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize=ts.size240(dms.density);//计算文字大小
		// The title bar's height comes from the density-based size helper, like the text sizes
		// here.
		LinearLayout.LayoutParams linearbar=(LinearLayout.LayoutParams)title_bar.getLayoutParams();
		 linearbar.height=ts.title240(dms.density);
		
		 titles = getIntent().getStringExtra("title");
		titless.setText(titles);
		titless.setTextSize( TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dms.density));//设置文字大小
		testtitle.setMovementMethod(ScrollingMovementMethod.getInstance());
		testtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		material = (TextView) findViewById(R.id.material);
		answer_a = (ImageView) findViewById(R.id.answer_a);
		answer_a.setOnClickListener(this);
		// Pressing shows the highlighted background at once, and releasing goes through
		// performClick into onClick. Returning true consumes the touch, so the view's own click
		// handling does not run as well. Options B, C and D use the same scheme.
		answer_a.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					answer_a.setBackgroundResource(R.drawable.chengon);
					break;
				case MotionEvent.ACTION_UP:
					answer_a.performClick();
					break;
				default:
					break;
				}
				return true;
			}
		});

		desc_a = (TextView) findViewById(R.id.desc_a);
		// Tapping an option's text counts the same as tapping its letter image; onClick treats the
		// two views alike.
		desc_a.setOnClickListener(this);
		answer_b = (ImageView) findViewById(R.id.answer_b);
		answer_b.setOnClickListener(this);
		answer_b.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: // 手指按下屏幕
					System.out.println("---action down-----");
					answer_b.setBackgroundResource(R.drawable.chengon);
					break;
				case MotionEvent.ACTION_UP:
					answer_b.performClick();
					break;
				}
				return true;
			}
		});
		desc_b = (TextView) findViewById(R.id.desc_b);
		desc_b.setOnClickListener(this);
		answer_c = (ImageView) findViewById(R.id.answer_c);
		answer_c.setOnClickListener(this);
		answer_c.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: // 手指按下屏幕
					System.out.println("---action down-----");
					answer_c.setBackgroundResource(R.drawable.chengon);
					break;
				case MotionEvent.ACTION_UP:
					answer_c.performClick();
					break;
				}

				return true;
			}
		});
		desc_c = (TextView) findViewById(R.id.desc_c);
		desc_c.setOnClickListener(this);

		answer_d = (ImageView) findViewById(R.id.answer_d);
		answer_d.setOnClickListener(this);
		answer_d.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: // 手指按下屏幕
					System.out.println("---action down-----");
					answer_d.setBackgroundResource(R.drawable.chengon);
					break;
				case MotionEvent.ACTION_UP:
					answer_d.performClick();
					break;
				}

				return true;
			}
		});
		desc_d = (TextView) findViewById(R.id.desc_d);
		desc_d.setOnClickListener(this);
		testid = (TextView) findViewById(R.id.testid);
		showtextid = (TextView) findViewById(R.id.showtextid);
		showanswertime = (TextView) findViewById(R.id.showanswertime);
		thisid = (TextView) findViewById(R.id.thisid);
		testtype = (TextView) findViewById(R.id.testtype);
		testtype.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize+2);
		timestop = (LinearLayout) findViewById(R.id.timestop);
		timestop.setOnClickListener(this);
		showanswercard = (LinearLayout) findViewById(R.id.showanswercard);
		showanswercard.setOnClickListener(this);
		submeittest = (LinearLayout) findViewById(R.id.submeittest);
		submeittest.setOnClickListener(this);
		huadong = (ScrollView) findViewById(R.id.huadong);
		// Long-clickable plus a gesture listener lets horizontal swipes over the scroll area
		// switch questions. The same listener goes on the title, material and option texts below.
		huadong.setLongClickable(true);
		huadong.setOnTouchListener(new MyGestureListener(AnswerActivity.this));
		btn = (ImageButton) findViewById(R.id.iv_dv_view);
		showheighttestid = (LinearLayout) findViewById(R.id.showheighttestid);
		WindowManager wm = getWindowManager();
		// Raw display size in pixels, via the older Display getters.
		heights = wm.getDefaultDisplay().getHeight();
		widths = wm.getDefaultDisplay().getWidth();
		Answer anser = new Answer();
		 // showid is parsed as an int; a non-numeric value throws NumberFormatException, and an
		 // index outside the list throws IndexOutOfBoundsException.
		 anser = answerList.get(Integer.valueOf(showid));
		// No material hides the handle and collapses the pane to zero height. Otherwise the pane
		// starts at a quarter of the screen, e.g. 480 px on a 1920 px display.
		if (anser.getMaterial().equals("")) {
			btn.setVisibility(View.GONE);
			showheighttestid
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0));
		} else {
			btn.setVisibility(View.VISIBLE);
			showheighttestid
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							heights / 4));
		}
		
		screenHeight=dms.heightPixels-50;//获取屏幕高度（减掉底部虚拟按键的高度）
		screenWidth=dms.widthPixels;
		// Title and material images are bounded by the full width and three quarters of the
		// height. On a 1080×1920 display that is 1080×1440, while the option renderers below get
		// 1080/4+200 = 470 by 1920−960 = 960.
		Spanned spanned = Html.fromHtml(anser.getTesttitle(),
				new MyImageGetter(AnswerActivity.this, testtitle,
						widths, heights - heights / 4), new MyTagHandler(AnswerActivity.this, widths, heights
								- heights / 4));
		testtitle.setText(spanned);
		// This replaces the ScrollingMovementMethod set earlier, so links in the HTML are
		// clickable.
		testtitle.setMovementMethod(LinkMovementMethod.getInstance());
		testtitle.setLongClickable(true);//设置长按事件
		testtitle.setOnTouchListener(new MyGestureListener(AnswerActivity.this));//设置论左右手势事件
		testtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		Spanned spannedm = Html
				.fromHtml(anser.getMaterial(),
						new MyImageGetter(AnswerActivity.this, material, widths,
								heights - heights / 4), new MyTagHandler(AnswerActivity.this, widths, heights
										- heights / 4));
		material.setText(spannedm);
		material.setMovementMethod(LinkMovementMethod.getInstance());
		material.setLongClickable(true);
		material.setOnTouchListener(new MyGestureListener(AnswerActivity.this));
		material.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		Spanned spanneda = Html.fromHtml(anser.getTestA(),
				new MyImageGetter(AnswerActivity.this, desc_a, widths / 4 + 200,
						heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
								heights - heights / 2));
		desc_a.setText(spanneda);
		desc_a.setMovementMethod(LinkMovementMethod.getInstance());
		desc_a.setLongClickable(true);
		desc_a.setOnTouchListener(new MyGestureListener(AnswerActivity.this));
		desc_a.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		Spanned spannedb = Html.fromHtml(anser.getTestB(),
				new MyImageGetter(AnswerActivity.this, desc_b, widths / 4 + 200,
						heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
								heights - heights / 2));
		desc_b.setText(spannedb);
		desc_b.setMovementMethod(LinkMovementMethod.getInstance());
		desc_b.setLongClickable(true);
		desc_b.setOnTouchListener(new MyGestureListener(AnswerActivity.this));
		desc_b.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		Spanned spannedc = Html.fromHtml(anser.getTestC(),
				new MyImageGetter(AnswerActivity.this, desc_c, widths / 4 + 200,
						heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
								heights - heights / 2));
		desc_c.setText(spannedc);
		desc_c.setMovementMethod(LinkMovementMethod.getInstance());
		desc_c.setLongClickable(true);
		desc_c.setOnTouchListener(new MyGestureListener(AnswerActivity.this));
		desc_c.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);

		Spanned spannedd = Html.fromHtml(anser.getTestD(),
				new MyImageGetter(AnswerActivity.this, desc_d, widths / 4 + 200,
						heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
								heights - heights / 2));
		desc_d.setText(spannedd);
		desc_d.setMovementMethod(LinkMovementMethod.getInstance());
		desc_d.setLongClickable(true);
		desc_d.setOnTouchListener(new MyGestureListener(AnswerActivity.this));
		desc_d.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);
		// testid is stored 0-based and shown 1-based. Later code uses the shown number minus one
		// as the list index, so each Answer's testid must equal its position in answerList; e.g.
		// testid "4" shows 5 and maps back to index 4.
		int thisIds=Integer.valueOf(anser.getTestid()) + 1;
		thisid.setText(thisIds + "");
		showtextid.setText(thisIds + "");
		showtextid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);
		testid.setText("/" + answerList.size());
		testid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);
		thisid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize + 2);
		// All four are reset to their "off" images first, and then the saved choice is
		// highlighted. A useranswer other than A–D (such as "") leaves none highlighted.
		answer_a.setBackgroundResource(R.drawable.a_off);
		answer_b.setBackgroundResource(R.drawable.b_off);
		answer_c.setBackgroundResource(R.drawable.c_off);
		answer_d.setBackgroundResource(R.drawable.d_off);
		if (anser.getUseranswer().equals("A")) {
			answer_a.setBackgroundResource(R.drawable.chengon);
		} else if (anser.getUseranswer().equals("B")) {
			answer_b.setBackgroundResource(R.drawable.chengon);
		} else if (anser.getUseranswer().equals("C")) {
			answer_c.setBackgroundResource(R.drawable.chengon);
		} else if (anser.getUseranswer().equals("D")) {
			answer_d.setBackgroundResource(R.drawable.chengon);
		}

		
		
		// Drag handle for the material pane. lastX and lastY hold the previous raw touch position,
		// so each move shifts the handle by the change since the last event.
		btn.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();
				Log.i("TAG", "Touch:" + ea);
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) event.getRawX() - lastX;
					int dy = (int) event.getRawY() - lastY;

					// Proposed new edges are the current ones shifted by the drag delta; the
					// checks below then clamp them.
					int l = v.getLeft() + dx;
					int b = v.getBottom() + dy;
					int r = v.getRight() + dx;
					int t = v.getTop() + dy;

					// 下面判断移动是否超出屏幕
					if (l < 0) {
						l = 0;
						r = l + v.getWidth();
					}
					if (t < 0) {
						t = 0;
						b = t + v.getHeight();
					}
					if (r > screenWidth) {
						r = screenWidth;
						l = r - v.getWidth();
					}
					// Past the bottom limit, the handle is placed 150 px above screenHeight, not
					// at the limit itself. For example, screenHeight 1870 puts its bottom at 1720.
					if (b > screenHeight) {
						System.out.println("bbbbbbbbbbbbbbb=screenHeight"+screenHeight);
						b = screenHeight-150;
						t = b - v.getHeight();
					}
	
					// Moves the handle directly with layout() instead of through layout params.
					v.layout(l, t, r, b);
					lastX = (int) event.getRawX();
					lastY = (int) event.getRawY();
					
					// maxHeight is the lowest point the pane may reach: screenHeight less the title text
					// size, the question-number row and the timer bar. The pane height is clamped
					// between the title plus number row plus 10 and maxHeight minus the timer bar and
					// handle heights. Between those limits it is lastY less the title and number
					// row.
					int maxHeight=screenHeight-ts.titleTwxt240(dms.density)-showtextid.getHeight()-timestop.getHeight();//布局控件高度
					// Worked example: screenHeight 1870, title text 40, number row 60, timer bar
					// 100 and handle 80 give maxHeight 1670. If lastY − 80 > 1670, the pane is
					// 1670−100−80 = 1490. If it is below 40+60+10 = 110, the pane is 110.
					// Otherwise, at lastY 800 the pane is 800−40−60 = 700.
					if (lastY - btn.getHeight() > maxHeight) {
						showheighttestid
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										( maxHeight- timestop.getHeight()-btn.getHeight())));
						
					}else if (lastY - btn.getHeight()< ts.titleTwxt240(dms.density)
							+ showtextid.getHeight()+10) {
						showheighttestid
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										( ts.titleTwxt240(dms.density)
												+ showtextid.getHeight()+10)));
					} else {
						showheighttestid
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										( lastY - ts.titleTwxt240(dms.density)
												- showtextid.getHeight() )));
					}
					v.postInvalidate();
					break;
				}
				// Returns false so the button's own touch handling still runs after this listener.
				return false;
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		// Dispatches on which view was clicked. The header icon opens the save dialog, the timer
		// bar pauses, the card bar opens the answer card, the submit bar opens the submit dialog,
		// and anything else is treated as an option tap.
		if (v == top_head) {
			View myLoginView = LayoutInflater.from(this).inflate(
					R.layout.continue_go, null);
			final TextView showcount=(TextView)myLoginView.findViewById(R.id.showcount);
			showcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
			Button yesbut=(Button)myLoginView.findViewById(R.id.yesbut);
			Button nobut=(Button)myLoginView.findViewById(R.id.nobut);
			showcount.setText("未完成的练习会保存在练习记录中");
			final Dialog alertDialog = new AlertDialog.Builder(this)
					.setView(myLoginView).create();
			// Yes saves progress with flag 0 through tocontinuesubmit, which closes the screen
			// only after the server answers successfully; No just closes the dialog.
			alertDialog.show();
			showcount.setClickable(true);
			yesbut.setOnClickListener(new Button.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                alertDialog.dismiss();
	                // typeid must contain a comma, or str[1] throws
	                // ArrayIndexOutOfBoundsException. "team" selects testSubmitnew, "lianxiteam"
	                // selects updataTeam, and any other kind selects LianXiAnswerSubmit. Example:
	                // typeid "team,12", userid "7", answers "101,A;102," give
	                // "/testSubmitnew/7/12/0/101,A;102,".
	                String[] str=typeid.split(",");
	                if(str[0].equals("team")){
	                String urlDate ="/testSubmitnew/"+userid+"/"+str[1]+"/0/"+getUserAnswer();
			    tocontinuesubmit(urlDate,AnswerActivity.this);
	                }else if(str[0].equals("lianxiteam")){
	                	String urlDate ="/updataTeam/"+userid+"/"+str[1]+"/0/"+getUserAnswer();
					    tocontinuesubmit(urlDate,AnswerActivity.this);
	                }else{
	                	String urlDate ="/LianXiAnswerSubmit/"+userid+"/"+str[1]+"/0/"+getUserAnswer();
					    tocontinuesubmit(urlDate,AnswerActivity.this);
	                }
	            } 
	        });
			
			nobut.setOnClickListener(new Button.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                alertDialog.dismiss();
	            } 
	        });

			
		} else if (v == timestop) {
			// Removing the pending tick freezes s. The dialog shows the total and unanswered
			// counts, and its button reposts r to resume counting from the same s.
			h.removeCallbacks(r);
			View myLoginView = LayoutInflater.from(this).inflate(
					R.layout.goanswer, null);
			TextView showcount=(TextView)myLoginView.findViewById(R.id.showcount);
			Button timego=(Button)myLoginView.findViewById(R.id.timego);
			showcount.setText( "共"+answerList.size()+"题" +"，"+"还有"
					+ getunAnswerCount()
					+ "未做");
			showcount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
			final Dialog alertDialog = new AlertDialog.Builder(this)
					.setView(myLoginView).create();
			alertDialog.show();
			showcount.setClickable(true);
			timego.setOnClickListener(new Button.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	        		h.post(r);
	                alertDialog.dismiss();
	            } 
	        });
		} else if (v == showanswercard) {
			// The current 0-based index is sent as the string extra "showkount", together with the
			// whole list.
			int thisId = Integer.valueOf(thisid.getText().toString()) - 1;
			Intent intent = new Intent();
			intent.setClass(AnswerActivity.this, AnswerCardActivity.class);
			Bundle bdl = new Bundle();
			bdl.putSerializable("listobj", (Serializable) answerList);
			bdl.putString("showkount", String.valueOf(thisId));
			intent.putExtras(bdl);
			startActivity(intent);
		} else if (v == submeittest) {
			
			// MyDialog gets the total, the unanswered count and the text size. The submittext
			// button sends the final answers with flag 1 through tosubmit, and timego closes the
			// dialog.
			dialog=new MyDialog(AnswerActivity.this,answerList.size(),getunAnswerCount(),ztsize,new MyDialog.LeaveMyDialogListener() {
				
				@Override
				public void onClick(View view) {
					String urlDate;
					
					switch (view.getId()) {
					case R.id.submittext:
		                String[] str=typeid.split(",");
		                if(str[0].equals("team")){
		                 urlDate ="/testSubmitnew/"+userid+"/"+str[1]+"/1/"+getUserAnswer();
						tosubmit(urlDate,AnswerActivity.this);
		                }else if(str[0].equals("lianxiteam")){
		                	urlDate ="/updataTeam/"+userid+"/"+str[1]+"/1/"+getUserAnswer();
							tosubmit(urlDate,AnswerActivity.this);
		                }else{
		                	urlDate ="/LianXiAnswerSubmit/"+userid+"/"+str[1]+"/1/"+getUserAnswer();
							tosubmit(urlDate,AnswerActivity.this);
		                }
						break;
					 case R.id.timego:
						dialog.dismiss();
						break;

					default:
						break;
					}
					
				}
			});
			dialog.show();
			// Once shown, the dialog's showcount text is overwritten with the total and unanswered
			// counts.
			TextView text=(TextView)dialog.findViewById(R.id.showcount);
			text.setText( "共"+answerList.size()+"题" +"，"+"还有"
					+ getunAnswerCount()
					+ "未做");
			
			
			

		} else {
			// Option tap: thisid holds the 1-based number, so the Answer is at thisTestId − 1. The
			// choice is stored, istrue is set to 1 on a match with trueanswer and 0 otherwise, the
			// other letters are turned off, and gotonext receives the same 1-based number.
			int thisTestId = Integer.valueOf(thisid.getText().toString());
			if (v == answer_a || v == desc_a) {

				answer_a.setBackgroundResource(R.drawable.chengon);
				answerList.get(thisTestId - 1).setUseranswer("A");
				if (answerList.get(thisTestId - 1).getTrueanswer()
						.equals("A")) {
					answerList.get(thisTestId - 1).setIstrue(1);
				} else {
					answerList.get(thisTestId - 1).setIstrue(0);
				}
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
				answer_d.setBackgroundResource(R.drawable.d_off);
				// On question 3 of 10, tapping A updates answerList[2] and gotonext(3) renders
				// answerList[3], shown as question 4.
				gotonext(thisTestId);
			} else if (v == answer_b || v == desc_b) {
				answerList.get(thisTestId - 1).setUseranswer("B");
				
				answer_b.setBackgroundResource(R.drawable.chengon);
				if (answerList.get(thisTestId - 1).getTrueanswer()
						.equals("B")) {
					answerList.get(thisTestId - 1).setIstrue(1);
				} else {
					answerList.get(thisTestId - 1).setIstrue(0);
				}
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
				answer_d.setBackgroundResource(R.drawable.d_off);
				gotonext(thisTestId);
			} else if (v == answer_c || v == desc_c) {
				answerList.get(thisTestId - 1).setUseranswer("C");
				answer_c.setBackgroundResource(R.drawable.chengon);
				if (answerList.get(thisTestId - 1).getTrueanswer()
						.equals("C")) {
					answerList.get(thisTestId - 1).setIstrue(1);
				} else {
					answerList.get(thisTestId - 1).setIstrue(0);
				}
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_d.setBackgroundResource(R.drawable.d_off);
				gotonext(thisTestId);
			} else if (v == answer_d || v == desc_d) {
				answerList.get(thisTestId - 1).setUseranswer("D");
				if (answerList.get(thisTestId - 1).getTrueanswer()
						.equals("D")) {
					answerList.get(thisTestId - 1).setIstrue(1);
				} else {
					answerList.get(thisTestId - 1).setIstrue(0);
				}
				answer_a.setBackgroundResource(R.drawable.a_off);
				answer_b.setBackgroundResource(R.drawable.b_off);
				answer_c.setBackgroundResource(R.drawable.c_off);
				answer_d.setBackgroundResource(R.drawable.chengon);
				gotonext(thisTestId);
			}
		}
	}

	/**
	 * 获取未作题数
	 */
	private int getunAnswerCount() {
		// Counts entries whose useranswer is exactly "", e.g. 10 questions with 3 answered give 7.
		// A null useranswer would throw.
		int count = 0;
		for (int i = 0; i < answerList.size(); i++) {
			if (answerList.get(i).getUseranswer().equals("")) {
				count += 1;
			}
		}
		return count;
	}

	@Override
	protected void onUserLeaveHint() {// 点击home键，则回执行此方法;回到主页时,执行
		// Leaving through Home stores the current 0-based index in showid, e.g. thisid "5" gives
		// "4", so onRestart re-renders the same question.
		int thisTestId = Integer.valueOf(thisid.getText().toString());
		showid = String.valueOf(thisTestId - 1);
		super.onUserLeaveHint();
	}

	@Override
	protected void onRestart() {// 回到此界面时,执行
		// Re-renders the question at showid when the screen comes back. Text sizes and listeners
		// set in setupViews stay on the views, so only content, numbers, pane height and option
		// highlights are refreshed.
		super.onRestart();
		Answer anser = new Answer();
		anser = answerList.get(Integer.valueOf(showid));
		if (anser.getMaterial().equals("")) {
			btn.setVisibility(View.GONE);
			showheighttestid
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0));
		} else {
			btn.setVisibility(View.VISIBLE);
			WindowManager wm = getWindowManager();
			// This local height sizes only the pane. The image bounds below use the heights and
			// widths fields from setupViews.
			int heights = wm.getDefaultDisplay().getHeight();
			showheighttestid
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							heights / 4));
		}

		Spanned spanned = Html.fromHtml(anser.getTesttitle(),
				new MyImageGetter(AnswerActivity.this, testtitle,
						widths, heights - heights / 4), new MyTagHandler(AnswerActivity.this, widths, heights
								- heights / 4));
		testtitle.setText(spanned);
		testtitle.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spannedm = Html
				.fromHtml(anser.getMaterial(),
						new MyImageGetter(AnswerActivity.this, material, widths,
								heights - heights / 4), new MyTagHandler(AnswerActivity.this, widths, heights
										- heights / 4));
		material.setText(spannedm);
		material.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spanneda = Html.fromHtml(anser.getTestA(),
				new MyImageGetter(AnswerActivity.this, desc_a, widths / 4 + 200,
						heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
								heights - heights / 2));
		desc_a.setText(spanneda);
		desc_a.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spannedb = Html.fromHtml(anser.getTestB(),
				new MyImageGetter(AnswerActivity.this, desc_b, widths / 4 + 200,
						heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
								heights - heights / 2));
		desc_b.setText(spannedb);
		desc_b.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spannedc = Html.fromHtml(anser.getTestC(),
				new MyImageGetter(AnswerActivity.this, desc_c, widths / 4 + 200,
						heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
								heights - heights / 2));
		desc_c.setText(spannedc);
		desc_c.setMovementMethod(LinkMovementMethod.getInstance());

		Spanned spannedd = Html.fromHtml(anser.getTestD(),
				new MyImageGetter(AnswerActivity.this, desc_d, widths / 4 + 200,
						heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
								heights - heights / 2));
		desc_d.setText(spannedd);
		desc_d.setMovementMethod(LinkMovementMethod.getInstance());
		// Same 0-based testid to 1-based display mapping as in setupViews.
		int thisId=Integer.valueOf(anser.getTestid()) + 1;
		thisid.setText(thisId + "");
		showtextid.setText(thisId + "");
		testid.setText("/" + answerList.size());

		answer_a.setBackgroundResource(R.drawable.a_off);
		answer_b.setBackgroundResource(R.drawable.b_off);
		answer_c.setBackgroundResource(R.drawable.c_off);
		answer_d.setBackgroundResource(R.drawable.d_off);
		if (anser.getUseranswer().equals("A")) {
			answer_a.setBackgroundResource(R.drawable.chengon);
		} else if (anser.getUseranswer().equals("B")) {
			answer_b.setBackgroundResource(R.drawable.chengon);
		} else if (anser.getUseranswer().equals("C")) {
			answer_c.setBackgroundResource(R.drawable.chengon);
		} else if (anser.getUseranswer().equals("D")) {
			answer_d.setBackgroundResource(R.drawable.chengon);
		}

	}

	/**
	 * Joins "tid,useranswer" for each question with ";" and drops the trailing ";". For example,
	 * tids 101 and 102 with answers A and none give "101,A;102,".
	 */
	public String getUserAnswer() {
		String str = "";
		for (int i = 0; i < answerList.size(); i++) {
			str = str + answerList.get(i).getTid() + ","
					+ answerList.get(i).getUseranswer() + ";";
		}
		// The list must hold at least one question: with it empty, str is "" and substring(0, -1)
		// throws StringIndexOutOfBoundsException.
		return str.substring(0, str.length() - 1);
	}

	/**
	 * Sends the final answers: it shows a wait dialog, GETs getUrl's base address plus the given
	 * path, and on success moves to the results screen.
	 */
	public void tosubmit(String urls, final Context context) {
		
		// A new wait dialog replaces the field on each call; the callbacks below dismiss the one
		// currently held there.
		waitDialog = new WaitDialog(context, ztsize);
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate,
				null, new AsyncHttpResponseHandler() {

					@SuppressLint("SimpleDateFormat")
					@Override
					public void onSuccess(String content) {
						waitDialog.dismiss();
							Toast.makeText(context, "交卷成功！", Toast.LENGTH_SHORT).show();
							// The results screen receives the answered list, the title, typeid and
							// today's date in yyyy-MM-dd form; this screen then finishes so Back
							// does not return to it.
							Intent intent = new Intent();
							intent.setClass(AnswerActivity.this,
									TabhostActivity.class);
							Bundle bdl = new Bundle();
							bdl.putSerializable("listobj",
									(Serializable) answerList);
							bdl.putString("titles", titles);
							bdl.putString("typeid", typeid);
							SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
							bdl.putString("time", sDateFormat.format(new Date())); 
							intent.putExtras(bdl);
							startActivity(intent);
							finish();
						
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// On failure the dialog closes and a network hint is shown, and the screen
						// stays open with the answers kept, so the user can try again.
						waitDialog.dismiss();
						Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
						super.onFailure(arg0, arg1, arg2, arg3);
					}

				});
	}
	
	
	/**
	 * Same GET as tosubmit, used for saving with flag 0. Success only shows a toast and closes
	 * this screen, with no results screen.
	 */
	public void tocontinuesubmit(String urls, final Context context) {
		
		waitDialog = new WaitDialog(context, ztsize);
		waitDialog.setContent("正在加载...");
		waitDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		String urlDate = strurl + urls;
		client.get(urlDate,
				null, new AsyncHttpResponseHandler() {

					@SuppressLint("SimpleDateFormat")
					@Override
					public void onSuccess(String content) {
						waitDialog.dismiss();
						Toast.makeText(context, "保存成功！", Toast.LENGTH_SHORT).show();					
						finish();
						
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						waitDialog.dismiss();
						Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
						super.onFailure(arg0, arg1, arg2, arg3);
					}

				});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first press, not to the auto-repeat events sent
		// while Back is held. It opens the same save dialog as the header icon.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			View myLoginView = LayoutInflater.from(this).inflate(
					R.layout.continue_go, null);
			TextView showcount=(TextView)myLoginView.findViewById(R.id.showcount);
			Button yesbut=(Button)myLoginView.findViewById(R.id.yesbut);
			Button nobut=(Button)myLoginView.findViewById(R.id.nobut);
			showcount.setText("未完成的练习会保存在练习记录中");
			final Dialog alertDialog = new AlertDialog.Builder(this)
					.setView(myLoginView).create();
			alertDialog.show();
			showcount.setClickable(true);
			yesbut.setOnClickListener(new Button.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                alertDialog.dismiss();
	                // Same endpoint choice and "kind,id" requirement as the header icon's save
	                // path, sending flag 0.
	                String[] str=typeid.split(",");
	                if(str[0].equals("team")){
	                String urlDate ="/testSubmitnew/"+userid+"/"+str[1]+"/0/"+getUserAnswer();
			    tocontinuesubmit(urlDate,AnswerActivity.this);
	                }else if(str[0].equals("lianxiteam")){
	                	String urlDate ="/updataTeam/"+userid+"/"+str[1]+"/0/"+getUserAnswer();
					    tocontinuesubmit(urlDate,AnswerActivity.this);
	                }else{
	                	String urlDate ="/LianXiAnswerSubmit/"+userid+"/"+str[1]+"/0/"+getUserAnswer();
					    tocontinuesubmit(urlDate,AnswerActivity.this);
	                }
	            } 
	        });
			
			nobut.setOnClickListener(new Button.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	                alertDialog.dismiss();
	            } 
	        });
			// the dialog decides whether to leave
			return true;
		}
		// Keys other than a first Back press keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	// The clock stops with the screen; h is null when onCreate finished at once.
	@Override
	protected void onDestroy() {
		if (h != null) {
			h.removeCallbacks(r);
		}
		super.onDestroy();
	}

	 
/**
 * Takes the 1-based number of the question just answered. Used as a list index, that number is the
 * 0-based index of the next question; e.g. after question 4, answerList.get(4) is question 5.
 */
public void gotonext(int thisTestId) {
		// After the last question, e.g. 10 of 10, a submit dialog opens instead of a next
		// question.
		if (thisTestId == answerList.size()) {
			dialog=new MyDialog(AnswerActivity.this,answerList.size(),getunAnswerCount(),ztsize,new		MyDialog.LeaveMyDialogListener() {
				
				@Override
				public void onClick(View view) {
					String urlDate;
					
					switch (view.getId()) {
					case R.id.submittext:
		                String[] str=typeid.split(",");
		                if(str[0].equals("team")){
		                 urlDate ="/testSubmitnew/"+userid+"/"+str[1]+"/1/"+getUserAnswer();
						tosubmit(urlDate,AnswerActivity.this);
		                }else if(str[0].equals("lianxiteam")){
		                	urlDate ="/updataTeam/"+userid+"/"+str[1]+"/1/"+getUserAnswer();
							tosubmit(urlDate,AnswerActivity.this);
		                }else{
		                	urlDate ="/LianXiAnswerSubmit/"+userid+"/"+str[1]+"/1/"+getUserAnswer();
							tosubmit(urlDate,AnswerActivity.this);
		                }
						// Here the dialog is closed as soon as the submit request starts; the
						// result shows up later through tosubmit's callbacks.
						dialog.dismiss();
						break;
					 case R.id.timego:
						dialog.dismiss();
						break;

					default:
						break;
					}
					
				}
			});
			dialog.show();
			TextView text=(TextView)dialog.findViewById(R.id.showcount);
			text.setText( "共"+answerList.size()+"题" +"，"+"还有"
					+ getunAnswerCount()
					+ "未做");
		} else {
			Answer anser = new Answer();
			anser = answerList.get(thisTestId);
			WindowManager wm = getWindowManager();
			// This local heights is in scope for the rest of this branch, so the pane size and all
			// image bounds here use the current display height rather than the field.
			int heights = wm.getDefaultDisplay().getHeight();
			if (anser.getMaterial().equals("")) {
				btn.setVisibility(View.GONE);
				showheighttestid
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 0));
			} else {
				btn.setVisibility(View.VISIBLE);
				showheighttestid
						.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								heights / 4));
			}
			int thisIds=Integer.valueOf(anser.getTestid()) + 1;
			thisid.setText(thisIds + "");
			showtextid.setText(thisIds + "");
			testid.setText("/" + answerList.size());
			Spanned spanned = Html.fromHtml(anser.getTesttitle(),
					new MyImageGetter(AnswerActivity.this, testtitle,
							widths, heights - heights / 4), new MyTagHandler(AnswerActivity.this, widths, heights
									- heights / 4));
			testtitle.setText(spanned);
			testtitle.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedm = Html.fromHtml(
					anser.getMaterial(),
					new MyImageGetter(AnswerActivity.this, material,
							widths, heights - heights / 4),
					new MyTagHandler(AnswerActivity.this, widths, heights
							- heights / 4));
			material.setText(spannedm);
			material.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spanneda = Html.fromHtml(anser.getTestA(),
					new MyImageGetter(AnswerActivity.this, desc_a, widths / 4 + 200,
							heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
									heights - heights / 2));
			desc_a.setText(spanneda);
			desc_a.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedb = Html.fromHtml(anser.getTestB(),
					new MyImageGetter(AnswerActivity.this, desc_b, widths / 4 + 200,
							heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
									heights - heights / 2));
			desc_b.setText(spannedb);
			desc_b.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedc = Html.fromHtml(anser.getTestC(),
					new MyImageGetter(AnswerActivity.this, desc_c, widths / 4 + 200,
							heights - heights / 2), new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
									heights - heights / 2));
			desc_c.setText(spannedc);
			desc_c.setMovementMethod(LinkMovementMethod.getInstance());

			Spanned spannedd = Html.fromHtml(anser.getTestD(),
					new MyImageGetter(AnswerActivity.this, desc_d, widths / 4 + 200,
							heights - heights / 2),
					new MyTagHandler(AnswerActivity.this, widths / 4 + 200,
							heights - heights / 2));
			desc_d.setText(spannedd);
			desc_d.setMovementMethod(LinkMovementMethod.getInstance());
			// Reset all options to off, then highlight the next question's saved choice, if any.
			answer_a.setBackgroundResource(R.drawable.a_off);
			answer_b.setBackgroundResource(R.drawable.b_off);
			answer_c.setBackgroundResource(R.drawable.c_off);
			answer_d.setBackgroundResource(R.drawable.d_off);
			if (anser.getUseranswer().equals("A")) {
				answer_a.setBackgroundResource(R.drawable.chengon);
			} else if (anser.getUseranswer().equals("B")) {
				answer_b.setBackgroundResource(R.drawable.chengon);
			} else if (anser.getUseranswer().equals("C")) {
				answer_c.setBackgroundResource(R.drawable.chengon);
			} else if (anser.getUseranswer().equals("D")) {
				answer_d.setBackgroundResource(R.drawable.chengon);
			}
		}

	}
	
/**
 * Attached to the scroll area, title, material and option texts. Its left and right hooks override
 * GestureListener's to move forward and back one question.
 */
private class MyGestureListener extends GestureListener{

		public MyGestureListener(Context context) {
			super(context);
		}
 
    	
		@Override
		public boolean left() {
			// Swiping left goes forward: from 1-based number n it renders answerList.get(n), which
			// is question n+1. On the last question nothing is re-rendered.
			int thisTestId = Integer.valueOf(thisid.getText().toString());
			if (thisTestId != answerList.size()) {
				Answer anser = new Answer();
				anser=answerList.get(thisTestId);
	     		WindowManager wm=getWindowManager();
	    		int heights=wm.getDefaultDisplay().getHeight();
	    		if(anser.getMaterial().equals("")){
	    			btn.setVisibility(View.GONE);
	    			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
	    		}else{
	    			btn.setVisibility(View.VISIBLE);
	    			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights/4));
	    		}
	    		// The displayed number comes from the Answer's own testid, which relies on testid
	    		// matching list position.
	    		int thisIds=Integer.valueOf(anser.getTestid()) + 1;
	    		thisid.setText(thisIds + "");
	    		showtextid.setText(thisIds + "");
	    		testid.setText("/" + answerList.size());
	    		Spanned spanned = Html.fromHtml(anser.getTesttitle(), new MyImageGetter(AnswerActivity.this, testtitle, widths,heights - heights / 4), new MyTagHandler(AnswerActivity.this,widths , heights - heights / 4));
	    		testtitle.setText(spanned);
	    		testtitle.setMovementMethod(LinkMovementMethod.getInstance());
	    	
	    		Spanned spannedm = Html.fromHtml(anser.getMaterial(), new  MyImageGetter(AnswerActivity.this, material, widths,heights - heights / 4), new MyTagHandler(AnswerActivity.this,widths , heights - heights / 4));
	    		material.setText(spannedm);
	    		material.setMovementMethod(LinkMovementMethod.getInstance());
	  
	    		Spanned spanneda = Html.fromHtml(anser.getTestA(), new  MyImageGetter(AnswerActivity.this, desc_a, widths/4+200,heights - heights / 2), new MyTagHandler(AnswerActivity.this,widths/4+200, heights - heights / 2));
	    		desc_a.setText(spanneda);
	    		desc_a.setMovementMethod(LinkMovementMethod.getInstance());

	    		Spanned spannedb = Html.fromHtml(anser.getTestB(), new  MyImageGetter(AnswerActivity.this, desc_b, widths/4+200,heights-heights/2), new MyTagHandler(AnswerActivity.this,widths/4+200, heights - heights / 2));
	    		desc_b.setText(spannedb);
	    		desc_b.setMovementMethod(LinkMovementMethod.getInstance());
	   
	    		Spanned spannedc = Html.fromHtml(anser.getTestC(), new  MyImageGetter(AnswerActivity.this, desc_c, widths/4+200,heights - heights/2), new MyTagHandler(AnswerActivity.this,widths/4+200, heights - heights / 2));
	    		desc_c.setText(spannedc);
	    		desc_c.setMovementMethod(LinkMovementMethod.getInstance());
	    		
	    		Spanned spannedd = Html.fromHtml(anser.getTestD(), new  MyImageGetter(AnswerActivity.this, desc_d, widths/4+200,heights - heights/2), new MyTagHandler(AnswerActivity.this,widths/4+200, heights - heights / 2));
	    		desc_d.setText(spannedd);
	    		desc_d.setMovementMethod(LinkMovementMethod.getInstance());

	    		
	    		answer_a.setBackgroundResource(R.drawable.a_off);
	    		answer_b.setBackgroundResource(R.drawable.b_off);
	    		answer_c.setBackgroundResource(R.drawable.c_off);
	    		answer_d.setBackgroundResource(R.drawable.d_off);
	    		if(anser.getUseranswer().equals("A")){
	    			answer_a.setBackgroundResource(R.drawable.chengon);
	    		}else if(anser.getUseranswer().equals("B")){
	    			answer_b.setBackgroundResource(R.drawable.chengon);
	    		}else if(anser.getUseranswer().equals("C")){
	    			answer_c.setBackgroundResource(R.drawable.chengon);
	    		}else if(anser.getUseranswer().equals("D")){
	    			answer_d.setBackgroundResource(R.drawable.chengon);
	    		}
			}
			Log.e("test", "向左滑");
			return super.left();
		}

		@Override
		public boolean right() {
			 // Swiping right goes back: from number n it renders answerList.get(n − 2), e.g. from
			 // question 5 to index 3, shown as 4. Question 1 is left as it is.
			 int thisTestId=Integer.valueOf(thisid.getText().toString());
			 if(thisTestId!=1){
			 Answer anser = new Answer();
				anser=answerList.get(thisTestId-2);
	     		WindowManager wm=getWindowManager();
	    		int heights=wm.getDefaultDisplay().getHeight();
	    		if(anser.getMaterial().equals("")){
	    			btn.setVisibility(View.GONE);
	    			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
	    		}else{
	    			btn.setVisibility(View.VISIBLE);
	    			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights/4));
	    		}
	    		int thisIds=Integer.valueOf(anser.getTestid()) + 1;
				thisid.setText(thisIds + "");
				showtextid.setText(thisIds + "");
	    		testid.setText("/" + answerList.size());
	    		Spanned spanned = Html.fromHtml(anser.getTesttitle(), new MyImageGetter(AnswerActivity.this, testtitle, widths,heights - heights / 4), new MyTagHandler(AnswerActivity.this,widths , heights - heights / 4));
	    		testtitle.setText(spanned);
	    		testtitle.setMovementMethod(LinkMovementMethod.getInstance());
	    	
	    		Spanned spannedm = Html.fromHtml(anser.getMaterial(), new  MyImageGetter(AnswerActivity.this, material, widths,heights - heights / 4), new MyTagHandler(AnswerActivity.this,widths , heights - heights / 4));
	    		material.setText(spannedm);
	    		material.setMovementMethod(LinkMovementMethod.getInstance());
	  
	    		Spanned spanneda = Html.fromHtml(anser.getTestA(), new  MyImageGetter(AnswerActivity.this, desc_a, widths/4+200,heights - heights / 2), new MyTagHandler(AnswerActivity.this,widths/4+200, heights - heights / 2));
	    		desc_a.setText(spanneda);
	    		desc_a.setMovementMethod(LinkMovementMethod.getInstance());

	    		Spanned spannedb = Html.fromHtml(anser.getTestB(), new  MyImageGetter(AnswerActivity.this, desc_b, widths/4+200,heights-heights/2), new MyTagHandler(AnswerActivity.this,widths/4+200, heights - heights / 2));
	    		desc_b.setText(spannedb);
	    		desc_b.setMovementMethod(LinkMovementMethod.getInstance());
	   
	    		Spanned spannedc = Html.fromHtml(anser.getTestC(), new  MyImageGetter(AnswerActivity.this, desc_c, widths/4+200,heights - heights/2), new MyTagHandler(AnswerActivity.this,widths/4+200, heights - heights / 2));
	    		desc_c.setText(spannedc);
	    		desc_c.setMovementMethod(LinkMovementMethod.getInstance());
	    		
	    		Spanned spannedd = Html.fromHtml(anser.getTestD(), new  MyImageGetter(AnswerActivity.this, desc_d, widths/4+200,heights - heights/2), new MyTagHandler(AnswerActivity.this,widths/4+200, heights - heights / 2));
	    		desc_d.setText(spannedd);
	    		desc_d.setMovementMethod(LinkMovementMethod.getInstance());

	    		
	    		answer_a.setBackgroundResource(R.drawable.a_off);
	    		answer_b.setBackgroundResource(R.drawable.b_off);
	    		answer_c.setBackgroundResource(R.drawable.c_off);
	    		answer_d.setBackgroundResource(R.drawable.d_off);
	    		if(anser.getUseranswer().equals("A")){
	    			answer_a.setBackgroundResource(R.drawable.chengon);
	    		}else if(anser.getUseranswer().equals("B")){
	    			answer_b.setBackgroundResource(R.drawable.chengon);
	    		}else if(anser.getUseranswer().equals("C")){
	    			answer_c.setBackgroundResource(R.drawable.chengon);
	    		}else if(anser.getUseranswer().equals("D")){
	    			answer_d.setBackgroundResource(R.drawable.chengon);
	    		}
			 }
			Log.e("test", "向右滑");
			// The return value comes from GestureListener's own right().
			return super.right();
		}
		
	}
  	
}
