/*
 * Adapter for a list of sections, where each row is a title plus a five-column grid of that
 * section's questions. A row's map gives "SITE_TITE" for the title and "SITE_ID" for the key into
 * knowmap. The list found there becomes the answerList of a new ExamGridViewAdapter made for the
 * row, while this adapter's answerList is passed on as its allList. The grid width is thiswidth,
 * split into five equal columns.
 */
package com.example.xbs_girdview;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.Answer;
import com.example.zonghenggongkao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExamListViewAdapter extends BaseAdapter{

	private List<Map<String, Object>> mylocationList;
	List<Answer> answerList = new ArrayList<Answer>();//用作填充里面的数据
	
	private Context mContext;
	float thiswidth;
	/**
	 * Keyed by section id written as a decimal string with no leading zeros, since lookups rebuild
	 * the key from a parsed int.
	 */
	Map<String,List<Answer>> knowmap;//用作同步二级标题与数据
    private int ztsize ;
 	public ExamListViewAdapter(Context context,
			List<Map<String, Object>> mylocationList,float thiswidth,Map<String,List<Answer>> knowmap,List<Answer> answerList,int ztsize) 
	{
		super();
		this.mContext = context;
		this.mylocationList =mylocationList;
		this.thiswidth = thiswidth;
		this.knowmap=knowmap;
		this.answerList=answerList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.my_location_list__row_main, null);
			holder = new ViewHolder();
			holder.siteTile = (TextView) convertView.findViewById(R.id.siteTitle);
			holder.siteGridView = (GridView) convertView.findViewById(R.id.grid_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> loactionMap =  mylocationList.get(position);
		holder.siteTile.setText((String) loactionMap.get("SITE_TITE"));
		// ztsize is applied in pixels, unchanged, to the title; the tile numbers get a smaller
		// size from the grid adapter.
		holder.siteTile.setTextSize( TypedValue.COMPLEX_UNIT_PX, ztsize);

		// 第二个GridView 用作里面子GIRDVIEW 根据二级标题来填充数据！
		int knowid=Integer.valueOf((String) loactionMap.get("SITE_ID"));
		List<Answer> thisknowlist = knowmap.get(knowid+"");
		// A new grid adapter is made on every bind, because a recycled row may have shown another
		// section.
		ExamGridViewAdapter gridadapter = new ExamGridViewAdapter(mContext, thisknowlist.size(),thisknowlist,answerList,ztsize);
		int allwidth=(int)thiswidth;
		// Example: thiswidth 500 gives 100-pixel columns; NO_STRETCH keeps that width, and the
		// 10-pixel spacing is added between columns.
		int width = (int) (thiswidth / 5);// 每列宽度，共5列
		LinearLayout.LayoutParams params = new LinearLayout. LayoutParams(allwidth, LayoutParams.FILL_PARENT);
		holder.siteGridView.setLayoutParams(params);
		holder.siteGridView.setHorizontalSpacing(10);
		holder.siteGridView.setStretchMode(GridView.NO_STRETCH) ;
		holder.siteGridView.setColumnWidth(width); 
		holder.siteGridView.setNumColumns(5);
		holder.siteGridView.setAdapter(gridadapter);
		// Item clicks do nothing here; tiles open their questions through the listener the grid
		// adapter puts on each tile image.
		holder.siteGridView.setOnItemClickListener(new OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2,long id) {
			} 
		});

		return convertView;
	}

 	static class ViewHolder {
		GridView siteGridView;
		TextView siteTile;
	}
 	
	
}
