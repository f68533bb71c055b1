/*
 * Shows a list of already answered questions one at a time, with each question's stem, material,
 * four options, the correct and the user's answer, note, explanation, statistics and knowledge
 * points, and colours the option images by whether the user's answer matched. onCreate reads the
 * logged-in user id, renumbers every Answer with its list index, and setupViews renders the
 * question chosen by the "showid" extra. From then on the number shown in thisid is the shared
 * cursor: the swipe listener, the click handlers and the network callbacks all parse it back and
 * subtract one to find the current Answer. Collecting, uncollecting and saving notes go to the
 * server as GET requests on the base URL from getUrl, and a drag handle resizes the material
 * panel.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.entity.Answer;
import com.example.processDialog.WaitDialog;
import com.example.textview.MyImageGetter;
import com.example.textview.MyTagHandler;
import com.example.util.GestureListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析操作类
 */
public class AnalysisAction extends Activity implements View.OnClickListener{
	/**
	 * Back button: onClick finishes the activity when this view is tapped.
	 */
	private ImageView top_head; 
	/**
	 * Shared by tosubmit and togetThis; each request replaces it with a new wait dialog, and the
	 * callbacks dismiss whatever dialog it holds when they run.
	 */
	WaitDialog dialog;//等待框
	private TextView titless;//标题、第几题
	private TextView testtitle;//题目
	private TextView material;//材料
	private ImageView answer_a;//A选项图
	private TextView desc_a;//A项答案描述文本
	private ImageView answer_b;//B选项图
	private TextView desc_b;//B项答案描述文本
	private ImageView answer_c;//C选项图
	private TextView desc_c;//C项答案描述文本
	private ImageView answer_d;//D选项图
	private TextView desc_d;//D项答案描述文本
	/**
	 * Shows "current/total", for example "3/20", rebuilt on every render.
	 */
	private TextView testid;//共计多少题第几题
	/**
	 * Holds only the one-based number of the displayed question; every handler parses it with
	 * Integer.valueOf, so it must never contain anything but digits.
	 */
	private TextView thisid;//第几题
	private LinearLayout showcollect;//收藏按钮
	private LinearLayout shownote;//笔记按钮
	private LinearLayout showcard;//答题卡按钮
	private LinearLayout showshare;//分享按钮
	/**
	 * Carries the swipe listener so a horizontal fling anywhere on the page moves between
	 * questions.
	 */
	private ScrollView huadong;//背景滑动
	/*---------展示答案-----------*/
	private TextView istrue;//是否正确
	private TextView tureanswer;//正确答案
	private TextView wornganswer;//错误答案
	/*---------展示笔记-----------*/
	private TextView note;//展示笔记
	private TextView parsing;//解析
	/*---------展示统计-----------*/
	private TextView census;//统计
	private TextView knowall;//知识点ids
	private TextView comfrom;//出处
	/*---------底部展示-----------*/
	private TextView thistrue;//底部回答正确或错误
	private TextView thisb1;//第一种答案
	private TextView thisb2;//正确答案
	private TextView thisb3;//第二种答案
	private TextView thisb4;//个人答案
	private TextView thisb5;//底部提示文本
	private ImageView collectoff;//收藏按钮
	/**
	 * After onCreate this is the list from the Intent, and the test id of each element equals its
	 * index, so index and displayed number differ by exactly one.
	 */
	private List<Answer> answerList = new ArrayList<Answer>();	
	/**
	 * Zero-based index of the question to show first, kept as a string and parsed in setupViews.
	 */
	String showid;//当前需要显示的问题
	private TextView dsb;
	/**
	 * Preferences file the login code writes; only the "id" key is read here.
	 */
	private final static String PREFS_NAME = "MyUserInfo";
	/**
	 * Used as a path segment in every collect and note request; it is an empty string when no "id"
	 * is stored.
	 */
	private String userid;//当前的登陆用户
	/**
	 * Height bound passed to the image getter and tag handler for the four option texts, half the
	 * display height.
	 */
	private int opintheight;//父窗口尺寸
	/**
	 * Width bound for option images: a quarter of the display width plus 200 pixels.
	 */
	private int opintwidth;
	/**
	 * Display height and width in pixels, read once in setupViews and reused for every later
	 * render.
	 */
	private int heights;
	private int widths;
	/**
	 * Drag handle for the material panel; it is hidden whenever the current question has no
	 * material.
	 */
	ImageButton btn;//显示框高度调整控件
	/**
	 * Right edge used to clamp the drag handle while it moves.
	 */
	int screenWidth;//屏幕宽度
	/**
	 * Base text size in pixels computed from the screen density; almost all text is set to this
	 * value plus two.
	 */
	int ztsize;//文字大小
	/**
	 * Panel holding the material; its height is set to 0, a quarter of the screen or the dragged
	 * value.
	 */
	LinearLayout showheighttestid;//题目Id框
	/**
	 * The Intent must carry a non-null serializable List<Answer> under "listobj" and a numeric
	 * index under "showid"; setupViews fails without them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because a window feature can no longer be requested
		// once the content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题栏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.analysis);
		// Registers the activity in the application's shared activity list.
		SysApplication.getInstance().addActivity(this);//加入到程序的Activity列表中
		 //读取用户登陆信息
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Falls back to an empty string, which then appears as an empty segment in request URLs.
        userid = settings.getString("id", "");
        // Unchecked cast of the serialized extra; the loop below needs it non-null.
        answerList = (List<Answer>)getIntent().getSerializableExtra("listobj");
        List<Answer> answernewList = new ArrayList<Answer>();
        // Each element gets its position as its test id, so the third question gets "2" and is
        // later shown as number 3. The object taken from the list is the one changed and added, so
        // the new list holds the same Answer instances.
        for(int i=0;i<answerList.size();i++){
        	Answer answ = new Answer();
        	answ = answerList.get(i);
        	answ.setTestid(i+"");
			answernewList.add(answ);
        }
        answerList = answernewList;
        // Parsed with Integer.valueOf in setupViews, so it must be a valid index into answerList.
        showid = getIntent().getStringExtra("showid");//获取当前需要显示的id
        setupViews();
	}
	/**
	 * 界面渲染
	 */
	private void setupViews() {
		// Binds every view, sets text sizes from the screen density, renders the question at index
		// showid and installs the drag handler. MyGestureListener.left and right repeat most of
		// the rendering steps here for another question.
		titless = (TextView)findViewById(R.id.titless);////标题第几题
		top_head = (ImageView)findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		
		testtitle = (TextView)findViewById(R.id.testtitle);////题目标题
		//数据大小自适应屏幕分辨率
		DisplayMetrics dms = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		 // The size is derived from the density by getTextSize.size240; the title uses a separate
		 // size from titleTwxt240.
		 ztsize = ts.size240(dms.density);
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX,ts.titleTwxt240(dms.density));//标题
		// This scrolling movement method is replaced further down by LinkMovementMethod once the
		// HTML text is set.
		testtitle.setMovementMethod(ScrollingMovementMethod.getInstance()); 
		testtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		material = (TextView)findViewById(R.id.material);////题目材料

