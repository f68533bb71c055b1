/*
 * Course-menu adapter: each row shows an icon, a coloured title and a one-line description.
 * getView inflates list_item once per recycled view, keeps the three child views in a ViewHolder
 * on the tag, and binds content by position. The title uses the same enlarged-size lookup as
 * ExerciseAdapter, while the description uses textsize itself; both sizes are in pixels.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

/**
 * @Description: 微课适配器
 */
public class MyAdapter extends BaseAdapter {
    private static final String TAG = "MyAdapter";
    private int mCount;
    private int textsize;
    private Context mContext;

    public MyAdapter(int count, int textsize, Context context) {
        mCount = count;
        mContext = context;
        this.textsize=textsize;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, so callers get no row data from it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d(TAG, "position=" + position + ",convertView=" + convertView);

        ViewHolder viewHolder;
        if (convertView == null) {
            // A null parent means the root layout parameters from list_item are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = convertView.findViewById(R.id.tv_tips);
            viewHolder.tv_text = convertView.findViewById(R.id.tv_text);
            viewHolder.mImageView=convertView.findViewById(R.id.iv_image);
            // Tagging the holder lets recycled rows reuse the looked-up views instead of searching
            // again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int strs;
        // Title size: 45→50, 32→36, 24→27, 18→20, and any other value plus one, for example 16→17.
        if (textsize==45){
            strs=textsize+5;
        }else if (textsize==32){
            strs=textsize+4;
        }else if (textsize==24){
            strs=textsize+3;
        }else if (textsize==18){
            strs=textsize+2;
        }
        else {
            strs=textsize+1;
        }
        // Positions 0 and 1 are explicit; the final else covers 2 and every higher position, so
        // with a count above 3 the extra rows repeat the third entry.
        if (position==0){
            viewHolder.mImageView.setImageResource(R.drawable.class03);
            viewHolder.mTextView.setText("微课程");
            viewHolder.mTextView.setTextColor(Color.parseColor("#6171a4"));
            viewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,strs);
            viewHolder.tv_text.setText("多快好省，知识难点10分钟就让你懂");
            // The description keeps the unadjusted textsize, so it is drawn smaller than the
            // title.
            viewHolder.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(textsize));
        }else if (position==1){
            viewHolder.mImageView.setImageResource(R.drawable.class07);
            viewHolder.mTextView.setText("VIP课程");
            viewHolder.mTextView.setTextColor(Color.parseColor("#ed4c50"));
            viewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,strs);
            viewHolder.tv_text.setText("亲传亲授，星海大咖为你提供一站式贴心服务");
            viewHolder.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize);
        }else {
            viewHolder.mImageView.setImageResource(R.drawable.class10);
            viewHolder.mTextView.setText("小灶公开课");
            viewHolder.mTextView.setTextColor(Color.parseColor("#ffc822"));
            viewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,strs);
            viewHolder.tv_text.setText("热点追踪，定期开小灶给你最需要的内容");
            viewHolder.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,(textsize));
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
        TextView tv_text;
    }
}
