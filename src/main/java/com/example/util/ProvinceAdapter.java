/*
 * Reuses all of TeamQuestionsAdapter's binding and only swaps the layout and the two text ids it
 * fills.
 */
package com.example.util;

import java.util.List;

import android.content.Context;

import com.example.zonghenggongkao.R;

/**
 * Rows of a province and its number of suites ("12套"), in layout province_item. Like
 * TeamQuestionsAdapter, the row count is the one given: the province list may grow past it.
 */
public class ProvinceAdapter extends TeamQuestionsAdapter {

	public ProvinceAdapter(int count, List<String> names, List<String> counts, int textsize, Context context) {
		// Names go to thishight and counts to tcount, index by index.
		super(count, names, counts, textsize, context, R.layout.province_item, R.id.thishight, R.id.tcount);
	}
}