		answer_a = (ImageView)findViewById(R.id.answer_a);//答案A
		answer_a.setOnClickListener(this);
		desc_a = (TextView)findViewById(R.id.desc_a);//A描述
		
		answer_b = (ImageView)findViewById(R.id.answer_b);////答案B
		answer_b.setOnClickListener(this);
		desc_b = (TextView)findViewById(R.id.desc_b);//B描述
		
		answer_c = (ImageView)findViewById(R.id.answer_c);//答案C
		answer_c.setOnClickListener(this);
		desc_c = (TextView)findViewById(R.id.desc_c);//C描述
		
		answer_d = (ImageView)findViewById(R.id.answer_d);////答案D
		answer_d.setOnClickListener(this);
		desc_d = (TextView)findViewById(R.id.desc_d);//D描述
		
		testid = (TextView)findViewById(R.id.testid);//第几题/共多少题
		thisid = (TextView)findViewById(R.id.thisid);//第几题
		 
		showcollect = (LinearLayout)findViewById(R.id.showcollect);//收藏
		showcollect.setOnClickListener(this);
		shownote = (LinearLayout)findViewById(R.id.shownote);//笔记
		shownote.setOnClickListener(this);
		showcard = (LinearLayout)findViewById(R.id.showcard);//答题卡
		showcard.setOnClickListener(this);
		showshare = (LinearLayout)findViewById(R.id.showshare);//分享
		showshare.setOnClickListener(this);
		
