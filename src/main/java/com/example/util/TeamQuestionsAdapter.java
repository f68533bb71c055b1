/*
 * Row i gets title i and desc i from the two lists. The chosen layout is inflated only when no row
 * is offered for reuse, and its two text views are cached in a ViewHolder tag, so later binds skip
 * findViewById. The public constructor fixes team_item, while the protected one lets subclasses
 * such as ProvinceAdapter supply another layout and ids.
 */
package com.example.util;

import java.util.List;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

/**
 * Rows of a title and a line under it (a suite and how often it was done). The row count comes
 * from the constructor, not from the lists, which must hold at least that many items; text
 * sizes are in pixels. Rows take no clicks: the ListView's item listener handles them.
 */
public class TeamQuestionsAdapter extends BaseAdapter {

	private int mCount;
	private List<String> titles;
	private List<String> descs;
	private int textsize;
	private Context mContext;
	/**
	 * Layout resource, and the ids of the title and second-line views inside it.
	 */
	private int layout, titleId, descId;

	static class ViewHolder {
		TextView title;
		TextView desc;
	}

	public TeamQuestionsAdapter(int count, List<String> titles, List<String> descs, int textsize, Context context) {
		this(count, titles, descs, textsize, context, R.layout.team_item, R.id.teamtitle, R.id.teamdesc);
	}

	/** For rows of the same two texts in another layout. */
	protected TeamQuestionsAdapter(int count, List<String> titles, List<String> descs, int textsize,
			Context context, int layout, int titleId, int descId) {
		this.mCount = count;
		this.titles = titles;
		this.descs = descs;
		this.textsize = textsize;
		this.mContext = context;
		this.layout = layout;
		this.titleId = titleId;
		this.descId = descId;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the title only, not the title and line pair.
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row was inflated here earlier and already carries its ViewHolder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(titleId);
			viewHolder.desc = (TextView) convertView.findViewById(descId);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(titles.get(position));
		// Sizes are set on every bind because a recycled row keeps whatever size was last set on
		// it.
		viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		viewHolder.desc.setText(descs.get(position));
		// The second line is a little smaller: 24 px becomes 20.
		viewHolder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize * 5 / 6);
		return convertView;
	}
}
