/*
 * Renders a list of VIP course rows from the first vipclass in the list, whose purl, title,
 * strtime and isstop fields each hold comma-separated entries, one per row. Each getView call
 * splits those fields again, rebuilds the image URLs, and reuses row views through a ViewHolder
 * kept in the row's tag. It then sizes the image by screen density and fills in the title, the
 * start date and the sale status. setFlagBusy picks between full binding and a busy path that
 * first shows any cached bitmap. The static VipActivity.ztsize sets all text sizes in pixels.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.vipclass;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.VipActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器，我的vip
 *
 */
public class VipAdapter extends BaseAdapter {

    /**
     * Row count returned by getCount; it is set only by the constructor and does not depend on how
     * many entries the split fields hold.
     */
    private int mCount;
    private Context mContext;
    private VipImageLoader mImageLoader;
    /**
     * When true, getView takes the busy branch, which shows a cached bitmap before loading.
     */
    private boolean mBusy = false;
    private String[] time;
    private String name[];
    private String[] isstop;
    /**
     * Holds a row's four child views, attached to the row as its tag so that recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;
        public TextView tv_text;
        public TextView tv_isstop;
    }
    /**
     * Cleared and refilled on every getView call when the list is non-empty.
     */
    private List<String> urlList = new ArrayList<String>();
    private static final String TAG = "MyAdapter";
    private List<vipclass> list = new ArrayList<vipclass>();

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to it show up on
     * the next getView.
     */
    public VipAdapter(int count, Context context,List<vipclass> list) {
        mCount = count;
        mContext = context;
        this.list = list;
        mImageLoader = new VipImageLoader();
    }

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Only the first vipclass is read. Its fields are comma-separated parallel lists, one
        // entry per row, so purl "a.jpg,b.jpg" gives two URLs under the server's /course/ path.
        if (list.size() > 0) {
            String[] str=list.get(0).getPurl().split(",");
            name=list.get(0).getTitle().split(",");
            time=list.get(0).getStrtime().split(",");
            isstop=list.get(0).getIsstop().split(",");
            urlList.clear();
            for(int i=0;i<str.length;i++){
                // Each URL is the base from geturls() followed by "/course/" and the file name,
                // for example base + "/course/a.jpg".
                urlList.add(new cn.pelveno.http.getUrl().geturls()+"/course/"+str[i]);
            }
        }

            Log.d(TAG, "position=" + position + ",convertView=" + convertView);
            if (convertView == null) {
                // With a null parent, the row's layout params come only from the layout file.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.vip_item, null);
                viewHolder = new ViewHolder();
                viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_tips);
                viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                viewHolder.tv_isstop = (TextView) convertView.findViewById(R.id.tv_isstop);
                viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The modulo wraps the position onto the URL list: with 3 URLs, position 4 maps to
            // index 1. This value is only used for the cache lookup in the busy branch.
            final String url = urlList.get(position % urlList.size());
            DisplayMetrics dm =mContext.getResources().getDisplayMetrics();
            LinearLayout.LayoutParams para;
            // The cast requires iv_image's parent to be a LinearLayout.
            para = (LinearLayout.LayoutParams) viewHolder.mImageView.getLayoutParams();
            // 按屏幕密度设置图片尺寸
            if(dm.density==3){
                para.height = 220;
                para.width = 382;

            }else if(dm.density==2){
                para.height = 165;
                para.width = 286;
            }else if(dm.density==3.5){
                para.height = 275;
                para.width = 477;
            }

            if (!mBusy) {
                // An empty isstop entry marks a slot with no product, so no image is loaded and
                // the title reads 暂无商品！.
                if(isstop[position].equals("")){
                    viewHolder.mTextView.setText("暂无商品！");
                    viewHolder.tv_text.setText("");
                }else {
                    mImageLoader.loadImage(urlList.get(position), this, viewHolder);
                    viewHolder.mTextView.setText(name[position]);
                    // Uses the first ten characters of the time entry. A date containing 1970 is
                    // shown as 随到随学 instead of a start date.
                    if(time[position].substring(0, 10).contains("1970")){
                        viewHolder.tv_text.setText("随到随学");
                    }else {
                        viewHolder.tv_text.setText("开课时间：" + time[position].substring(0, 10));
                    }
                    // "0" shows 开售, "1" shows 停售, and any other value clears the status text.
                    if(isstop[position].equals("0")){
                        viewHolder.tv_isstop.setText("开售");
                    }else if(isstop[position].equals("1")){
                        viewHolder.tv_isstop.setText("停售");
                    }else {
                        viewHolder.tv_isstop.setText("");
                    }
                }

            } else {
                // Busy path: a cached bitmap is shown at once, a load still starts for non-empty
                // entries, and the date appears without the 开课时间 prefix.
                Bitmap bitmap = mImageLoader.getBitmapFromCache(url);
                if (bitmap != null) {
                    viewHolder.mImageView.setImageBitmap(bitmap);
                }
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!isstop[position].equals("")) {
                            mImageLoader.loadImage(urlList.get(position), this, viewHolder);
                        }
                        viewHolder.mTextView.setText(name[position]);
                        viewHolder.tv_text.setText(time[position].substring(0, 10));
                    }
                }
            }

            int strs = 0;

            // Every branch assigns ztsize, so the title is always ztsize px. With ztsize 32, the
            // title is 32px and the other two texts are 29px.
            if(VipActivity.ztsize==45){
                strs=VipActivity.ztsize;
            }else if(VipActivity.ztsize==32){
                strs=VipActivity.ztsize;
            }else if(VipActivity.ztsize==24){
                strs=VipActivity.ztsize;
            }else if(VipActivity.ztsize==18){
                strs=VipActivity.ztsize;
            }else{
                strs=VipActivity.ztsize;
            }
            viewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,strs);
            viewHolder.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,VipActivity.ztsize-3);
            viewHolder.tv_isstop.setTextSize(TypedValue.COMPLEX_UNIT_PX,VipActivity.ztsize-3);

        return convertView;
    }
}
