/*
 * ImageView that paints red text and stroked point paths over its image, scaling coordinates from
 * a 640 by 480 space to its own width. Callers queue items through draw, drawLine or drawText,
 * each of which invalidates the view; onDraw then replays the whole list every frame until clear
 * empties it. onMeasure gives images no wider than 4:3 the full width spec with proportional
 * height.
 */
package com.valsafen.duobeiyun1vnnativeplaybacksdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.DrawPointBean;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.bean.DrawTextBean;
import com.valsafen.duobeiyun1vnnativeplaybacksdk.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ValsafenView extends ImageView {
	private static final String TAG = ValsafenView.class.getSimpleName();
	private Context mContext;
	private int width;
	private int height;
	private Paint drawPaint;
	private Path path = new Path();
	private int scrollPosition = 0;

	/**
	 * Holds DrawTextBean items and ArrayList<DrawPointBean> point lists; onDraw treats anything
	 * that is not a DrawTextBean as a point list.
	 */
	private List<Object> list = new ArrayList<Object>();

	private Object drawToken = new Object();
	
	
	public ValsafenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if ((this.getDrawable()) == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			width = getMeasuredWidth();
			height = getMeasuredHeight();
		} else {
			int h = (this.getDrawable()).getIntrinsicHeight();
			int w = (this.getDrawable()).getIntrinsicWidth();
			// Drawables wider than 4:3 use default measurement; others fill the width spec with
			// proportional height, e.g. a 400x600 image at width 720 gives height 1080.
			if (w * 3 / 4 > h) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				width = getMeasuredWidth();
				height = getMeasuredHeight();
			} else {
				width = MeasureSpec.getSize(widthMeasureSpec);
				height = width * (this.getDrawable()).getIntrinsicHeight()
						/ (this.getDrawable()).getIntrinsicWidth();
				setMeasuredDimension(width, height);
			}
		}
	}

	@SuppressWarnings("unchecked")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		// Sizes scale with the view's 4:3 height against 480: at width 1280 the text size is 28
		// and the stroke width 4.
		drawPaint.setTextSize(14.0f * this.getMeasuredWidth() * 3 / 4 / 480.0f);
		drawPaint.setStrokeWidth(2.0f * this.getMeasuredWidth() * 3 / 4 / 480.0f);
		if (list.size() > 0) {
			for (Object obj : list) {
				if (obj instanceof DrawTextBean) {
					DrawTextBean bean = (DrawTextBean) obj;
					drawPaint.setStyle(Paint.Style.FILL);
					// X uses width/640 and Y uses (width*3/4)/480, the same factor, so bean
					// coordinates are in a 640x480 space.
					canvas.drawText(bean.text, (float) (bean.fromX * this.getMeasuredWidth() / 640.0), (float) (bean.fromY
							* this.getMeasuredWidth() * 3.0 / 4.0 / 480.0), drawPaint);
				} else {
					ArrayList<DrawPointBean> pointList = (ArrayList<DrawPointBean>) obj;
					path.reset();
					drawPaint.setStyle(Paint.Style.STROKE);
					path = CommonUtils.getPath(pointList, this.getMeasuredWidth(), this.getMeasuredWidth() * 3 / 4);
					canvas.drawPath(path, drawPaint);
				}
			}
		}
	}

	/**
	 * Items are appended, never replaced, so earlier drawings stay until clear; one invalidate
	 * covers the whole batch.
	 */
	public void draw(List<Object> objList) {
		for (Object object : objList) {
			list.add(object);
		}
		invalidate();
	}

	public void drawLine(ArrayList<DrawPointBean> points) {
		synchronized (drawToken) {
			list.add(points);
			invalidate();
		}
	}

	public void drawText(DrawTextBean bean) {
		synchronized (drawToken) {
			list.add(bean);
			invalidate();
		}
	}

	public void clear() {
		synchronized (drawToken) {
			list.clear();
			invalidate();
		}
	}

	private void init(Context context) {
		this.mContext = context;
		drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		drawPaint.setColor(0xffff0000);
		// This stroke width is overwritten at the start of every onDraw.
		drawPaint.setStrokeWidth(2);

	}

}
