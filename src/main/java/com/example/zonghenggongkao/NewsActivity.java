/*
 * Shows a news screen with tabs built from one JSON extra and a banner built from another, plus a
 * back button and a consult button. onCreate reads the intent extras "title", "data" and
 * "showdata" and sizes the banner to the screen width. It then calls setData, configImageLoader
 * and initialize in that order: setData turns "showdata" into showimagelist, and initialize uses
 * its size to show a looping carousel, a single clickable image or nothing. MyPagerAdapter reads
 * the outer date field, so onCreate must set it before building the adapter.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.pelveno.http.getCourseMoney;
import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.vipclass;
import com.example.util.CategoryTabStrip;
import com.example.util.NewsFragment;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.stevenhu.android.phone.bean.ADInfo;
import com.stevenhu.android.phone.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends FragmentActivity implements OnClickListener {
	private ViewPager pager;
	private CategoryTabStrip tabs;
	private MyPagerAdapter adapter;
	private ImageView top_head, top_more;
	/**
	 * Raw JSON from the "data" extra; MyPagerAdapter reads its "keow_list" to build the tab
	 * titles.
	 */
	private String date;
	/**
	 * Text size in pixels computed from screen density in onCreate; being static, it holds the
	 * value from the most recent onCreate.
	 */
	public static int ztsize = 0;
	private TextView title;
	private String showdata;
	/**
	 * Banner entries parsed from "showdata" by setData; stays empty when flag is "0" or parsing
	 * fails at once, which makes initialize hide both banner views.
	 */
	private List<vipclass> showimagelist;
	private LinearLayout title_bar;
	private LinearLayout imageshow;
	private CycleViewPager cycleViewPager;
	private ImageView iv;
	/**
	 * Carousel views in display order, with one extra copy at each end; see initialize.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * One ADInfo per banner entry, carrying the image URL, the entry id as content and isstop as
	 * type.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Holds the same string as date, set in onCreate, so it can be read without an instance.
	 */
	public static String sondate;

	/**
	 * Handles carousel taps: only while cycling is on, the tapped entry's id is appended to
	 * "/Courseprice/" and sent, with its isstop value, to getCourseMoney.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				String	strurl="/Courseprice/"+info.getContent();
				getCourseMoney gcm=new getCourseMoney(strurl,NewsActivity.this);
				gcm.getCourseMoneys(strurl,info.getType() ,NewsActivity.this);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除项目名称
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
		setContentView(R.layout.news_main);
		// permitAll turns off the main-thread policy checks on API levels above 9, so network or
		// disk work started on the UI thread does not trip StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		SysApplication.getInstance().addActivity(this);// 退出功能
		String titles = getIntent().getStringExtra("title");
		date = getIntent().getStringExtra("data");
		showdata = getIntent().getStringExtra("showdata");
		sondate = date;
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);// 标签
		pager = (ViewPager) findViewById(R.id.view_pager);// 页面
		top_head = (ImageView) findViewById(R.id.top_head);// 返回
		top_head.setOnClickListener(this);
		top_more = (ImageView) findViewById(R.id.top_more);// 咨询
		top_more.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(titles);
		title.setTextColor(0xffffffff);
		imageshow = (LinearLayout) findViewById(R.id. imageshow);// 轮播图或广告图片布局
		iv = (ImageView) findViewById(R.id.iv);// 点击图片布局
		WindowManager wm = (WindowManager)
		getSystemService(Context.WINDOW_SERVICE);
		 // Banner height is 0.1875 of the screen width in pixels, truncated: a 1080-pixel-wide
		 // screen gives 202. The single-image view gets the same height and the full width.
		 int width =wm.getDefaultDisplay().getWidth();
		LayoutParams linear1 = (LayoutParams) imageshow.getLayoutParams();
		linear1.height =(int) (width*0.1875);
		System.out.println(linear1.height);
		android.view.ViewGroup.LayoutParams para=iv.getLayoutParams();
		para.height=linear1.height;
		para.width =width;
		iv.setLayoutParams(para);
		// Order matters: setData fills showimagelist, configImageLoader sets up the ImageLoader
		// singleton, and initialize then uses both.
		setData();//数据处理
		configImageLoader();
		initialize();//页面填充
		DisplayMetrics dm = this.getResources().getDisplayMetrics();// 屏幕适配字号
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
		title.getPaint().setFakeBoldText(true);
		// Built after date has been set above, because the adapter constructor parses it.
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);//数据填充 
		tabs.setViewPager(pager);
		title_bar = (LinearLayout) findViewById(R.id.title_bar);
		LayoutParams linear = (LayoutParams) title_bar.getLayoutParams();// 屏幕适配title
		linear.height = ts.title240(dm.density);
	}

	@Override
	public void onClick(View arg) {
		if (arg == top_head) {
			this.finish();
		} else if (arg == top_more) {
			ConsulAtationActivity.comefrom = "1";
			Intent it1 = new Intent(); 
            it1.setClass(NewsActivity.this, ConsulAtationActivity.class); 
            startActivity(it1);
		}
	}

	/**
	 * Parses showdata into showimagelist: when "flag" is anything but "0", each object in
	 * "data_list" gives its "id", "ImageUrl" and "isstop". A JSONException stops parsing and keeps
	 * the entries already added.
	 */
	public void setData() {
		try {
			showimagelist=new ArrayList<vipclass>();
			JSONObject showObject = new JSONObject(showdata);
			String flag = showObject.getString("flag");
			if (flag.equals("0")) {
			}else{
				JSONObject jsonObject = new JSONObject(showdata);
				JSONArray jsonArray = jsonObject.getJSONArray("data_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject temp = (JSONObject) jsonArray.get(i);
					vipclass vip=new vipclass();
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
		 //判断显示广告，轮播或者一张图片
		cycleViewPager=(CycleViewPager)getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		       // Two or more entries give an auto-turning carousel, exactly one gives a static
		       // clickable image, and none hides both views.
		       if (showimagelist.size()>=2) {
		    	   imageshow.setVisibility(View.VISIBLE);
		    	   iv.setVisibility(View.GONE); 
		    	      for(int i = 0; i < showimagelist.size(); i++){
		    	       ADInfo info = new ADInfo();
		    	       // Image URL is the server base from getUrl, then "//imageshow/", then the
		    	       // entry's ImageUrl.
		    	       info.setUrl(new getUrl().geturls()+"//imageshow/"+showimagelist.get(i).getPurl());
		    	       info.setContent(showimagelist.get(i).getId());
		    	       info.setType(showimagelist.get(i).getIsstop());
		    	       infos.add(info);
		    	      }
		    	      // The real images are wrapped with the last one in front and the first one
		    	      // behind, so A, B, C become C, A, B, C, A; this padding goes with the cycle
		    	      // mode turned on below.
		    	      views.add(ViewFactory.getImageView(this, infos.get(infos.size()-1).getUrl()));
		    	       for(int i = 0; i < infos.size(); i++){
		    	        views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
		    	       }
		    	       views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
		    	       cycleViewPager.setCycle(true);
		    	       cycleViewPager.setData(views, infos, mAdCycleViewListener);
		    	       cycleViewPager.setWheel(true);
		    	       cycleViewPager.setTime(2000);
		    	       cycleViewPager.setIndicatorCenter();			  
		       }else if(showimagelist.size()==1)
		    	   {
		    	    imageshow.setVisibility(View.GONE);
		    	    iv.setVisibility(View.VISIBLE); 
		    	    try{
		    	     String str=new getUrl().geturls()+"//imageshow/"+showimagelist.get(0).getPurl();
		    	     System.out.println(str);
		    			// Fetched off the UI thread; the picture is set once it arrives.
		    			ImageLoader.getInstance().loadImage(str, new SimpleImageLoadingListener() {
		    				@Override
		    				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		    					// The loaded bitmap becomes the view's background, so it is drawn
		    					// to iv's full width and computed height.
		    					Drawable drawable=new BitmapDrawable(bitmap);
		    					iv.setBackground(drawable);
		    				}
		    			});
		    	     // A tap on the single image sends the same course request as a carousel tap,
		    	     // using the only entry's id and isstop.
		    	     iv.setOnClickListener(new OnClickListener(){
		    	      @Override
		    	      public void onClick(View arg) {
		    		 			String	strurl="/Courseprice/"+showimagelist.get(0).getId();
		    		 			getCourseMoney gcm=new getCourseMoney(strurl,NewsActivity.this);
		    		 			gcm.getCourseMoneys(strurl,showimagelist.get(0).getIsstop(), NewsActivity.this);	
		    	      }
		    	     });
		    	    }catch(Exception e){
		    	     e.printStackTrace();
		    	    } 
		    	   }else{
		    	    imageshow.setVisibility(View.GONE);
		    	    iv.setVisibility(View.GONE);
		    	   }
		      }


	/**
	 * Sets up the global ImageLoader with stub, empty-URI and error placeholders, memory and disc
	 * caching, MD5-hashed cache file names and LIFO task order, so the newest request is processed
	 * first.
	 */
	private void configImageLoader() {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_stub)
		.showImageForEmptyUri(R.drawable.icon_empty)
		.showImageOnFail(R.drawable.icon_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		 
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		getApplicationContext())
		.defaultDisplayImageOptions(options)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		ImageLoader.getInstance().init(config);
		}//插件配置
	
	/**
	 * Supplies one tab per comma-separated name in the first element of date's "keow_list":
	 * "A,B,C" gives three tabs titled A, B and C. If parsing fails the list stays empty and the
	 * pager shows no pages.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final List<String> catalogs = new ArrayList<String>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			try {
				JSONObject jsonObject = new JSONObject(date);
				JSONArray jsonArray = jsonObject.getJSONArray("keow_list");
						JSONObject temp = (JSONObject) jsonArray.get(0);
						String[] s = temp.getString("name").split(",");
						for (int j = 0; j < s.length; j++) {
							catalogs.add(s[j]);
						}
			} catch (JSONException e) {
				System.out.println("Jsons parse error !");
				e.printStackTrace();
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return catalogs.get(position);
		}

		@Override
		public int getCount() {
			return catalogs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is a NewsFragment given only its tab index.
			return NewsFragment.newInstance(position);
		}

	}
}