		huadong = (ScrollView)findViewById(R.id.huadong);//拖动控件
		// Long-clickable is set so the ScrollView keeps receiving the full touch sequence the
		// gesture listener needs.
		huadong.setLongClickable(true);
		huadong.setOnTouchListener(new MyGestureListener(this));
		//答案回答正确或错误
		istrue = (TextView)findViewById(R.id.istrue);//回答正确或错误
		tureanswer = (TextView)findViewById(R.id.tureanswer);//正确答案
		wornganswer = (TextView)findViewById(R.id.wornganswer);//错误答案
		 //笔记
		note = (TextView)findViewById(R.id.note);//笔记
		parsing = (TextView)findViewById(R.id.parsing);//解析
		note.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
		note.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		parsing.setMovementMethod(ScrollingMovementMethod.getInstance()) ;
		parsing.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize);
		//统计
		census = (TextView)findViewById(R.id.census);//统计
		knowall = (TextView)findViewById(R.id.knowall);//知识点
		comfrom = (TextView)findViewById(R.id.comfrom);//出处
		//底部展示
		thistrue = (TextView)findViewById(R.id.thistrue);//回答正确或者错误
		thisb1 = (TextView)findViewById(R.id.thisb1);//第一种状况
		thisb2 = (TextView)findViewById(R.id.thisb2);//正确答案
		thisb3 = (TextView)findViewById(R.id.thisb3);//第二种状况
		thisb4 = (TextView)findViewById(R.id.thisb4);//用户答案
		thisb5 = (TextView)findViewById(R.id.thisb5);//底部提示文本
		collectoff = (ImageView)findViewById(R.id.collectoff);//收藏状况
		dsb = (TextView)findViewById(R.id.dsb);


		btn = (ImageButton)findViewById(R.id.iv_dv_view);
		showheighttestid = (LinearLayout)findViewById(R.id.showheighttestid) ;
		// Bottom bound for the drag handle, 50 pixels less than the display height; the touch
		// listener captures this local.
		int screenHeight = dms.heightPixels-50;
		screenWidth = dms.widthPixels;
		//截取当前窗口的尺寸
		WindowManager wm = this.getWindowManager(); 
		// Display size taken from the window manager; these fields drive all image bounds and
		// panel heights below.
		heights = wm.getDefaultDisplay().getHeight();
		widths = wm.getDefaultDisplay().getWidth(); 
		//选项内容的显示尺寸
		opintwidth = widths/4+200;
		opintheight = heights-heights/2;
		Answer anser = new Answer();
		// Integer.valueOf(showid) is the zero-based index; a value outside the list throws here.
		anser = answerList.get(Integer.valueOf(showid));//答案类存储当前的题目
		
		/** 顶部和底部文字大小一致*/
		dsb.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		thistrue.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		thisb1.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		thisb2.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		thisb3.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		thisb4.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		thisb5.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		
		//右边显示答案、笔记、统计
		istrue.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);//回答正确或错误
		tureanswer.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);//正确答案
		wornganswer.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);//错误答案
		note.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);//笔记
		census.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);//统计
		knowall.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);//知识点
		comfrom.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);//出处

		// A question without material hides the drag handle and collapses the panel to height 0;
		// otherwise the panel starts at a quarter of the display height, 320 pixels on a 1280
		// display.
		if(anser.getMaterial().equals("")){
			btn.setVisibility(View.GONE);
			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		}else{
			btn.setVisibility(View.VISIBLE);
			showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights/4));
		}
		//展示试题标题
		Spanned spanned = Html.fromHtml(anser.getTesttitle(), new MyImageGetter(this, testtitle,widths,(heights-heights/4)), new MyTagHandler(this,widths,(heights-heights/4)));
		testtitle.setText(spanned);
		// LinkMovementMethod makes links in the parsed HTML clickable and replaces the scrolling
		// method set earlier.
		testtitle.setMovementMethod(LinkMovementMethod.getInstance());
		testtitle.setLongClickable(true);
		// Each text view gets its own swipe listener so a fling that starts on the text still
		// turns the page.
		testtitle.setOnTouchListener(new MyGestureListener(this));
		testtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		
		//展示试题材料
		Spanned spannedm = Html.fromHtml(anser.getMaterial(), new MyImageGetter(this, material,widths,(heights-heights/4)), new MyTagHandler(this,widths,(heights-heights/4)));
		material.setText(spannedm);
		material.setMovementMethod(LinkMovementMethod.getInstance());
		material.setLongClickable(true);
		material.setOnTouchListener(new MyGestureListener(this));
		material.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		//展示试题选项
		Spanned spanneda = Html.fromHtml(anser.getTestA(), new MyImageGetter(this, desc_a,opintwidth,opintheight), new MyTagHandler(this,opintwidth,opintheight));
		desc_a.setText(spanneda);
		desc_a.setMovementMethod(LinkMovementMethod.getInstance());
		desc_a.setLongClickable(true);
		desc_a.setOnTouchListener(new MyGestureListener(this));
		desc_a.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		Spanned spannedb = Html.fromHtml(anser.getTestB(), new MyImageGetter(this, desc_b,opintwidth,opintheight), new MyTagHandler(this,opintwidth,opintheight));
		desc_b.setText(spannedb);
		desc_b.setMovementMethod(LinkMovementMethod.getInstance());
		desc_b.setLongClickable(true);
		desc_b.setOnTouchListener(new MyGestureListener(this));
		desc_b.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		Spanned spannedc = Html.fromHtml(anser.getTestC(), new MyImageGetter(this, desc_c,opintwidth,opintheight), new MyTagHandler(this,opintwidth,opintheight));
		desc_c.setText(spannedc);
		desc_c.setMovementMethod(LinkMovementMethod.getInstance());
		desc_c.setLongClickable(true);
		desc_c.setOnTouchListener(new MyGestureListener(this));
		desc_c.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		Spanned spannedd = Html.fromHtml(anser.getTestD(), new MyImageGetter(this, desc_d,opintwidth,opintheight), new MyTagHandler(this,opintwidth,opintheight));
		desc_d.setText(spannedd);
		desc_d.setMovementMethod(LinkMovementMethod.getInstance());
		desc_d.setLongClickable(true);
		desc_d.setOnTouchListener(new MyGestureListener(this));
		desc_d.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		//第几题
		int thisId = Integer.valueOf(anser.getTestid())+1;
		testtitle.setLongClickable(true);
		testtitle.setOnTouchListener(new MyGestureListener(this));
		thisid.setText(thisId+"");
		
		// Total is the list size, so the last question shows e.g. "20/20".
		testid.setText(thisId+"/"+answerList.size());
		//正确答案
		tureanswer.setText(anser.getTrueanswer());
		//错误答案
		wornganswer.setText(anser.getUseranswer());

		//出处
		comfrom.setText(anser.getComffrom());

		// Checked in this order: a match counts as correct even when both strings are empty, and
		// only then does an empty user answer count as unanswered. The statistics line is built
		// the same way in all three branches; only dsb and istrue differ.
		if(anser.getTrueanswer().equals(anser.getUseranswer())){//回答正确
        	dsb.setText(",你的答案是");
        	istrue.setText(",回答正确");
        	// The personal counts go through Integer.valueOf and must be numeric strings; the
        	// group count and accuracy are appended as they are.
        	census.setText("本题您作答"+Integer.valueOf(anser.getYoudocount())
        			+"次，答对"+Integer.valueOf(anser.getYoudoturecount())
        			+"次；全员作答"+anser.getAllpopledocount()
        			+",正确率"+anser.getAccuracy()+"%");
        }else if(anser.getUseranswer().equals("")){//没有回答
        	dsb.setText("");
        	istrue.setText(",你没有回答这道题");
        	census.setText("本题您作答"+Integer.valueOf(anser.getYoudocount())
        			+"次，答对"+Integer.valueOf(anser.getYoudoturecount())
        			+"次；全员作答"+anser.getAllpopledocount()
        			+",正确率"+anser.getAccuracy()+"%");
        }else{//回答错误
        	dsb.setText(",你的答案是");
        	istrue.setText(",回答错误");
        	census.setText("本题您作答"+Integer.valueOf(anser.getYoudocount())
        			+"次，答对"+Integer.valueOf(anser.getYoudoturecount())
        			+"次；全员作答"+anser.getAllpopledocount()
        			+",正确率"+anser.getAccuracy()+"%");
        }

		//笔记
		Spanned spannednote = Html.fromHtml(anser.getNote(), new MyImageGetter(this, note,widths,(heights-heights/4)), new MyTagHandler(this,widths,(heights-heights/4)));
		note.setText(spannednote);
		note.setMovementMethod(LinkMovementMethod.getInstance());
		note.setLongClickable(true);
		note.setOnTouchListener(new MyGestureListener(this));
		note.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		//解析
		Spanned spannedmparsing = Html.fromHtml(anser.getParsing(), new MyImageGetter(this, parsing,widths,(heights-heights/4)), new MyTagHandler(this,widths,(heights-heights/4)));
		parsing.setText(spannedmparsing);
		parsing.setMovementMethod(LinkMovementMethod.getInstance());
		parsing.setLongClickable(true);
		parsing.setOnTouchListener(new MyGestureListener(this));
		parsing.setTextSize(TypedValue.COMPLEX_UNIT_PX,ztsize+2);
		// The comma-separated knowledge string needs at least six fields; fields 3, 4 and 5 are
		// shown joined by dashes, and field 2 is the value sent in the collect and note requests.
		String[] str = anser.getKnowall().split(",");
		knowall.setText(str[3]+"-"+str[4]+"-"+str[5]);
		// "1" marks the question as collected; any other value shows the not-collected icon.
		if(anser.getIscollect().equals("1")){
			collectoff.setBackgroundResource(R.drawable.collecton);
		}else{
			collectoff.setBackgroundResource(R.drawable.collectoff);
		}
				
		//用户已选答案
		/**
		 * anser.getUseranswer() 用户回答的答案
		 * anser.getTrueanswer() 试题正确答案
		 */
		if(anser.equals("")){//无答案
        	answer_a.setBackgroundResource(R.drawable.a_off);
        	answer_b.setBackgroundResource(R.drawable.b_off);
        	answer_c.setBackgroundResource(R.drawable.c_off);
        	answer_d.setBackgroundResource(R.drawable.d_off);
       }else if (anser.getUseranswer().equals(anser.getTrueanswer())) {//回答正确--显示回答项
    		if(anser.getUseranswer().equals("A")){//A项
    			answer_a.setBackgroundResource(R.drawable.answertruea);
    			answer_b.setBackgroundResource(R.drawable.b_off);
    			answer_c.setBackgroundResource(R.drawable.c_off);
    			answer_d.setBackgroundResource(R.drawable.d_off);
    		}else if(anser.getUseranswer().equals("B")){//B项答案
    			answer_b.setBackgroundResource(R.drawable.answertrueb);
    			answer_a.setBackgroundResource(R.drawable.a_off);
    			answer_c.setBackgroundResource(R.drawable.c_off);
    			answer_d.setBackgroundResource(R.drawable.d_off);
    		}else if(anser.getUseranswer().equals("C")){//C项答案
    			answer_c.setBackgroundResource(R.drawable.answertruec);
    			answer_a.setBackgroundResource(R.drawable.a_off);
    			answer_b.setBackgroundResource(R.drawable.b_off);
    			answer_d.setBackgroundResource(R.drawable.d_off);
    		}else if(anser.getUseranswer().equals("D")){//D项答案
    			answer_d.setBackgroundResource(R.drawable.answertrued);
    			answer_a.setBackgroundResource(R.drawable.a_off);
    			answer_b.setBackgroundResource(R.drawable.b_off);
    			answer_c.setBackgroundResource(R.drawable.c_off);
    		}
    	} else {//回答错误--显示回答项、正确答案
    		if(anser.getUseranswer().equals("A")){//A项答案
    			answer_a.setBackgroundResource(R.drawable.answerwronga);
    			answer_b.setBackgroundResource(R.drawable.b_off);
    			answer_c.setBackgroundResource(R.drawable.c_off);
    			answer_d.setBackgroundResource(R.drawable.d_off);
    			//正确答案选项
    			if(anser.getTrueanswer().equals("B")){//B项答案
    				answer_b.setBackgroundResource(R.drawable.answertrueb);
    			}else if(anser.getTrueanswer().equals("C")){//C项答案
    				answer_c.setBackgroundResource(R.drawable.answertruec);
    			}else if(anser.getTrueanswer().equals("D")){//D项答案
    				answer_d.setBackgroundResource(R.drawable.answertrued);
    			}
    		}else if(anser.getUseranswer().equals("B")){//B项答案
    			answer_b.setBackgroundResource(R.drawable.answerwrongb);
    			answer_a.setBackgroundResource(R.drawable.a_off);
    			answer_c.setBackgroundResource(R.drawable.c_off);
    			answer_d.setBackgroundResource(R.drawable.d_off);
    			//正确答案选项
    			if(anser.getTrueanswer().equals("A")){//A项答案
    				answer_a.setBackgroundResource(R.drawable.answertruea);
    			}else if(anser.getTrueanswer().equals("C")){//C项答案
    				answer_c.setBackgroundResource(R.drawable.answertruec);
    			}else if(anser.getTrueanswer().equals("D")){//D项答案
    				answer_d.setBackgroundResource(R.drawable.answertrued);
    			}
    		}else if(anser.getUseranswer().equals("C")){//C项答案
    			answer_c.setBackgroundResource(R.drawable.answerwrongc);
    			answer_a.setBackgroundResource(R.drawable.a_off);
    			answer_b.setBackgroundResource(R.drawable.b_off);
    			answer_d.setBackgroundResource(R.drawable.d_off);
    			//正确答案选项
    			if(anser.getTrueanswer().equals("A")){//A项答案
    				answer_a.setBackgroundResource(R.drawable.answertruea);
    			}else if(anser.getTrueanswer().equals("B")){//B项答案
    				answer_b.setBackgroundResource(R.drawable.answertrueb);
    			}else if(anser.getTrueanswer().equals("D")){//D项答案
    				answer_d.setBackgroundResource(R.drawable.answertrued);
    			}
    		}else if(anser.getUseranswer().equals("D")){//D项答案
    			answer_d.setBackgroundResource(R.drawable.answerwrongd);
    			answer_a.setBackgroundResource(R.drawable.a_off);
    			answer_b.setBackgroundResource(R.drawable.b_off);
    			answer_c.setBackgroundResource(R.drawable.c_off);
    			//正确答案选项
    			if(anser.getTrueanswer().equals("A")){//A项答案
    				answer_a.setBackgroundResource(R.drawable.answertruea);
    			}else if(anser.getTrueanswer().equals("B")){//B项答案
    				answer_b.setBackgroundResource(R.drawable.answertrueb);
    			}else if(anser.getTrueanswer().equals("C")){//C项答案
    				answer_c.setBackgroundResource(R.drawable.answertruec);
    			}
    		}else if(anser.getUseranswer().equals("")){//无答案
    			answer_d.setBackgroundResource(R.drawable.d_off);
    			answer_a.setBackgroundResource(R.drawable.a_off);
    			answer_b.setBackgroundResource(R.drawable.b_off);
    			answer_c.setBackgroundResource(R.drawable.c_off);
    			//正确答案选项
    			if(anser.getTrueanswer().equals("A")){//A项答案
    				answer_a.setBackgroundResource(R.drawable.answertruea);
    			}else if(anser.getTrueanswer().equals("B")){//B项答案
    				answer_b.setBackgroundResource(R.drawable.answertrueb);
    			}else if(anser.getTrueanswer().equals("C")){//C项答案
    				answer_c.setBackgroundResource(R.drawable.answertruec);
    			}else if(anser.getTrueanswer().equals("D")){//D项答案
    				answer_d.setBackgroundResource(R.drawable.answertrued);
    			}
    		}
    	}
		//拖动调整题目框高度
		btn.setOnTouchListener(new View.OnTouchListener() {
			int lastX, lastY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction(); 
				Log.i("TAG", "Touch:" + ea);
				switch (ea) {
				// The down event only records the raw screen position that later move events
				// measure from.
				case MotionEvent.ACTION_DOWN: // 按下事件，记录按下时手指在屏幕的x,y坐标
					lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
					lastY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// Offsets are measured from the previous event, not from the first touch,
					// because lastX and lastY are updated after every move.
					int dx = (int) event.getRawX() - lastX;// 计算偏移量
					int dy = (int) event.getRawY() - lastY;// 计算偏移量

					// The handle's new bounds are shifted by the offset and then clamped so it
					// stays within 0 to screenWidth and 0 to screenHeight, keeping its width and
					// height.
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
					if (b > screenHeight) {
						b = screenHeight;
						t = b - v.getHeight();
					}
					 // Moves the view directly by setting its bounds rather than through layout
					 // parameters.
					 v.layout(l, t, r, b);
					lastX = (int) event.getRawX();// 重新获取手指的位置
					lastY = (int) event.getRawY();// 重新获取手指的位置
					// Largest allowed height: the usable screen height minus the title text size
					// and the heights of the counter and the collect button.
					int maxHeight= screenHeight-ts.titleTwxt240(dms.density)-testid.getHeight()-showcollect.getHeight();
					//设置竖向调整结果
					if((lastY-btn.getHeight())>maxHeight){
						//大于正确高度时回到稳定高度
						showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight-showcollect.getHeight()-btn.getHeight()));
					}else if((lastY-btn.getHeight())<10){
						//最小不得小于十
						showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
					}else{
						//正确高度设置
						showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastY));
					}
					v.postInvalidate();
					break;
				case MotionEvent.ACTION_UP: // 抬起事件
					break;
				}
				// Returning false leaves the event to the button's own touch handling as well.
				return false;
			}
		});
		
	}
	//点击事件们
	@Override
	public void onClick(View v) {
		 // Dispatches on which view was tapped; every branch except back works on the question
		 // whose number thisid shows.
		 if(v == top_head){//返回，关闭此activity
			 this.finish();
		}else if(v == showcollect){//收藏、取消收藏功能实现
			// One-based displayed number; minus one gives the list index.
			int thisTestId = Integer.valueOf(thisid.getText().toString());
			Answer anser = new Answer();
			anser = answerList.get(thisTestId-1);
			// The local flag and the icon change only
			// when togetThis gets a success reply. The state before the click is passed along: "1"
			// means it was collected and is being removed, "0" means it is being added.
			if(anser.getIscollect().equals("1")){//已收藏则取消收藏
				// Request path is action, user id, question tid and knowledge field 2; the base
				// URL is prepended in togetThis.
				String urlDate = "/DelQuestionCollection"+"/"+userid+"/"+anser.getTid()+"/"+anser.getKnowall().split(",")[2];
				togetThis(urlDate,"1",this);
			}else{//未收藏则收藏
				String urlDate = "/InsertQuestionCollection"+"/"+userid+"/"+anser.getTid()+"/"+anser.getKnowall().split(",")[2];
				togetThis(urlDate,"0",this);
			}
			
		}else if(v == shownote){//笔记编辑与增加功能
			//如果已经做笔记则直接显示出来
			   LayoutInflater layoutInflater = LayoutInflater.from(this);
			    // Inflates the note dialog layout with no parent, since the AlertDialog supplies
			    // the container.
			    final View myLoginView = layoutInflater.inflate(R.layout.note, null);
			    final EditText add_content = (EditText) myLoginView.findViewById(R.id.add_content);
			    final TextView textlength = (TextView) myLoginView.findViewById(R.id.textlength);
			    Button savrnote = (Button) myLoginView.findViewById(R.id.savrnote);
			    
			    int thisTestId = Integer.valueOf(thisid.getText().toString());
			    //已经存在笔记
			    add_content.setText(answerList.get(thisTestId-1).getNote());
			    //阅读框关联计数监听
			    add_content.addTextChangedListener(new TextWatcher(){   
			    	
			    	  public void onTextChanged(CharSequence arg0, int arg1,    
			    	    int arg2, int arg3) {  
			    	  }   
			    	   
			    	  public void beforeTextChanged(CharSequence arg0, int arg1,    
			    	    int arg2, int arg3) {  
			    		  textlength.setText("0");  
			    	  }   
			    	   
			    	  public void afterTextChanged(Editable arg0) { 
			    		  String str = add_content.getText().toString().length()+"";
			    		  textlength.setText(str);  
			    	  }   
			    	  });   
			    
			    // The dialog is created and shown before the save listener is attached; the
			    // listener needs the dialog reference to dismiss it.
			    final Dialog alertDialog = new AlertDialog.Builder(this)
			      .setView(myLoginView)
			      .create(); 
			    alertDialog.show();
	    	    //阅读框监听
	    	    savrnote.setClickable(true);
	    	    savrnote.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// anser and the list element are the same object, so both setNote calls
						// write the same field. The note is shown here as plain text, unlike the
						// HTML rendering used when a question is loaded. The encoded text is also
						// appended as the last URL path segment.
						String str = add_content.getText().toString();//获取文本框中的值
						int thisTestId = Integer.valueOf(thisid.getText().toString());
						Answer anser = new Answer();
						anser = answerList.get(thisTestId-1);
						answerList.get(thisTestId-1).setNote(str);
						anser.setNote(str);
						//展示笔记修改效果
						note.setText(answerList.get(thisTestId-1).getNote());
						// Uri.encode escapes the note so spaces and slashes do not break the path;
						// an empty note produces an empty final segment.
						String urlDate = "/InsertQuestionsNotes"+"/"+userid+"/"+anser.getTid()+"/"+anser.getKnowall().split(",")[2]+"/"+Uri.encode(str);
						tosubmit(urlDate,AnalysisAction.this);
						alertDialog.dismiss();//弹窗消失
					}
	    	    });
		}else if(v == showcard){//答题卡点击事件
			// Converts back to the zero-based index the answer card expects in "showid".
			int thisTestId = Integer.valueOf(thisid.getText().toString())-1;
			Intent intent = new Intent();
			intent.setClass(this, ShowCardActivity.class);
			Bundle bdl = new Bundle();
			// Passes the renumbered list along, so the card sees the same test ids and collection
			// and note states as this screen.
			bdl.putSerializable("listobj",(Serializable) answerList);
			bdl.putString("showid", thisTestId+"");
			intent.putExtras(bdl);
			startActivity(intent);
			// This screen is closed after the card is started.
			this.finish();
		}else if(v == showshare){//分享当前题目
			int thisTestId = Integer.valueOf(thisid.getText().toString())-1;
			// The share link uses the question's server tid, not its position in the list.
			int tid = answerList.get(thisTestId).getTid();
			//获取服务器地址
			getUrl gul = new getUrl();
			// Shared address is the server base URL followed by "/shareTest/" and the tid; the
			// same string is used as title link, text, link and site address.
			String urlDate = gul.geturls()+"/shareTest/"+tid+"";
			// ShareSDK has to be initialised before OnekeyShare is built and shown.
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			 //关闭sso授权
			oks.disableSSOWhenAuthorize(); 

			// 标题
			 oks.setTitle("星辰题库");
			// 标题链接
			 oks.setTitleUrl(urlDate);
			// 分享文本
			 oks.setText(urlDate);
			// 图片的网络地址
			 oks.setImageUrl("https://www.studyapp.example/update_pakage/showapp.png");
			// 链接
			 oks.setUrl(urlDate);
			// 评论
			 oks.setComment("我是测试评论文本");
			// 网站名称
			 oks.setSite("星辰考试网");
			// 网站地址
			 oks.setSiteUrl(urlDate);
			// 启动分享界面
			 oks.show(this);
		}
	}
	/**
	 * 提交服务器信息
	 */
	public void tosubmit(String urls,final Context context) {
		// Sends a GET to the base URL plus the given path, shows a wait dialog meanwhile, and
		// reports the result with a toast; it changes no local state.
		dialog = new WaitDialog(context, ztsize);
		dialog.setContent("正在加载...");
		dialog.show();
		// A new client per call; the callbacks run on the main thread, which lets them touch the
		// dialog and show toasts.
		AsyncHttpClient client = new AsyncHttpClient();
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		// Full address is the base URL from getUrl followed by the given path, which starts with
		// "/".
		final String urlDate = strurl+urls;
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					dialog.dismiss();
					Toast.makeText(context, "提交成功！", Toast.LENGTH_SHORT).show();
					
				}
				@Override
				public void onFailure(int arg0, Header[] arg1,
						byte[] arg2, Throwable arg3) {
					dialog.dismiss();
					Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
					super.onFailure(arg0, arg1, arg2, arg3);
				}
			});
	}
	/**
	 * 提交收藏或取消收藏请求，并按结果更新收藏图标
	 */
	public void togetThis(String subtrs,final String ststrs,final Context context) {
		
		// Looks up the current Answer when the request starts and captures it, so the flag is
		// written to that question even if the user swipes before the reply arrives.
		final Answer anser = answerList.get(Integer.valueOf(thisid.getText().toString())-1);
		dialog = new WaitDialog(context, ztsize);
		dialog.setContent("正在加载...");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		
		getUrl gul = new getUrl();
		String strurl = gul.geturls();
		final String urlDate = strurl+subtrs;
		// The reply must be JSON with a "dataall" string; "0" means the server accepted the
		// change.
		client.get(urlDate, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				JSONObject data;
				try {
					data = new JSONObject(content);
					String dataall = data.getString("dataall");
					if(dataall.equals("0")){
						dialog.dismiss();
						// ststrs is the state before the tap: "0" means the question was just
						// collected, so the flag becomes "1" and the icon switches on; "1"
						// reverses both.
						if(ststrs.equals("0")){
							anser.setIscollect("1");
							collectoff.setBackgroundResource(R.drawable.collecton);
						}else{
							anser.setIscollect("0");
							collectoff.setBackgroundResource(R.drawable.collectoff);
						}
						Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
					}else{
						dialog.dismiss();
						Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1,
					byte[] arg2, Throwable arg3) {
				// Network failure leaves the collection state untouched.
				dialog.dismiss();
				Toast.makeText(context, "请查看网络！", Toast.LENGTH_SHORT).show();
				super.onFailure(arg0, arg1, arg2, arg3);
			}
		});
		
	}
	/**
	 * 滑动事件
	 */
	private class MyGestureListener extends GestureListener {
		  
	        /**
	         * Swipe handler for the page and its text views; left and right override
	         * GestureListener hooks, re-render a neighbouring question and return the base class
	         * result.
	         */
	        public MyGestureListener(Context context) {
	            super(context);
	        }
	  
	        /**
	         * Shows the next question. The displayed number is one-based, so it is also the
	         * zero-based index of the next element: while number 3 is shown, index 3 (question 4)
	         * is loaded.
	         */
	        public boolean left() {
	        	int thisTestId = Integer.valueOf(thisid.getText().toString());
	        	// On the last question, number equal to list size, nothing changes.
	        	if(thisTestId!=answerList.size()){//手指向左滑动
		        	Answer anser = new Answer();
					anser = answerList.get(thisTestId);
					// Same rendering steps as setupViews. Text sizes, touch listeners and
					// long-click settings stay as setupViews left them, since the same views are
					// reused.
					if(anser.getMaterial().equals("")){
						btn.setVisibility(View.GONE);
						showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
					}else{
						btn.setVisibility(View.VISIBLE);
						showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights/4));
					}
					//展示试题标题
					Spanned spanned = Html.fromHtml(anser.getTesttitle(), new MyImageGetter(AnalysisAction.this, testtitle,widths,(heights-heights/4)), new MyTagHandler(AnalysisAction.this,widths,(heights-heights/4)));
					testtitle.setText(spanned);
					testtitle.setMovementMethod(LinkMovementMethod.getInstance());
					
					//展示试题材料
					Spanned spannedm = Html.fromHtml(anser.getMaterial(), new MyImageGetter(AnalysisAction.this, material,widths,(heights-heights/4)), new MyTagHandler(AnalysisAction.this,widths,(heights-heights/4)));
					material.setText(spannedm);
					material.setMovementMethod(LinkMovementMethod.getInstance());
					
					//展示试题选项
					Spanned spanneda = Html.fromHtml(anser.getTestA(), new MyImageGetter(AnalysisAction.this, desc_a,opintwidth,opintheight), new MyTagHandler(AnalysisAction.this,opintwidth,opintheight));
					desc_a.setText(spanneda);
					desc_a.setMovementMethod(LinkMovementMethod.getInstance());
					
					Spanned spannedb = Html.fromHtml(anser.getTestB(), new MyImageGetter(AnalysisAction.this, desc_b,opintwidth,opintheight), new MyTagHandler(AnalysisAction.this,opintwidth,opintheight));
					desc_b.setText(spannedb);
					desc_b.setMovementMethod(LinkMovementMethod.getInstance());

					Spanned spannedc = Html.fromHtml(anser.getTestC(), new MyImageGetter(AnalysisAction.this, desc_c,opintwidth,opintheight), new MyTagHandler(AnalysisAction.this,opintwidth,opintheight));
					desc_c.setText(spannedc);
					desc_c.setMovementMethod(LinkMovementMethod.getInstance());
					
					Spanned spannedd = Html.fromHtml(anser.getTestD(), new MyImageGetter(AnalysisAction.this, desc_d,opintwidth,opintheight), new MyTagHandler(AnalysisAction.this,opintwidth,opintheight));
					desc_d.setText(spannedd);
					desc_d.setMovementMethod(LinkMovementMethod.getInstance());
					
					//第几题
					int thisId = Integer.valueOf(anser.getTestid())+1;
					thisid.setText(thisId+"");
					testid.setText(thisId+"/"+answerList.size());
					//正确答案
					tureanswer.setText(anser.getTrueanswer());
					//错误答案
					wornganswer.setText(anser.getUseranswer());
					comfrom.setText(anser.getComffrom());
					
					if(anser.getTrueanswer().equals(anser.getUseranswer())){//回答正确
			        	dsb.setText(",你的答案是");
			        	istrue.setText(",回答正确");
			        	census.setText("本题您作答"+Integer.valueOf(anser.getYoudocount())
			        			+"次，答对"+Integer.valueOf(anser.getYoudoturecount())
			        			+"次；全员作答"+anser.getAllpopledocount()
			        			+",正确率"+anser.getAccuracy()+"%");
			        }else if(anser.getUseranswer().equals("")){//没有回答
			        	dsb.setText("");
			        	istrue.setText(",你没有回答这道题");
			        	census.setText("本题您作答"+Integer.valueOf(anser.getYoudocount())
			        			+"次，答对"+Integer.valueOf(anser.getYoudoturecount())
			        			+"次；全员作答"+anser.getAllpopledocount()
			        			+",正确率"+anser.getAccuracy()+"%");
			        }else{//回答错误
			        	dsb.setText(",你的答案是");
			        	istrue.setText(",回答错误");
			        	
			        	census.setText("本题您作答"+Integer.valueOf(anser.getYoudocount())
			        			+"次，答对"+Integer.valueOf(anser.getYoudoturecount())
			        			+"次；全员作答"+anser.getAllpopledocount()
			        			+",正确率"+anser.getAccuracy()+"%");
			        }

					//笔记
					Spanned spannednote = Html.fromHtml(anser.getNote(), new MyImageGetter(AnalysisAction.this, note,widths,(heights-heights/4)), new MyTagHandler(AnalysisAction.this,widths,(heights-heights/4)));
					note.setText(spannednote);
					note.setMovementMethod(LinkMovementMethod.getInstance());
					//解析
					Spanned spannedmparsing = Html.fromHtml(anser.getParsing(), new MyImageGetter(AnalysisAction.this, parsing,widths,(heights-heights/4)), new MyTagHandler(AnalysisAction.this,widths,(heights-heights/4)));
					parsing.setText(spannedmparsing);
					parsing.setMovementMethod(LinkMovementMethod.getInstance());
					
					// Same six-field requirement on the knowledge string as in setupViews.
					String[] str = anser.getKnowall().split(",");
					knowall.setText(str[3]+"-"+str[4]+"-"+str[5]);
					if(anser.getIscollect().equals("1")){
						collectoff.setBackgroundResource(R.drawable.collecton);
					}else{
						collectoff.setBackgroundResource(R.drawable.collectoff);
					}
							
					//用户已选答案
					/**
					 * anser.getUseranswer() 用户回答的答案
					 * anser.getTrueanswer() 试题正确答案
					 */
					if(anser.equals("")){//无答案
			        	answer_a.setBackgroundResource(R.drawable.a_off);
			        	answer_b.setBackgroundResource(R.drawable.b_off);
			        	answer_c.setBackgroundResource(R.drawable.c_off);
			        	answer_d.setBackgroundResource(R.drawable.d_off);
			       }else if (anser.getUseranswer().equals(anser.getTrueanswer())) {//回答正确--显示回答项
			    		if(anser.getUseranswer().equals("A")){//A项
			    			answer_a.setBackgroundResource(R.drawable.answertruea);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    		}else if(anser.getUseranswer().equals("B")){//B项答案
			    			answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    		}else if(anser.getUseranswer().equals("C")){//C项答案
			    			answer_c.setBackgroundResource(R.drawable.answertruec);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    		}else if(anser.getUseranswer().equals("D")){//D项答案
			    			answer_d.setBackgroundResource(R.drawable.answertrued);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    		}
			    	} else {//回答错误--显示回答项、正确答案
			    		if(anser.getUseranswer().equals("A")){//A项答案
			    			answer_a.setBackgroundResource(R.drawable.answerwronga);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("B")){//B项答案
			    				answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			}else if(anser.getTrueanswer().equals("C")){//C项答案
			    				answer_c.setBackgroundResource(R.drawable.answertruec);
			    			}else if(anser.getTrueanswer().equals("D")){//D项答案
			    				answer_d.setBackgroundResource(R.drawable.answertrued);
			    			}
			    		}else if(anser.getUseranswer().equals("B")){//B项答案
			    			answer_b.setBackgroundResource(R.drawable.answerwrongb);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("A")){//A项答案
			    				answer_a.setBackgroundResource(R.drawable.answertruea);
			    			}else if(anser.getTrueanswer().equals("C")){//C项答案
			    				answer_c.setBackgroundResource(R.drawable.answertruec);
			    			}else if(anser.getTrueanswer().equals("D")){//D项答案
			    				answer_d.setBackgroundResource(R.drawable.answertrued);
			    			}
			    		}else if(anser.getUseranswer().equals("C")){//C项答案
			    			answer_c.setBackgroundResource(R.drawable.answerwrongc);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("A")){//A项答案
			    				answer_a.setBackgroundResource(R.drawable.answertruea);
			    			}else if(anser.getTrueanswer().equals("B")){//B项答案
			    				answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			}else if(anser.getTrueanswer().equals("D")){//D项答案
			    				answer_d.setBackgroundResource(R.drawable.answertrued);
			    			}
			    		}else if(anser.getUseranswer().equals("D")){//D项答案
			    			answer_d.setBackgroundResource(R.drawable.answerwrongd);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("A")){//A项答案
			    				answer_a.setBackgroundResource(R.drawable.answertruea);
			    			}else if(anser.getTrueanswer().equals("B")){//B项答案
			    				answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			}else if(anser.getTrueanswer().equals("C")){//C项答案
			    				answer_c.setBackgroundResource(R.drawable.answertruec);
			    			}
			    		}else if(anser.getUseranswer().equals("")){//无答案
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("A")){//A项答案
			    				answer_a.setBackgroundResource(R.drawable.answertruea);
			    			}else if(anser.getTrueanswer().equals("B")){//B项答案
			    				answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			}else if(anser.getTrueanswer().equals("C")){//C项答案
			    				answer_c.setBackgroundResource(R.drawable.answertruec);
			    			}else if(anser.getTrueanswer().equals("D")){//D项答案
			    				answer_d.setBackgroundResource(R.drawable.answertrued);
			    			}
			    		}
			    	}
	        	}
	            // The base class result is returned whether or not the page changed.
	            return super.left();
	        }
	  
	        /**
	         * Shows the previous question. The number minus two is its zero-based index: while
	         * number 3 is shown, index 1 (question 2) is loaded.
	         */
	        public boolean right() {
	        	int thisTestId = Integer.valueOf(thisid.getText().toString());
	        	// On the first question nothing changes.
	        	if(thisTestId!=1){//手指向右滑动
	        		Answer anser = new Answer();
					// Rendering below mirrors left() step for step, so a change to one direction
					// has to be made in the other and in setupViews too.
					anser = answerList.get(thisTestId-2);
					if(anser.getMaterial().equals("")){
						btn.setVisibility(View.GONE);
						showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
					}else{
						btn.setVisibility(View.VISIBLE);
						showheighttestid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights/4));
					}
					//展示试题标题
					Spanned spanned = Html.fromHtml(anser.getTesttitle(), new MyImageGetter(AnalysisAction.this, testtitle,widths,(heights-heights/4)), new MyTagHandler(AnalysisAction.this,widths,(heights-heights/4)));
					testtitle.setText(spanned);
					testtitle.setMovementMethod(LinkMovementMethod.getInstance());
					
					//展示试题材料
					Spanned spannedm = Html.fromHtml(anser.getMaterial(), new MyImageGetter(AnalysisAction.this, material,widths,(heights-heights/4)), new MyTagHandler(AnalysisAction.this,widths,(heights-heights/4)));
					material.setText(spannedm);
					material.setMovementMethod(LinkMovementMethod.getInstance());
					
					//展示试题选项
					Spanned spanneda = Html.fromHtml(anser.getTestA(), new MyImageGetter(AnalysisAction.this, desc_a,opintwidth,opintheight), new MyTagHandler(AnalysisAction.this,opintwidth,opintheight));
					desc_a.setText(spanneda);
					desc_a.setMovementMethod(LinkMovementMethod.getInstance());
					
					Spanned spannedb = Html.fromHtml(anser.getTestB(), new MyImageGetter(AnalysisAction.this, desc_b,opintwidth,opintheight), new MyTagHandler(AnalysisAction.this,opintwidth,opintheight));
					desc_b.setText(spannedb);
					desc_b.setMovementMethod(LinkMovementMethod.getInstance());
					
					Spanned spannedc = Html.fromHtml(anser.getTestC(), new MyImageGetter(AnalysisAction.this, desc_c,opintwidth,opintheight), new MyTagHandler(AnalysisAction.this,opintwidth,opintheight));
					desc_c.setText(spannedc);
					desc_c.setMovementMethod(LinkMovementMethod.getInstance());
					
					Spanned spannedd = Html.fromHtml(anser.getTestD(), new MyImageGetter(AnalysisAction.this, desc_d,opintwidth,opintheight), new MyTagHandler(AnalysisAction.this,opintwidth,opintheight));
					desc_d.setText(spannedd);
					desc_d.setMovementMethod(LinkMovementMethod.getInstance());
					
					//第几题
					int thisId = Integer.valueOf(anser.getTestid())+1;
					thisid.setText(thisId+"");
					testid.setText(thisId+"/"+answerList.size());
					//正确答案
					tureanswer.setText(anser.getTrueanswer());
					//错误答案
					wornganswer.setText(anser.getUseranswer());
					comfrom.setText(anser.getComffrom());

					if(anser.getTrueanswer().equals(anser.getUseranswer())){//回答正确
			        	dsb.setText(",你的答案是");
			        	istrue.setText(",回答正确");
			        	census.setText("本题您作答"+Integer.valueOf(anser.getYoudocount())
			        			+"次，答对"+Integer.valueOf(anser.getYoudoturecount())
			        			+"次；全员作答"+anser.getAllpopledocount()
			        			+",正确率"+anser.getAccuracy()+"%");
			        }else if(anser.getUseranswer().equals("")){//没有回答
			        	dsb.setText("");
			        	istrue.setText(",你没有回答这道题");
			        	census.setText("本题您作答"+Integer.valueOf(anser.getYoudocount())
			        			+"次，答对"+Integer.valueOf(anser.getYoudoturecount())
			        			+"次；全员作答"+anser.getAllpopledocount()
			        			+",正确率"+anser.getAccuracy()+"%");
			        }else{//回答错误
			        	dsb.setText(",你的答案是");
			        	istrue.setText(",回答错误");
			        	census.setText("本题您作答"+Integer.valueOf(anser.getYoudocount())
			        			+"次，答对"+Integer.valueOf(anser.getYoudoturecount())
			        			+"次；全员作答"+anser.getAllpopledocount()
			        			+",正确率"+anser.getAccuracy()+"%");
			        }
					//笔记
					Spanned spannednote = Html.fromHtml(anser.getNote(), new MyImageGetter(AnalysisAction.this, note,widths,(heights-heights/4)), new MyTagHandler(AnalysisAction.this,widths,(heights-heights/4)));
					note.setText(spannednote);
					note.setMovementMethod(LinkMovementMethod.getInstance());
					
					//解析
					Spanned spannedmparsing = Html.fromHtml(anser.getParsing(), new MyImageGetter(AnalysisAction.this, parsing,widths,(heights-heights/4)), new MyTagHandler(AnalysisAction.this,widths,(heights-heights/4)));
					parsing.setText(spannedmparsing);
					parsing.setMovementMethod(LinkMovementMethod.getInstance());
					
					// Fields 3 to 5 of the knowledge string are displayed here as well.
					String[] str = anser.getKnowall().split(",");
					knowall.setText(str[3]+"-"+str[4]+"-"+str[5]);
					if(anser.getIscollect().equals("1")){
						collectoff.setBackgroundResource(R.drawable.collecton);
					}else{
						collectoff.setBackgroundResource(R.drawable.collectoff);
					}
							
					//用户已选答案
					/**
					 * anser.getUseranswer() 用户回答的答案
					 * anser.getTrueanswer() 试题正确答案
					 */
					if(anser.equals("")){//无答案
			        	answer_a.setBackgroundResource(R.drawable.a_off);
			        	answer_b.setBackgroundResource(R.drawable.b_off);
			        	answer_c.setBackgroundResource(R.drawable.c_off);
			        	answer_d.setBackgroundResource(R.drawable.d_off);
			       }else if (anser.getUseranswer().equals(anser.getTrueanswer())) {//回答正确--显示回答项
			    		if(anser.getUseranswer().equals("A")){//A项
			    			answer_a.setBackgroundResource(R.drawable.answertruea);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    		}else if(anser.getUseranswer().equals("B")){//B项答案
			    			answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    		}else if(anser.getUseranswer().equals("C")){//C项答案
			    			answer_c.setBackgroundResource(R.drawable.answertruec);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    		}else if(anser.getUseranswer().equals("D")){//D项答案
			    			answer_d.setBackgroundResource(R.drawable.answertrued);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    		}
			    	} else {//回答错误--显示回答项、正确答案
			    		if(anser.getUseranswer().equals("A")){//A项答案
			    			answer_a.setBackgroundResource(R.drawable.answerwronga);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("B")){//B项答案
			    				answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			}else if(anser.getTrueanswer().equals("C")){//C项答案
			    				answer_c.setBackgroundResource(R.drawable.answertruec);
			    			}else if(anser.getTrueanswer().equals("D")){//D项答案
			    				answer_d.setBackgroundResource(R.drawable.answertrued);
			    			}
			    		}else if(anser.getUseranswer().equals("B")){//B项答案
			    			answer_b.setBackgroundResource(R.drawable.answerwrongb);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("A")){//A项答案
			    				answer_a.setBackgroundResource(R.drawable.answertruea);
			    			}else if(anser.getTrueanswer().equals("C")){//C项答案
			    				answer_c.setBackgroundResource(R.drawable.answertruec);
			    			}else if(anser.getTrueanswer().equals("D")){//D项答案
			    				answer_d.setBackgroundResource(R.drawable.answertrued);
			    			}
			    		}else if(anser.getUseranswer().equals("C")){//C项答案
			    			answer_c.setBackgroundResource(R.drawable.answerwrongc);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("A")){//A项答案
			    				answer_a.setBackgroundResource(R.drawable.answertruea);
			    			}else if(anser.getTrueanswer().equals("B")){//B项答案
			    				answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			}else if(anser.getTrueanswer().equals("D")){//D项答案
			    				answer_d.setBackgroundResource(R.drawable.answertrued);
			    			}
			    		}else if(anser.getUseranswer().equals("D")){//D项答案
			    			answer_d.setBackgroundResource(R.drawable.answerwrongd);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("A")){//A项答案
			    				answer_a.setBackgroundResource(R.drawable.answertruea);
			    			}else if(anser.getTrueanswer().equals("B")){//B项答案
			    				answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			}else if(anser.getTrueanswer().equals("C")){//C项答案
			    				answer_c.setBackgroundResource(R.drawable.answertruec);
			    			}
			    		}else if(anser.getUseranswer().equals("")){//无答案
			    			answer_d.setBackgroundResource(R.drawable.d_off);
			    			answer_a.setBackgroundResource(R.drawable.a_off);
			    			answer_b.setBackgroundResource(R.drawable.b_off);
			    			answer_c.setBackgroundResource(R.drawable.c_off);
			    			//正确答案选项
			    			if(anser.getTrueanswer().equals("A")){//A项答案
			    				answer_a.setBackgroundResource(R.drawable.answertruea);
			    			}else if(anser.getTrueanswer().equals("B")){//B项答案
			    				answer_b.setBackgroundResource(R.drawable.answertrueb);
			    			}else if(anser.getTrueanswer().equals("C")){//C项答案
			    				answer_c.setBackgroundResource(R.drawable.answertruec);
			    			}else if(anser.getTrueanswer().equals("D")){//D项答案
			    				answer_d.setBackgroundResource(R.drawable.answertrued);
			    			}
			    		}
			    	}
		        }
	            // As in left(), the base class result is returned whether or not the page changed.
	            return super.right();
	        }
	  
	    }
	
}
