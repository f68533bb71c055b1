/*
 * Builds the home screen from the JSON string passed in the launching Intent under "data". It
 * parses a list of banner images, sizes the title bar and banner area to the screen density and
 * width, fills a three-row menu list, and then shows a looping banner, a single image or neither,
 * depending on how many images were parsed. onCreate fixes the call order: setDatas fills
 * showimagelist before initialize reads its size, setupViews looks up imageshow and iv before
 * initialize toggles them, and configImageLoader sets up the shared ImageLoader before initialize
 * may call loadImage. Tapping a banner or the single image requests course price data for that
 * entry's id and stop flag.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.pelveno.http.getCourseMoney;
import cn.pelveno.http.getUrl;
import cn.pelveno.http.getVip;
import cn.pelveno.http.getXZ;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.vipclass;
import com.example.util.MyAdapter;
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
import org.json.JSONObject;

public class HomePageActivity extends Activity{

	private CycleViewPager cycleViewPager;
	/**
	 * Banner views handed to the pager; initialize fills it with two wrap-around copies, so it
	 * holds infos.size() + 2 entries.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Assigned at the start of setDatas, before any parsing, so it is an empty list rather than
	 * null when the JSON is missing or malformed.
	 */
	private List<vipclass> showimagelist;
	private String showdata;
	private ImageView iv;
	private LinearLayout imageshow;
	private ListView mListview;
	private RelativeLayout title_bar;
	private TextView titleid;
	/**
	 * Body text size in pixels, from getTextSize.size240 for the screen density; passed to
	 * MyAdapter.
	 */
	private int ztsize = 0;
	private static final String PREFS_NAME = "MyUserInfo";
	private String userid;
	
	@Override
	  public void onCreate(Bundle savedInstanceState) 
	{
	   super.onCreate(savedInstanceState);
	   /**
	    * 竖屏，无标题
	    */
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	   setContentView(R.layout.home_page);
	   // permitAll lifts StrictMode's thread checks, so disk and network work on the UI thread is
	   // not penalised from here on.
	   if (Build.VERSION.SDK_INT > 9) {
		   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		   StrictMode.setThreadPolicy(policy);
		   }
	   // Missing or malformed extras are not checked here; setDatas catches any parse failure.
	   showdata = getIntent().getStringExtra("data");
	   setDatas();	
	   SysApplication.getInstance().addActivity(this);
	   setupViews();
	   configImageLoader();
       initialize();
	}
	public void setDatas() {
		try {
			showimagelist = new ArrayList<vipclass>();
			JSONObject jsonObject = new JSONObject(showdata);
			String imgstr=jsonObject.getString("flag");
			// A flag of "0" leaves the list empty; any other value requires data_list. A missing
			// field in an entry throws, which ends the loop, and entries added before it stay.
			if(!imgstr.equals("0")){
				JSONArray jsonArray = new JSONObject(showdata).getJSONArray("data_list");
				for(int i=0;i<jsonArray.length();i++){
					                 
					  JSONObject temp=(JSONObject) jsonArray.get(i);
					  vipclass vip = new vipclass();
					  vip.setId(temp.getString("id"));
					  vip.setPurl(temp.getString("ImageUrl"));
					  vip.setIsstop(temp.getString("isstop"));
					  showimagelist.add(vip);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setupViews()
	 {
		//将Activity存入SysApplication
	 	SysApplication.getInstance().addActivity(this);
	    /**
	     * 得到用户id
	     */
	    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Empty string when no id is stored, which makes the third menu row's path end in
		// "/getXZNew/".
		userid = settings.getString("id","");
		//根据屏幕，设置字体大小
	    DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);//正文大小
		titleid = (TextView) findViewById(R.id.titleid);
		titleid.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
		
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		// The cast assumes the title bar sits in a LinearLayout; the new height is written into
		// the existing params object.
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams)title_bar.getLayoutParams();  //取标题栏当前的布局参数  
		linear.height = ts.title240(dm.density);
		//轮播图显示位置
		imageshow = (LinearLayout) findViewById(R.id.imageshow);
		iv = (ImageView) findViewById(R.id.iv);
		WindowManager wm = this.getWindowManager();
		   int width = wm.getDefaultDisplay().getWidth();
		   LinearLayout.LayoutParams linear1 = (LinearLayout.LayoutParams)imageshow.getLayoutParams();  //取轮播图区域当前的布局参数  
		   // Banner height is 0.375 of the screen width, an 8:3 box: a 720 px wide screen gives
		   // 270 px.
		   linear1.height = (int) (width*0.375);
		   System.out.println(linear1.height);
		   ViewGroup.LayoutParams para;
           // The single-image view gets the same box, full width and the banner's height.
           para = iv.getLayoutParams();
           para.height = linear1.height;
           para.width = width;
           iv.setLayoutParams(para);
		mListview = (ListView) findViewById(R.id.main_lv_list);
		adapter = new MyAdapter(2, ztsize, this);
		mListview.setAdapter(adapter);
		mListview.setOnScrollListener(mScrollListener);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Row 0 opens VclassActivity, row 1 requests "/getVipNew", and every other row
				// requests "/getXZNew/" followed by the stored user id.
				if(arg2 == 0){
					Intent intent = new Intent();
					intent.setClass(HomePageActivity.this, VclassActivity.class);
					startActivity(intent);
				}else if(arg2 == 1){
					String urlDate ="/getVipNew";
					getVip gv = new getVip(urlDate,HomePageActivity.this);
					gv.getvips(urlDate,HomePageActivity.this);
				}else{
					String urlDate ="/getXZNew/"+userid;
		            getXZ gx = new getXZ(urlDate,HomePageActivity.this);
		            gx.getxzs(urlDate,HomePageActivity.this);
				}
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void initialize()
	{
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		// Two or more images use the cycling pager, exactly one uses the plain ImageView, and none
		// hides both.
		if(showimagelist.size()>=2){
			imageshow.setVisibility(View.VISIBLE);
			iv.setVisibility(View.GONE);
			for(int i=0;i<showimagelist.size();i++){
				ADInfo info = new ADInfo();
				// Each image URL is the base from getUrl, then "//imageshow/", then the entry's
				// stored path; the entry id and stop flag ride along as content and type for the
				// click handler.
				info.setUrl(new getUrl().geturls()+"//imageshow/"+showimagelist.get(i).getPurl());
				info.setContent(showimagelist.get(i).getId());
				info.setType(showimagelist.get(i).getIsstop());
				infos.add(info);
			}
			//将最后一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(infos.size()-1).getUrl()));
			for(int i=0;i<infos.size();i++){
				views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
			}
			//将第一个ImageView添加进来。
			views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
			
			//在加载数据前设置是否循环
			cycleViewPager.setCycle(true);
			
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			
			//设置轮播
			cycleViewPager.setWheel(true);
			
			//设置轮播时间
			cycleViewPager.setTime(2000);
			cycleViewPager.setIndicatorCenter();
		}else if(showimagelist.size()==1){
			imageshow.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
			try{
				String str = new getUrl().geturls()+"//imageshow/"+showimagelist.get(0).getPurl();
				System.out.println(str);
				// Fetched off the UI thread; the picture is set once it arrives.
				ImageLoader.getInstance().loadImage(str, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						// The loaded bitmap becomes the view's background.
						Drawable drawable = new BitmapDrawable(bitmap);
						iv.setBackground(drawable);
					}
				});
				// Uses entry 0's id and stop flag, making the same course price request as a
				// banner click.
				iv.setOnClickListener(
						 new View.OnClickListener(){
		                		    public void onClick(View v){
		                		    	String strurl = "/Courseprice/"+ showimagelist.get(0).getId();
		                		    	getCourseMoney gcm = new getCourseMoney(strurl,HomePageActivity.this);
		                		    	gcm.getCourseMoneys(strurl, showimagelist.get(0).getIsstop(),HomePageActivity.this);
		                		    }
		                		});
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			imageshow.setVisibility(View.GONE);
			iv.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Every change of scroll state, whichever of the three it is, ends in notifyDataSetChanged;
	 * the switch cases themselves do nothing.
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			switch (scrollState) {
            //什么都未点击状态
            case SCROLL_STATE_IDLE:
            {
                break;
            }
            //已开始点击
            case SCROLL_STATE_TOUCH_SCROLL:
            {
                break;
            }
            //惯性使然状态
            case SCROLL_STATE_FLING:
            {
                break;
            }
            }
            //数据已改变
            adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	
  /**
   * Assigned in setupViews before the scroll listener is attached, so the listener never sees it
   * null.
   */
  MyAdapter adapter;
  
	/**
     * 
     * Description 轮播图点击的监听
     * 
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// initialize always calls setCycle(true) before setData, so this branch runs on every
			// banner tap. The request path uses the banner's content (the entry id) and passes its
			// type (the stop flag).
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				
				String strurl = "/Courseprice/"+ info.getContent();
				getCourseMoney gcm = new getCourseMoney(strurl,HomePageActivity.this);
				gcm.getCourseMoneys(strurl, info.getType(),HomePageActivity.this);
			}
		}

		
	};
		
	/**
	 * 
	 * <p>
	 * 加载图片的方法
	 * </p>
	 */
	private void configImageLoader() {
		// Stub, empty-URI and error drawables stand in while loading, for a missing URI and on
		// failure; results are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
		// LIFO processing loads the most recently requested image first, and NORM_PRIORITY - 2
		// runs the loader threads at priority 3. Disk cache files are named by MD5 of the URL, and
		// only one size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// This must run before any ImageLoader.getInstance().loadImage call, which is why onCreate
		// calls it ahead of initialize.
		ImageLoader.getInstance().init(config);
	}
  
}
