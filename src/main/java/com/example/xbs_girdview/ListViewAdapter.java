/*
 * Binds each row of a list to a title and a five-column grid of answers. getView reads the row's
 * map by position, shows its SITE_TITE text as the title, and uses its SITE_ID to pick the
 * matching answer list out of knowmap. It then hands that list, the shared answerList and ztsize
 * to a new GridViewAdapter set on the row's grid. thiswidth fixes the grid and column widths, and
 * row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.example.xbs_girdview;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.Answer;
import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds one map per row; getCount, getItem and getView all read it by position.
	 */
	private List<Map<String, Object>> mylocationList;
	float thiswidth;
	/**
	 * Maps the decimal text of a site id to that site's answers; each row needs a list under its
	 * own id.
	 */
	Map<String, List<Answer>> knowmap;
	List<Answer>answerList = new ArrayList<Answer>();
	int ztsize;
	public ListViewAdapter(Context context,List<Map<String, Object>> mylocationList,
			float thiswidth,Map<String, List<Answer>> knowmap,List<Answer>answerList,int ztsize) {
		this.mContext = context;
		this.mylocationList = mylocationList;
		this.thiswidth = thiswidth;
		this.knowmap = knowmap;
		this.answerList = answerList;
		this.ztsize=ztsize;
		
	}

	@Override
	public int getCount() {
		return mylocationList.size();
	}

	@Override
	public Object getItem(int position) {
		return mylocationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a fresh row inflates the layout and looks up its children; the holder is stored in
		// the tag so the else branch can cast it back on reuse.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.my_location_list__row_main, null);

			viewHolder = new ViewHolder();
			viewHolder.siteTile = (TextView) convertView
					.findViewById(R.id.siteTitle);
			
			viewHolder.siteGridView = (GridView) convertView
					.findViewById(R.id.grid_view);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        	Map<String, Object> loactionMap = mylocationList.get(position);
            // The value under SITE_TITE must be a String or the cast throws.
            viewHolder.siteTile.setText((String) loactionMap.get("SITE_TITE"));
           
            // ztsize is applied as raw pixels, so it is not scaled by the user's font setting.
            viewHolder.siteTile.setTextSize(TypedValue.COMPLEX_UNIT_PX, ztsize);
            
            // SITE_ID must hold a String of digits: another type fails the cast, and non-digits
            // throw NumberFormatException. Parsing and printing it again also normalises the key,
            // so "07" looks up "7".
            int siteId = Integer.valueOf((String) loactionMap.get("SITE_ID"));
            // A missing key gives null here, and the size() call below then throws.
            List<Answer>thisknowlist= knowmap.get(siteId+"");
            // A new grid adapter is built on every call, even for a recycled row, so the grid
            // shows this position's answers and not those of the row the view last held.
            GridViewAdapter gridAdapter = 
            		new GridViewAdapter(mContext,thisknowlist.size(), thisknowlist, answerList,ztsize);
            // The integer part of thiswidth becomes the grid width in pixels, and a fifth of it
            // becomes each column width. For example, 500.7 gives a width of 500 and columns of
            // 100.
            int allwidth = (int)thiswidth;
            int siteWidth = (int)(thiswidth/5);
            // The height is FILL_PARENT, so only the width comes from thiswidth.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(allwidth,LinearLayout.LayoutParams.FILL_PARENT);
            viewHolder.siteGridView.setLayoutParams(p);
            viewHolder.siteGridView.setHorizontalSpacing(10);
            // With NO_STRETCH the columns keep the width set next instead of widening to fill the
            // grid.
            viewHolder.siteGridView.setStretchMode(GridView.NO_STRETCH);
            viewHolder.siteGridView.setColumnWidth(siteWidth);
            viewHolder.siteGridView.setNumColumns(5);
           
            viewHolder.siteGridView.setAdapter(gridAdapter);
            viewHolder.siteGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {					
				}
            });
		return convertView;
	}
	
	/**
	 * Caches the row's title and grid so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView siteTile;
		GridView siteGridView;
	}

}
