/*
 * An ActivityGroup with two tabs. Each tab embeds the window of a child activity,
 * DownloadManagerActivity or NewDownActivity, into a ScrollLayout, below a banner built from the
 * JSON in the "data" extra. onCreate parses that JSON into showimagelist and sets up ImageLoader.
 * It then shows a cycling CycleViewPager for two or more images, a single ImageView for one, or
 * nothing. Tab clicks, the header and swipes all route through onClick, which starts each child
 * lazily. A banner tap sends "/Courseprice/" plus the item's id, together with its isstop value,
 * to getCourseMoney.
 */
package com.example.zonghenggongkao;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.pelveno.http.getCourseMoney;
import cn.pelveno.http.getUrl;
import cn.pelveno.textsize.getTextSize;

import com.example.entity.vipclass;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.stevenhu.android.phone.bean.ADInfo;
import com.stevenhu.android.phone.utils.ViewFactory;
import com.wyj.scroll.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownTabActivity extends ActivityGroup implements View.OnClickListener{
	private TextView tab1,title,tab2;
	private ImageView iv,top_head;
	private ScrollLayout sl;
	private View view1, view2;
	private String showdata;
    /**
     * Body text size in pixels from the getTextSize helper, applied to both tabs.
     */
    private int ztsize;
	private List<vipclass> showimagelist;
	private LinearLayout imageshow;
	
	private CycleViewPager cycleViewPager;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private RelativeLayout title_bar;
	/**
	 * Acts only in cycle mode. The course path comes from the tapped ADInfo's content, which holds
	 * the vipclass id, and its type, which holds isstop.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {

			if (cycleViewPager.isCycle()) {
				position = position - 1;
				String strurl = "/Courseprice/"+info.getContent();
				getCourseMoney gcm=new getCourseMoney(strurl,DownTabActivity.this); 
				gcm.getCourseMoneys(strurl,info.getType(),DownTabActivity.this); 
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		// Registers with TabSysApplication so that its exit, called from the header or the back
		// key, covers this screen too.
		TabSysApplication.getInstance().addActivity(this);
		setContentView(R.layout.down_tab);
		
		// 允许在主线程中进行网络操作
		if (android.os.Build.VERSION.SDK_INT > 9) {
			// permitAll lifts every thread check, not only the network one, and the policy stays
			// on the UI thread after this screen closes.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		showdata=getIntent().getStringExtra("data");

		imageshow=(LinearLayout)findViewById(R.id.imageshow);
		iv=(ImageView)findViewById(R.id.iv);
		WindowManager wm = getWindowManager();  
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams linear1 = (LinearLayout.LayoutParams) imageshow
				.getLayoutParams();
		// On a 1080 px wide screen this is 1080 * 0.1875 = 202.5, and the int cast truncates it to
		// 202 px.
		linear1.height =(int) (width * 0.1875);// 广告栏比例 w:h=6.4:1.2
		System.out.println(linear1.height);
		ViewGroup.LayoutParams para;
		para = iv.getLayoutParams();
		// The single-image view gets the same full width and height, so both banner modes fill the
		// same area.
		para.height = linear1.height;
		para.width = width;
		iv.setLayoutParams(para);
		// Must run before initialize, which reads showimagelist. The list is created before any
		// parsing, so it is never null there, only possibly empty.
		setData();
		

		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		getTextSize ts = new getTextSize();
		ztsize = ts.size240(dm.density);
		LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) title_bar
				.getLayoutParams();
		linear.height = ts.title240(dm.density);
		
		tab1=(TextView)findViewById(R.id.tab1);
		tab2=(TextView)findViewById(R.id.tab2);
		
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		
		top_head=(ImageView)findViewById(R.id.top_head);
		top_head.setOnClickListener(this);
		// ImageLoader must be initialised before initialize(), whose single-image branch calls
		// loadImage.
		configImageLoader();
		initialize();
		title = (TextView) findViewById(R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts.titleTwxt240(dm.density));
		tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
		
		sl=(ScrollLayout)this.findViewById(R.id.container);
		
		  LayoutInflater inflager = LayoutInflater.from(this); 
		  View viewa =inflager.inflate(R.layout.whitebg, null); 
		  View viewb =inflager.inflate(R.layout.whitebg, null); 
		  View viewc =inflager.inflate(R.layout.whitebg, null); 
		  View viewd =inflager.inflate(R.layout.whitebg, null); 
		  
		  // Four blank placeholder pages. onClick later swaps index 0 and index 1 for the child
		  // windows, while pages 2 and 3 stay blank.
		  sl.mAddView(viewa); 
		  sl.mAddView(viewb);
		  sl.mAddView(viewc); 
		  sl.mAddView(viewd); 
		
		sl.setOnScreenChangeCallBack(new ScrollLayout.OnScreenChanageCallBack() {

			@Override
			public void onScreenChanage(int page) {
				// The resets before the switch leave any page other than 0 or 1 showing the page-0
				// backgrounds.
				tab1.setBackgroundResource(R.drawable.openclass_z);
				tab2.setBackgroundResource(R.drawable.openclass_y);
				switch (page) {
				case 0:
					tab1.setBackgroundResource(R.drawable.openclass_z);
					tab2.setBackgroundResource(R.drawable.openclass_y);
					break;
				case 1:
					tab1.setBackgroundResource(R.drawable.openclass_zk);
					tab2.setBackgroundResource(R.drawable.openclass_yz);
					break;
				default:
					break;
				}
			}
			@Override
			public void glideNext(int page) {
				// A swipe to page 0 or 1 goes through onClick, so it also starts the matching
				// child on first use and recolours the tab text.
				switch(page){
				case 0:onClick(tab1);break;
				case 1:onClick(tab2);break;
				
				}
			}
		});
		
		// Starts DownloadManagerActivity right away, so the first tab is never left as a blank
		// placeholder.
		onClick(tab1); //默认启动以前离线缓存页面
		
	}
	
	@Override
	public void onClick(View v) {
		ColorStateList unselectedColor =getResources().getColorStateList(R.color.huangse);
		ColorStateList selectedColor =getResources().getColorStateList(R.color.activity_bg_color);
		// Backgrounds are reset to the tab1 pair first, so a header click leaves them that way
		// before exit.
		tab1.setBackgroundResource(R.drawable.openclass_z);
		tab2.setBackgroundResource(R.drawable.openclass_y);
		switch(v.getId()){
		case R.id.top_head:
			TabSysApplication.getInstance().exit();
			break;
		case R.id.tab1:
            tab1.setTextColor(selectedColor);
            tab2.setTextColor(unselectedColor);
            
            tab1.setBackgroundResource(R.drawable.openclass_z);
            tab2.setBackgroundResource(R.drawable.openclass_y);
            
            // On the first tab1 selection, placeholder 0 is removed and the child's decor view is
            // inserted at 0, keeping four pages. Later selections reuse view1 and do not start
            // "tab1" again.
            if (view1 == null) {
               sl.removeViewAt(0);
               view1 = getLocalActivityManager().startActivity("tab1", new Intent(this, DownloadManagerActivity.class)).getDecorView();
               sl.mAddView(view1, 0);
            }
            
             sl.moveToView(0);
             break;
             
		case R.id.tab2:
			tab2.setTextColor(selectedColor);
			tab1.setTextColor(unselectedColor);
			
			tab1.setBackgroundResource(R.drawable.openclass_zk);
            tab2.setBackgroundResource(R.drawable.openclass_yz);
            if (view2 == null) {
               // Removing and re-inserting at index 1 keeps the page count at four, so
               // moveToView(1) still reaches this tab.
               sl.removeViewAt(1);
               view2 = getLocalActivityManager().startActivity("tab2", new Intent(this, NewDownActivity.class)).getDecorView();
               sl.mAddView(view2, 1);
            }
            sl.moveToView(1);
           
            break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Exits on the first event of a press, and the event still reaches super.
			TabSysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
	public void setData(){
		try {
			showimagelist=new ArrayList<vipclass>();
			
				// Any "flag" other than "0" means items are present. Each item needs "id",
				// "ImageUrl" and "isstop", and a missing key throws. The catch below then keeps
				// only the items added before the failure, and initialize picks its branch from
				// that count.
				if(!new JSONObject(showdata).getString("flag").equals("0")){
					
					JSONArray jsonArray=new JSONObject(showdata).getJSONArray("data_list");
					for(int i=0;i<jsonArray.length();i++){
					    JSONObject temp = (JSONObject)jsonArray.get(i);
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
	private void initialize()
	   {
	       cycleViewPager = (CycleViewPager)getFragmentManager()
	               .findFragmentById(R.id.fragment_cycle_viewpager_content);
	      
	       // Cycle mode. views gets one extra ImageView at each end: for infos A,B,C it holds
	       // C,A,B,C,A, five views, so paging can wrap from either end.
	       if(showimagelist.size()>=2){
	    	    imageshow.setVisibility(View.VISIBLE);
	    	    iv.setVisibility(View.GONE);
		       for(int i=0;i<showimagelist.size();i++){
					ADInfo info = new ADInfo();
					// The URL is the geturls base followed by "//imageshow/" and ImageUrl. content
					// and type carry the id and isstop that the click listener reads back.
					info.setUrl(new getUrl().geturls()+"//imageshow/"+showimagelist.get(i).getPurl());
					info.setContent(showimagelist.get(i).getId());
					info.setType(showimagelist.get(i).getIsstop());
					infos.add(info);
		       }
			// 将最后一个ImageView添加进来
			views.add(ViewFactory.getImageView(this,
							infos.get(infos.size() - 1).getUrl()));
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(this, infos.get(i)
							.getUrl()));
			}
			// 将第一个ImageView添加进来
			views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));
			
			// 设置循环，在调用setData方法前调用
			cycleViewPager.setCycle(true);
			// 设置轮播
			cycleViewPager.setData(views, infos, mAdCycleViewListener);
			// 设置轮播切换时间
			cycleViewPager.setWheel(true);
			// Advances every 2000 ms once wheel mode is on.
			cycleViewPager.setTime(2000);
			// 设置指示器位置
			cycleViewPager.setIndicatorCenter();
		}else if(showimagelist.size()==1){
			    // One image: the pager frame is hidden, and the plain view shows the image and
			    // reuses item 0's id and isstop when tapped.
			    imageshow.setVisibility(View.GONE);
			    iv.setVisibility(View.VISIBLE);
				try {
					String str = new getUrl().geturls()+"//imageshow/"+showimagelist.get(0).getPurl();
					System.out.println(str);
					// Fetched off the UI thread; the picture is set once it arrives.
					ImageLoader.getInstance().loadImage(str, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							Drawable drawable = new BitmapDrawable(bitmap);
							// Set as a background, so the bitmap is stretched to the fixed size
							// from onCreate. The NewApi suppression on this method covers
							// setBackground, which needs API 16.
							iv.setBackground(drawable);
						}
					});
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String strurl = "/Courseprice/"+showimagelist.get(0).getId();
							getCourseMoney gcm=new getCourseMoney(strurl,DownTabActivity.this); 
							gcm.getCourseMoneys(strurl,showimagelist.get(0).getIsstop(),DownTabActivity.this);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
		}else{
			// No images: both banner views are hidden and no tap handler is set.
			imageshow.setVisibility(View.GONE);
			   iv.setVisibility(View.GONE);
		}
	}	
	private void configImageLoader() {
		// Stub, empty and error drawables cover a URL that is still loading, blank or failing.
		// Images are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub).showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// MD5-named disk files, one size per URI kept in memory, and LIFO order so the newest
		// request loads first, on threads two steps below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
