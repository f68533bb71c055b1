/*
 * Reuses OtherCardActivity for the layout, the grouping and the togo jump, and hooks in at three
 * points. initFirstValue recomputes istrue, and initListView swaps the adapter once the parent has
 * built its rows. top_head and the back key both call togo with showid.
 */
package com.example.zonghenggongkao;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.entity.Answer;
import com.example.xbs_girdview.ShowListViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：解析的答题卡。每题标出未答、答对或答错；点一题（ShowGridViewAdapter调用继承来的静态togo）
 * 即回到该题的解析。分组与跳转沿用OtherCardActivity。
 * AnalysisAction closes itself when it opens this card, so the back key and top_head reopen it at
 * the question it showed ("showid").
 */
public class ShowCardActivity extends OtherCardActivity {

	private String showid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showid = getIntent().getStringExtra("showid");
		ImageView top_head = (ImageView) findViewById(R.id.top_head);
		top_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togo(showid);
			}
		});
	}

	/**
	 * Lists from the wrong/notes/collected trees arrive with istrue 0, so right and wrong are
	 * worked out here from the two answers before the rows are built.
	 */
	@Override
	public void initFirstValue() {
		for (Answer answer : answerList) {
			// Compared as strings: "A" against "A" marks 1, "B" against "A" marks 0.
			answer.setIstrue(answer.getUseranswer().equals(answer.getTrueanswer()) ? 1 : 0);
		}
		// The parent runs only after every answer is marked, so the rows it builds see the new
		// values.
		super.initFirstValue();
	}

	/**
	 * Takes the rows OtherCardActivity built and shows them through ShowListViewAdapter, whose
	 * cells carry the right/wrong marks.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initListView() {
		super.initListView();
		ListView listView = (ListView) findViewById(R.id.mylocationlistview);
		// Null when the parent set no adapter; the list is then left as it is.
		ListAdapter rows = listView.getAdapter();
		if (rows != null) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < rows.getCount(); i++) {
				// The cast relies on the parent's adapter returning the row maps as its items.
				list.add((Map<String, Object>) rows.getItem(i));
			}
			listView.setAdapter(new ShowListViewAdapter(getApplicationContext(), list,
					thiswidth, knowmap, answerList));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A held key sends repeats; only the first press reopens the analysis.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			togo(showid);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
