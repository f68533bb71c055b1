/*
 * Adapter for a grid of numbered question tiles that show whether each question was left blank,
 * answered correctly or answered wrongly. Tapping a tile image opens that question through
 * PreCardActivity.togo. The tile count comes from the constructor while each position indexes
 * answerList, so count must not exceed that list's size. Views are recycled through a ViewHolder
 * kept in the tag, and ztsize sets the number's text size in pixels.
 */
package com.example.xbs_girdview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.Answer;
import com.example.zonghenggongkao.PreCardActivity;
import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewPerAdapter extends BaseAdapter 
{

	List<String> knowList = new ArrayList<String>();
    List<Answer> answerList = new ArrayList<Answer>();
    List<Answer> allList = new ArrayList<Answer>();
    private Context xContext;
    /**
     * count is the tile total reported to the grid; ztsize is the caller's base text size in
     * pixels.
     */
    int count,ztsize ;
    
     
    public GridViewPerAdapter(Context c,int count,List<Answer> answerList,List<Answer> allList,int ztsize) 
    {
            super();
            xContext = c;
            this.count=count;
            this.allList=allList;
            this.answerList=answerList;
            this.ztsize=ztsize;
     }

    
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A fresh view is inflated only without a recycled one; otherwise the holder from its tag
        // is reused, and everything below is set again each time.
        if (null == convertView) {
            convertView = LayoutInflater.from(xContext).inflate(
                    R.layout.imagetext, null);
            viewHolder = new ViewHolder();
            // 实例化控件
            viewHolder.showimage = (ImageView) convertView
                    .findViewById(R.id.showimage);
            viewHolder.showtest = (TextView) convertView
                    .findViewById(R.id.showtest);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
//判断对错
        
        
        if (answerList.get(position).getUseranswer().equals("")) {
            viewHolder.showtest.setTextColor(0xffffffff);
            viewHolder.showimage.setImageResource(R.drawable.noanswer);
            
        } else {
            // istrue equal to 1 means correct; any other value, 0 or otherwise, falls to the wrong
            // image below.
            if (answerList.get(position).getIstrue() == 1) {
                viewHolder.showtest.setTextColor(0xffffffff);
                viewHolder.showimage.setImageResource(R.drawable.answertrue);
            } else {
                if (answerList.get(position).getIstrue() != 1) {
                    // All three outcomes use the same text color and differ only by image.
                    viewHolder.showtest.setTextColor(0xffffffff);
                    viewHolder.showimage.setImageResource(R.drawable.answerwrong);
                }
                
            }
        }

        // Ids are zero-based numeric strings, so id "9" is shown as 10.
        int testid = Integer.valueOf(answerList.get(position).getTestid()) + 1;
        viewHolder.showtest.setText(testid + "");
        
        //字体
        int size = ztsize;
        
        // Known sizes shrink by fixed steps: 45 becomes 35, 32 becomes 24, 24 becomes 18 and 18
        // becomes 14; anything else drops by 1.
        if(ztsize==45){
            size = ztsize-10;
        }else
        if(ztsize==32){
            size = ztsize-8;
        }else
        if(ztsize==24){
            size = ztsize-6;
        }else
        if(ztsize==18){
            size = ztsize-4;
        }else{
            size = ztsize-1;
        }
        viewHolder.showtest.setTextSize(  TypedValue.COMPLEX_UNIT_PX, size);
        
        
        viewHolder.showtest.setGravity(Gravity.CENTER);
        // Set on every bind so a recycled tile opens the question now at its position.
        viewHolder.showimage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PreCardActivity.togo(answerList.get(position).getTestid());
            }
        });
        
        
        return convertView;
    
        
        
        
    }

    static class ViewHolder {
        ImageView showimage;
        TextView showtest;
    }

}
