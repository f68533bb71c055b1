/*
 * Custom view that draws a filled circle, a ring arc covering progress/100 of a full turn and the
 * percentage as centred text. The constructor reads the sizes and colours once from styled
 * attributes. onMeasure asks for the circle plus the stroke. setProgress stores the value and
 * invalidates, so onDraw repaints from the stored fields.
 */
package com.example.zonghenggongkao;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度圆环：实心圆上画一圈按进度（0-100）增长的圆环，中间显示百分比。
 * Radius, ring width and both colours come from the TasksCompletedView attributes.
 */
public class TasksCompletedView extends View {
	private Paint circlePaint;
	private Paint ringPaint;
	private Paint textPaint;
	private float radius;
	private float strokeWidth;
	private int progress;
	private final RectF oval = new RectF();

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The defaults are given in dp and turned into pixels by the density: at density 2 the
		// default radius is 32px and the stroke is 6px.
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TasksCompletedView);
		radius = a.getDimension(R.styleable.TasksCompletedView_radius, 16 * density);
		strokeWidth = a.getDimension(R.styleable.TasksCompletedView_strokeWidth, 3 * density);
		int circleColor = a.getColor(R.styleable.TasksCompletedView_circleColor, 0xFFFFFFFF);
		int ringColor = a.getColor(R.styleable.TasksCompletedView_ringColor, 0xFF59C5FF);
		// The TypedArray is recycled only after the last read, since it must not be used once
		// recycled.
		a.recycle();

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.FILL);
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setColor(ringColor);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(ringColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Text size follows the radius, so a 16dp radius gives 11.2dp text.
		textPaint.setTextSize(radius * 0.7f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for the diameter plus one stroke width on each side: radius 32 with stroke 6 gives
		// ceil(76) = 76. resolveSize lets an exact or smaller parent spec override this.
		int size = (int) Math.ceil(2 * (radius + strokeWidth));
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius, circlePaint);
		// At 0 only the circle and "0%" are drawn.
		if (progress > 0) {
			// The sweep is progress * 3.6 degrees: 25 gives 90, a quarter turn from twelve to
			// three o'clock.
			oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
			// 从正上方顺时针画
			canvas.drawArc(oval, -90, progress * 360f / 100, false, ringPaint);
		}
		// ascent is negative and descent positive, so subtracting half their sum moves the
		// baseline down until the glyphs are vertically centred on cy.
		float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(progress + "%", cx, baseline, textPaint);
	}

	/**
	 * 设置进度（0-100），并重画。 Call it on the UI thread.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
}
