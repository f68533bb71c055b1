/*
 * Account-settings adapter: row 0 shows the nickname, row 1 a password entry, row 2 the phone
 * number partly masked, and every later row a delivery-address entry. Rows 1 and 3+ show the fixed
 * value "修改". getView reuses rows through a ViewHolder. It then picks both a label size and a row
 * height from txsize in one lookup, and the value text keeps txsize itself.
 */
package com.example.util;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

public class MyCAdapter extends BaseAdapter {
    private static final String TAG ="MyCAdapter";
    private int mCount;
    private int txsize;
    private Context mContext;
    private String name;
    private String mobile;
    public MyCAdapter(int count, Context context,String name,String mobile,int txsize) {
        mCount = count;
        mContext = context;
        this.name=name;
        this.mobile=mobile;
        this.txsize=txsize;
    }
    @Override
    public int getCount() {
        return mCount;
    }
    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_item, null);
            viewHolder = new ViewHolder();
            viewHolder.play_type =  convertView.findViewById(R.id.tv_name);
            viewHolder.play_name=convertView.findViewById(R.id.tv_value);
            viewHolder.my_id=convertView.findViewById(R.id.my_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int strs,thishight;
        // Each known size fixes both label size and row height: 45→50/144, 32→36/92, 24→27/69,
        // 18→20/55, 50→56/150, 40→46/140, 48→54/145; anything else gets size+1 and height 160.
        if (txsize==45){
            strs=txsize+5;
            thishight=144;
        }else if (txsize==32){
            strs=txsize+4;
            thishight=92;
        }else if (txsize==24){
            strs=txsize+3;
            thishight=69;
        }else if (txsize==18){
            strs=txsize+2;
            thishight=55;
        } else if (txsize==50){
            strs=txsize+6;
            thishight=150;
        } else if (txsize==40){
            strs=txsize+6;
            thishight=140;
        } else if (txsize==48){
            strs=txsize+6;
            thishight=145;
        }
        else {
            strs=txsize+1;
            thishight=160;
        }

        // The row height is written in pixels into my_id's existing LayoutParams object, which is
        // changed in place.
        LinearLayout.LayoutParams linear1 = (LinearLayout.LayoutParams) viewHolder.my_id.getLayoutParams();
        linear1.height = thishight;

        if (position==0){
            viewHolder.play_type.setText("昵    称:");
            viewHolder.play_name.setText(name);
        }else if (position ==1){
            viewHolder.play_type.setText("密    码:");
            viewHolder.play_name.setText("修改");
        }else if (position ==2){
            viewHolder.play_type.setText("手机号:");
            // A number longer than 10 characters keeps its first 3 and last 4 characters around
            // "****", so "12345678901" shows as "123****8901"; a shorter one is shown whole, and
            // mobile must not be null.
            if(mobile.length()>10) {
                viewHolder.play_name.setText(mobile.substring(0,3)+"****"+mobile.substring(mobile.length()-4,mobile.length()));
            }else {
                viewHolder.play_name.setText(mobile);
            }
        }else {
            viewHolder.play_type.setText("收货地址:");
            viewHolder.play_name.setText("修改");
        }
        // Labels use the enlarged size and values the base txsize, both in pixels.
        viewHolder.play_type.setTextSize(TypedValue.COMPLEX_UNIT_PX,strs);
        viewHolder.play_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,txsize);

        return convertView;
    }
    static class ViewHolder {
        TextView play_name;
        TextView play_type;
        LinearLayout my_id;
    }
}
