/*
 * Shows a user's VIP course list under two tabs, with a strip of promotional banners above it.
 * onCreate reads two JSON strings from the intent: "data" holds lesson_list, whose comma-separated
 * fields become Course rows for MyVIPAdapter, and "showdata" holds the banner entries. setData
 * must run before initialize, because initialize picks a cycling pager, a single image or nothing
 * from the size of showimagelist. configImageLoader also runs before initialize, since the
 * single-image case uses the ImageLoader singleton. The write and face buttons refill the shared
 * courseList and tell the adapter to redraw, and tapping a banner passes its id and isstop value
 * to getCourseMoney.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.pelveno.http.getCourseMoney;
import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.Course;
import com.example.entity.openclass;
import com.example.entity.vipclass;
import com.example.util.MyVIPAdapter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.stevenhu.android.phone.bean.ADInfo;
import com.stevenhu.android.phone.utils.ViewFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so onClick tells the header buttons and tabs apart by comparing
 * view identity.
 */
public class MyVipActivity extends Activity implements View.OnClickListener {
	private ListView data_list;
	private ImageButton write;
	private ImageButton face;
	private String data;
	private String userid;
	private MyVIPAdapter adapter;
	private ImageView top_head;
	private ImageView top_more;
	private List<openclass> oplist;
	private openclass op;
	private TextView titless;
	private RelativeLayout title_bar;
	/**
	 * Set in initView from the display density through getTextSize.size240 and passed to
	 * MyVIPAdapter; being static, it keeps the last computed value across instances.
	 */
	public static int ztsize=0;
	private LinearLayout imageshow;
	private String showdata;
	private List<vipclass> showimagelist;
	private ImageView iv;
	/**
	 * The tabs clear and refill this same list object rather than assigning a new one, then notify
	 * the adapter.
	 */
	List<Course> courseList = new ArrayList<Course>();
	private CycleViewPager cycleViewPager;
	/**
	 * In cycle mode this holds two more images than infos: a copy of the last banner at the front
	 * and a copy of the first at the end.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private static final String PREFS_NAME = "MyUserInfo"; // 设置文件名称
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				// The banner's content field was set to the vipclass id in initialize, and its
				// type field carries the isstop value.
				String strurl = "/Courseprice/"
						+ info.getContent();
				getCourseMoney gcm = new getCourseMoney(strurl,
						MyVipActivity.this);
				gcm.getCourseMoneys(strurl, info.getType(),
						MyVipActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.myvip);
		// Permitting everything lifts the platform's ban on network access from the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		SysApplication.getInstance().addActivity(this);
		initView();
		// Must be read before setData, which parses it; initialize then depends on the
		// showimagelist that setData builds.
		showdata = getIntent().getStringExtra("showdata");
		setData();
		configImageLoader();
		initialize();
	}

	private void initView() {
		imageshow = (LinearLayout) findViewById(R.id.imageshow);
		iv = (ImageView)findViewById(R.id.iv);
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams linear1 = (LinearLayout.LayoutParams) imageshow
				.getLayoutParams();
		// Keeps the banner strip at a fixed 16:3 ratio; for example, a 720 px wide screen gives
		// 720 × 0.1875 = 135 px.
		linear1.height = (int) (width * 0.1875);
		System.out.println("h=" + linear1.height + "w=" + width);
		
		ViewGroup.LayoutParams para;
        para = iv.getLayoutParams();
        // Gives the single-image view the same size as the pager strip, so both banner modes take
        // up the same space.
        para.height = linear1.height;
        para.width = width;
        iv.setLayoutParams(para);
		SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Falls back to an empty id when no "id" has been saved; the value is handed to the
		// adapter.
		userid = sp.getString("id", "");
		data = getIntent().getStringExtra("data");
		write = (ImageButton) findViewById(R.id.write);
		write.setOnClickListener(this);
		face = (ImageButton) findViewById(R.id.face);
		face.setOnClickListener(this);
		data_list = (ListView) findViewById(R.id.data_list);
		// 分割线去除
		data_list.setDividerHeight(0);
		top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		top_more = (ImageView) findViewById(R.id.top_more);
		top_more.setOnClickListener(this);
		titless=(TextView) findViewById(R.id.titless);
		// 计算出字体大小

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		titless.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ts.titleTwxt240(dm.density));

		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar
				.getLayoutParams();
		// Sizes the title bar from screen density, matching the density-based text sizes above.
		linear.height = ts.title240(dm.density);

		oplist = new ArrayList<openclass>();
		// If any entry lacks one of the five keys, getString throws and the loop stops; entries
		// added before that stay in oplist.
		try {
			JSONObject jsonObject2 = new JSONObject(data);
			JSONArray jsonArray = jsonObject2.getJSONArray("lesson_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				op = new openclass();
				JSONObject temp = (JSONObject) jsonArray.get(i);
				op.setTitle(temp.getString("title"));
				op.setId(temp.getString("id"));
				op.setTeacher(temp.getString("teacher"));
				op.setStrtime(temp.getString("strtime"));
				op.setRoomid(temp.getString("roomid"));
				oplist.add(op);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Without a lesson_list entry the list stays empty. Entry 0 feeds the write tab.
		// The face tab also reads entry 1.
		if (oplist.isEmpty()) {
			return;
		}
		openclass op = new openclass();
		op = oplist.get(0);
		// One openclass packs a whole tab as parallel comma-separated lists, so index i across id,
		// title, teacher and strtime forms course i. For example, id "5,7" with title "A,B" gives
		// two rows. The row count follows the id list, so the other lists need at least as many
		// items.
		String[] idte = op.getId().split(",");
		String[] tit = op.getTitle().split(",");
		String[] teach = op.getTeacher().split(",");
		String[] time = op.getStrtime().split(",");
		if (idte.length > 0) {
			for (int i = 0; i < idte.length; i++) {
				Course co = new Course();
				co.setIdtess(idte[i]);
				co.setTitlt(tit[i]);
				co.setClass_time(time[i]);
				co.setTeachername(teach[i]);
				// 判断是否已经结束

				String type = time(time[i]);
				// Stores "0" once the class is at most half an hour from starting or already past,
				// and "2" before that.
				co.setmCount(type);
				co.setRoomIdlist("");

				courseList.add(co);
			}
		}

		// The adapter exists only when oplist has entries; onClick tests oplist.isEmpty before the
		// tab branches for that reason, because they use the adapter.
		adapter = new MyVIPAdapter(courseList, userid, ztsize, this);
		data_list.setAdapter(adapter); // 为ListView组件设置数据适配器

		data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; the more button opens ConsulAtationActivity.
		if (v == top_head) {
			finish();
		} else if (v == top_more) {
			// The static field is set before the activity is started, so the value is in place
			// when it launches.
			ConsulAtationActivity.comefrom = "1";
			Intent intent = new Intent();
			intent.setClass(MyVipActivity.this, ConsulAtationActivity.class);
			startActivity(intent);
		} else if (oplist.isEmpty()) {
			// No lessons were read: neither tab has rows to show.
		} else if (v == write) {
			// Swaps both tab backgrounds so the write tab shows as selected.
			write.setBackgroundResource(R.drawable.nearleft);
			face.setBackgroundResource(R.drawable.seeright);
			courseList.clear(); // 注意先清空集合元素
			openclass op = new openclass();
			op = oplist.get(0);
			String[] idte = op.getId().split(",");
			String[] tit = op.getTitle().split(",");
			String[] teach = op.getTeacher().split(",");
			String[] time = op.getStrtime().split(",");
			if (idte.length > 0) {
				for (int i = 0; i < idte.length; i++) {
					Course co = new Course();
					co.setIdtess(idte[i]);
					co.setTitlt(tit[i]);
					co.setClass_time(time[i]);
					co.setTeachername(teach[i]);
					// 判断是否已经结束
					String type = time(time[i]);
					co.setmCount(type);
					// 获取教室状态
					co.setRoomIdlist("");
					courseList.add(co);
				}
			}
			// Runs after courseList has been refilled, so the redraw sees the new rows.
			adapter.notifyDataSetInvalidated();
		} else if (v == face) {
			write.setBackgroundResource(R.drawable.nearoff);
			face.setBackgroundResource(R.drawable.seeon);
			courseList.clear(); // 注意先清空集合元素
			openclass op = new openclass();
			// The face tab uses the second lesson entry. Every row gets the fixed mCount "3" with
			// no time check, and a room id taken from the fifth comma list, roomid.
			op = oplist.get(1);
			String[] idte = op.getId().split(",");
			String[] tit = op.getTitle().split(",");
			String[] teach = op.getTeacher().split(",");
			String[] time = op.getStrtime().split(",");
			String[] room = op.getRoomid().split(",");
			if (idte.length > 0) {
				for (int i = 0; i < idte.length; i++) {
					Course co = new Course();
					co.setIdtess(idte[i]);
					co.setTitlt(tit[i]);
					co.setClass_time(time[i]);
					co.setTeachername(teach[i]);
					co.setmCount("3");
					co.setRoomIdlist(room[i]);
					courseList.add(co);
				}
			}
			adapter.notifyDataSetInvalidated();
		}

	}

	/**
	 * Parses str as "yyyy-MM-dd HH:mm:ss", moves it 30 minutes earlier and compares it with the
	 * current time. For a class at 14:00 the cutoff is 13:30, so at 13:29:59 the result is "2" and
	 * from 13:30:00 on it is "0".
	 */
	public String time(String str) {
		// 返回一个表示当前时间的 Date 对象。
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		// The current time is formatted and then parsed back, which drops milliseconds; both sides
		// are then whole seconds, so they can compare equal.
		Date curDate = new Date(System.currentTimeMillis());

		// 获取当前时间
		String CurrTime = formatter.format(curDate); // 当期时间
		// 使用SimpleDateFormat的parse()方法生成Date
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			// 培训开始时间减去半个小时
			Date date = df.parse(str);
			Long time;
			time = date.getTime() - 30 * 60 * 1000;
			date = new Date(time);
			str = df.format(date);
			System.out.println(str);
			c1.setTime(df.parse(str));
			c2.setTime(df.parse(CurrTime));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}
		int result = c1.compareTo(c2);
		if (result == 0) {
			return "0";
			// 返回可以点播 时间一样也可以点播
		} else if (result < 0) {
			return "0";
			// 返回可以点播
		} else {
			return "2";
			// 返回表示预告
		}

	}

	/**
	 * A flag of "0" leaves the list empty; any other flag reads every data_list entry.
	 */
	public void setData() {
		try {
			// The list is created before any parsing, so it is non-null even if the JSON throws;
			// initialize calls size() on it without a check.
			showimagelist = new ArrayList<vipclass>();
			String sta = new JSONObject(showdata).getString("flag");
			if (!sta.equals("0")) {
				JSONArray jsonArray = new JSONObject(showdata)
						.getJSONArray("data_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject temp = (JSONObject) jsonArray.get(i);
					vipclass vip = new vipclass();
					vip.setId(temp.getString("id"));
					vip.setPurl(temp.getString("ImageUrl"));
					vip.setIsstop(temp.getString("isstop"));
					showimagelist.add(vip);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("NewApi")
	private void initialize() {
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		if (showimagelist.size() >= 2) {
			imageshow.setVisibility(View.VISIBLE);
			iv.setVisibility(View.GONE);
			for (int i = 0; i < showimagelist.size(); i++) {
				ADInfo info = new ADInfo();
				// Each banner URL is the getUrl base, then "//imageshow/", then the entry's
				// ImageUrl.
				info.setUrl(new getUrl().geturls()+"//imageshow/"
						+ showimagelist.get(i).getPurl());
				info.setContent(showimagelist.get(i).getId());
				info.setType(showimagelist.get(i).getIsstop());
				infos.add(info);
			}
			// 将最后一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(
					infos.size() - 1).getUrl()));
			// Three banners A, B and C give the views C, A, B, C, A: five views for three infos,
			// so the pager can wrap from either end.
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
			}
			// 将第一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);
			// The padded views are paired with the unpadded infos; the click listener receives the
			// ADInfo for the tapped banner.
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			// 设置轮播
			cycleViewPager.setWheel(true);
			// 设置轮播时间
			cycleViewPager.setTime(2000);
			// 设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter();
		} else if (showimagelist.size() == 1) {
			// With exactly one banner, the static image replaces the pager, since there is nothing
			// to cycle.
			imageshow.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
			try{
				String str = new getUrl().geturls()+"//imageshow/" + showimagelist.get(0).getPurl();
				System.out.println(str);
				// Fetched off the UI thread; the picture is set once it arrives.
				ImageLoader.getInstance().loadImage(str, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						Drawable drawable = new BitmapDrawable(bitmap);
						// Set as a background, so the bitmap fills the size given to iv in
						// initView.
						iv.setBackground(drawable);
					}
				});
				
				// Passes the same id and isstop values as a pager click, so a single banner
				// behaves like a cycled one.
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String strurl = "/Courseprice/"
								+ showimagelist.get(0).getId();
						getCourseMoney gcm = new getCourseMoney(strurl,
								MyVipActivity.this);
						gcm.getCourseMoneys(strurl, showimagelist.get(0).getIsstop(),
								MyVipActivity.this);
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			// With no banners, both the pager strip and the single image are hidden.
			imageshow.setVisibility(View.GONE);
			iv.setVisibility(View.GONE);
		}
	}

	/**
	 * Initialises the shared ImageLoader with stub, empty and error placeholders and with memory
	 * and disk caching. Loads run below normal thread priority, the most recent request is served
	 * first (LIFO), and disk cache files are named by the MD5 of their URL.
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

}
