/*
 * Supplies one cell per answer for a result grid. Each cell shows the test id plus one over an
 * image chosen by the answer's state, and tapping the image passes the raw test id to
 * ShowCardActivity.togo. The cell count is fixed by the constructor while cells read answerList by
 * position, so the count must not exceed that list's size.
 */
package com.example.xbs_girdview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.entity.Answer;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.ShowCardActivity;

import java.util.ArrayList;
import java.util.List;

public class ShowGridViewAdapter extends BaseAdapter {
	List<String> knowList = new ArrayList<String>();
	List<Answer> answerList = new ArrayList<Answer>();
	List<Answer> allList = new ArrayList<Answer>();
	int count;

	public ShowGridViewAdapter(Context context, int count, List<Answer> ql, List<Answer> allList) {
		xContext = context;
		this.count = count;
		this.allList = allList;
		this.answerList = ql;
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
		ViewHolder viewHolder;
		// A cell is inflated only when no recycled view is offered, and its holder is kept in the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(xContext).inflate(R.layout.imagetext, null);
			viewHolder = new ViewHolder();
			viewHolder.showimage = (ImageView) convertView.findViewById(R.id.showimage);
			viewHolder.showtest = (TextView) convertView.findViewById(R.id.showtest);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		viewHolder.showtest.setTextColor(0xff59c5ff);
		// Order matters: an empty user answer shows noanswer whatever getIstrue holds, and only
		// answered items are judged, 1 giving answertrue and any other value answerwrong. A null
		// user answer makes equals throw.
		if (answerList.get(position).getUseranswer().equals("")) {
			viewHolder.showtest.setTextColor(0xffffffff);
			viewHolder.showimage.setImageResource(R.drawable.noanswer);
		} else if (answerList.get(position).getIstrue() == 1) {
			viewHolder.showtest.setTextColor(0xffffffff);
			viewHolder.showimage.setImageResource(R.drawable.answertrue);
		} else if (answerList.get(position).getIstrue() != 1) {
			viewHolder.showtest.setTextColor(0xffffffff);
			viewHolder.showimage.setImageResource(R.drawable.answerwrong);
		}
		// The label adds one to the test id, so a test id of 0 is shown as 1; the id must parse as
		// an int.
		int testid = Integer.valueOf(answerList.get(position).getTestid()) + 1;
		viewHolder.showtest.setText(testid + "");
		viewHolder.showtest.setGravity(Gravity.CENTER);
		// Each bind replaces the image's listener with one bound to the current position, so a
		// recycled cell opens its own card; togo gets the id without the added one.
		viewHolder.showimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowCardActivity.togo(answerList.get(position).getTestid());
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView showtest;
		ImageView showimage;
	}

	private Context xContext;
}
