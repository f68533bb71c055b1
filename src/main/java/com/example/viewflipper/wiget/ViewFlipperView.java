/*
 * A FrameLayout that shows a swipeable run of downloaded images, with a row of dots marking the
 * current one. Construction builds the flipper, the dot row and four slide animations, chooses the
 * cache directory, shows a progress dialog and starts a thread running addImage. addImage fills
 * contactList with image Uris and signals mHandler, which runs on the constructing thread and adds
 * the image views and dots. onTouchEvent compares the down and up x positions to move one image
 * back or forward, and keeps currentAdImgIndex and the selected dot in step with the flipper.
 */
package com.example.viewflipper.wiget;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.example.viewflipper.cache.Contact;
import com.example.viewflipper.cache.ContactService;
import com.example.zonghenggongkao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewFlipperView extends FrameLayout {

    private Context context;
    private ViewFlipper mViewFlipper;//声明
    private LinearLayout mTipLinearLayout;//声明

    private Animation left2RightInAnimation;
    private Animation right2LeftInAnimation;
    private Animation left2RightOutAnimation;
    private Animation right2LeftOutAnimation;
    /**
     * Message code the loader thread sends once every image Uri is ready.
     */
    protected static final int SUCCESS_GET_CONTACT = 1;
    private int animationDuration = 500;// 动画持续时间
    private float startX = 0;// 定义手指开始触摸的坐标
    private float endX = 0;// 定义手指离开屏幕时的坐标
    // 当前ImageView所在的索引,对应mViewFlipper.getDisplayedChild()//当前ImageView状态
    private int currentAdImgIndex;
    private ProgressDialog pd;
    private String imageTypeId;
    /**
     * Written by the loader thread and then read on the UI thread by the handler and the touch
     * code; each map holds one image Uri under "IMAGEURI".
     */
    List<Map<String, Object>> contactList;
    /**
     * Directory that ContactService stores downloads in, chosen in setView.
     */
    private File cache;
    /** 初始化数据的Handler */
    private Handler mHandler = new Handler() {
        // The Handler was created with no Looper argument, so this runs on the thread that built
        // the view, which is where views may be added.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SUCCESS_GET_CONTACT: //假定读到了联系人，长度大于0
                pd.dismiss();
                // An image view is added to the flipper for every entry, in list order, so flipper
                // child i matches dot i.
                if (contactList.size() > 0) {
                    for (int i = 0; i < contactList.size(); i++) {//挨个取出联系人
                        Map<String, Object> map = contactList.get(i);
                        ImageView imageView = new ImageView(context);
                        Uri uri = (Uri) map.get("IMAGEURI");
                        imageView.setImageURI(uri);
                        mViewFlipper.addView(imageView);
                    }
                    // The flipper is added before the dot row, so the dots are drawn over the
                    // images in this FrameLayout.
                    addView(mViewFlipper);
                    for (int i = 0; i < contactList.size(); i++) {
                        // 设置ViewFlipper点的背景
                        ImageView img = new ImageView(context);
                        // The first dot starts selected, matching the initial currentAdImgIndex of
                        // 0.
                        if (i == 0) {
                            img.setImageResource(R.drawable.point_selected);
                        } else {
                            img.setImageResource(R.drawable.point_normal);
                        }
                        img.setPadding(5, 0, 5, 20);// 下方点到底部的距离为20
                        mTipLinearLayout.addView(img);
                    }

                    mTipLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
                    addView(mTipLinearLayout);
                }
                break;
            }
        };
    };



    public ViewFlipperView(Context context) {
        super(context);
        this.context = context;
        setView();
    }

    public ViewFlipperView(Context context, AttributeSet attrs)  {
        super(context, attrs);
        this.context = context;
        setView();
    }

    public ViewFlipperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.setView();
    }
    
    /**
     * Only this constructor sets imageTypeId; the other constructors leave it null when setView
     * prints it.
     */
    public ViewFlipperView(Context context, String imageTypeId) {
        super(context);

        this.imageTypeId = imageTypeId;
        this.context = context;
        this.setView();
    }

    private void setView() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels; //获取屏幕像素

        mViewFlipper = new ViewFlipper(context);
        mTipLinearLayout = new LinearLayout(context); //自定义线性布局！

        //LEFT2RIGHT IN
        left2RightInAnimation = new TranslateAnimation(-screenWidth, 0, 0, 0);
        // Each slide covers one full screen width in 500 ms: on a 1080-pixel screen the
        // left-to-right "in" animation moves from x = -1080 to 0 while the matching "out" moves
        // from 0 to 1080, so the two images travel together.
        left2RightInAnimation.setDuration(animationDuration);
        //LEFT2RIGHT out
        left2RightOutAnimation = new TranslateAnimation(0, screenWidth, 0, 0);
        left2RightOutAnimation.setDuration(animationDuration);
        //RIGHT2LEFT IN
        right2LeftInAnimation = new TranslateAnimation(screenWidth, 0, 0, 0);
        right2LeftInAnimation.setDuration(animationDuration);
        //RIGHT2LEFT out
        right2LeftOutAnimation = new TranslateAnimation(0, -screenWidth, 0,0);
        right2LeftOutAnimation.setDuration(animationDuration);
        //缓存目录
        boolean isSdcard = hasSdcard();
        // External storage is used only when it is mounted; otherwise the app's internal cache
        // directory is used.
        if (isSdcard) {
            cache = new File(Environment.getExternalStorageDirectory(),"caches");
        } else {
            cache = context.getCacheDir();
        }
        // mkdirs also creates any missing parent directories.
        if (!cache.exists()) {
            cache.mkdirs();
        }
        //开启线程
        System.out.println("xxxxxx 构造后出来的  ID  ： " + imageTypeId);
        // The dialog is shown before the thread starts, so pd is already set when either dismiss
        // path in addImage runs.
        init_load();
        // Network and file work run on this thread; results reach the views only through mHandler.
        new Thread() {
        public void run() {
            addImage();
        };
    }.start();
    }

    /**
     * 重写onTouchEvent方法，获得MotionEvent动作
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://手指按到屏幕上的一刹那
                startX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE://移动

                break;

            case MotionEvent.ACTION_UP://手指离开屏幕的那一刹那
                if (mTipLinearLayout.getChildCount() == 0) {
                    break; // no images yet (still loading, or loading failed)
                }
                endX = event.getX();//结束时坐标点
                // The dot of the image shown before this swipe, kept so it can be reset once the
                // index changes.
                ImageView lastTipImageView = (ImageView) mTipLinearLayout.getChildAt(currentAdImgIndex);
                    // A rightward swipe (endX greater than startX) goes back one image unless the
                    // first is already shown.
                    if (currentAdImgIndex > 0 && endX > startX) {
                        // 当前广告索引大于0且向右滑动
                        mViewFlipper.setInAnimation(left2RightInAnimation);
                        mViewFlipper.setOutAnimation(left2RightOutAnimation);

                        mViewFlipper.showPrevious();
                        currentAdImgIndex--;
                        if (currentAdImgIndex < 0) {
                            currentAdImgIndex = 0;
                        }
                    }

                    // This branch needs endX less than startX and the one above needs endX
                    // greater, so at most one of them runs per gesture. With 3 images and the
                    // index at 2, a left swipe is ignored and the index stays 2.
                    if (currentAdImgIndex < contactList.size() - 1 && endX < startX) {
                        // 当前广告索引小于最后一个且向左滑动
                        mViewFlipper.setInAnimation(right2LeftInAnimation);
                        mViewFlipper.setOutAnimation(right2LeftOutAnimation);

                        mViewFlipper.showNext();
                        currentAdImgIndex++;
                        if (currentAdImgIndex > contactList.size() - 1) {
                            currentAdImgIndex = contactList.size() -1;
                        }
                    }
                    // 更换下方点点状态
                    ImageView currTipImageView = (ImageView) mTipLinearLayout.getChildAt(currentAdImgIndex);
                    lastTipImageView.setImageResource(R.drawable.point_normal);
                    currTipImageView.setImageResource(R.drawable.point_selected);

                break;
        }

        // Returning true for every action, including DOWN, keeps the later MOVE and UP events
        // coming to this view.
        return true;
    }

    
    
    
//在线程中调用

    public  void addImage(){
        // Runs on the loader thread. It downloads the list, fetches or reuses each image through
        // the cache, and sends SUCCESS_GET_CONTACT only if there is at least one entry.
        ContactService service = new ContactService();
        contactList = null;
        try {
            List<Contact> contacts = service.getContactAll();
            // An empty list sends no message and leaves contactList null, so the fallback below
            // closes the dialog.
            if (contacts.size() > 0){
                contactList = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < contacts.size(); i++) {
                    Contact contact = contacts.get(i);
                    // Images are fetched one after another; an exception from any of them reaches
                    // the catch and discards the whole list.
                    Uri imageUri = service.getImageURI(contact.image, cache);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("IMAGEURI", imageUri);
                    contactList.add(map);
                }
                //以上代码是通过线程发送到handler
                Message msg = new Message();
                msg.what = SUCCESS_GET_CONTACT;
                // The handler reads the contactList field itself, not msg.obj.
                msg.obj = contactList;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            contactList = null;
        }
        if (contactList == null) {
            // Failed or no images: nothing to show, but the progress dialog still closes.
            mHandler.post(new Runnable() {
                public void run() {
                    pd.dismiss();
                }
            });
        }
        
    }
    
    /**
     * Called from setView before the loader thread starts, so pd is never null when a dismiss
     * runs.
     */
    public void init_load(){
        
        pd = new ProgressDialog(context);
        //设置进度条样式
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置提示文字
        pd.setMessage("数据载入中...");
        //显示
        pd.show();
    }
    
    
    
    
    public boolean hasSdcard() {
        // True only when the external storage state is exactly MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }



}
