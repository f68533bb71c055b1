/*
 * Practice-menu adapter: getCount reports the count given to the constructor, and getView inflates
 * a row once and then reuses it through a ViewHolder kept in the view's tag. Positions 0, 1 and 2
 * each get a fixed icon, label and colour. The label size is the constructor's textsize in pixels,
 * enlarged slightly by a lookup on a few known sizes.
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
 * @Description: 练习适配器
 */
public class ExerciseAdapter extends BaseAdapter {
    private static final String TAG = "MyAdapter";
    private int mCount;
    private int textsize;
    private Context mContext;

    public ExerciseAdapter(int count, int textsize, Context context) {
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
        // The item is just the position boxed as an Integer, so it carries no row data.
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
            // Inflated with a null parent, so the layout's root parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lianxilist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = convertView.findViewById(R.id.tv_tips);
            viewHolder.mImageView=convertView.findViewById(R.id.iv_image);
            // Keeping the holder in the tag lets a recycled row skip the findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int strs;
        // Known sizes map 45→50, 32→36, 24→27 and 18→20; any other size gets one pixel more, so 30
        // becomes 31.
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
        // Positions above 2 get no icon, text or colour set in this method.
        if (position==0){
            viewHolder.mImageView.setImageResource(R.drawable.knowtext);
            viewHolder.mTextView.setText("专项练习");
            viewHolder.mTextView.setTextColor(Color.parseColor("#6171a4"));
            viewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,strs);

        }else if (position==1){
            viewHolder.mImageView.setImageResource(R.drawable.teamtext);
            viewHolder.mTextView.setText("套题练习");
            viewHolder.mTextView.setTextColor(Color.parseColor("#ed4c50"));
            viewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,strs);

        }else if (position==2){
            viewHolder.mImageView.setImageResource(R.drawable.mokaotext);
            viewHolder.mTextView.setText("模考大赛");
            viewHolder.mTextView.setTextColor(Color.parseColor("#ffc822"));
            viewHolder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,strs);

        }

        return convertView;
    }

    static class ViewHolder {
        ImageView mImageView;
        TextView mTextView;
    }
}
