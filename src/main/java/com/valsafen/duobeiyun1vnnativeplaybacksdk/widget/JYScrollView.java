/*
 * ScrollView that forces exact measured sizes, both taken from the parent's height spec: the
 * height equals it and the width is four thirds of it.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class JYScrollView extends ScrollView {

	private Context mContext;
	private int heightSpec;
	private int widthSpec;

	public JYScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		heightSpec = measureHeight(heightMeasureSpec);
		// Both values come from heightMeasureSpec: a height of 300 gives EXACTLY 300 for height
		// and EXACTLY 400 for width.
		widthSpec = measureWidth(heightMeasureSpec);
		super.onMeasure(widthSpec, heightSpec);

	}

	private int measureWidth(int measureSpec) {
		int specSize = MeasureSpec.getSize(measureSpec);
		// Multiplying before dividing keeps integer precision; 301 gives 401.
		specSize = specSize * 4 / 3;
		return MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.EXACTLY);
	}

	private int measureHeight(int measureSpec) {
		int specSize = MeasureSpec.getSize(measureSpec);
		return MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.EXACTLY);
	}
}
