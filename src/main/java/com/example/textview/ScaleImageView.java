/*
 * Displays a drawable through its own matrix. fit resets to whole-and-centred on every size or
 * drawable change and records that scale; pinches go to zoom, which clamps the scale, and drags
 * translate. After each change keepInView corrects the offset before the matrix is applied.
 */
package com.example.textview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The enlarged picture of a question: shown whole and centred, then two fingers zoom it (from
 * its whole size up to four times that) and one finger moves a zoomed picture about.
 */
public class ScaleImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;

	private Matrix matrix = new Matrix();
	/** Scale at which the whole picture fits the view. */
	private float fitScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without the MATRIX scale type the image matrix set below would be ignored.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx and dy are how far the finger moved since the last event with the opposite
				// sign, hence the minus.
				matrix.postTranslate(-dx, -dy);
				keepInView();
				return true;
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// While two fingers are scaling, the drag detector is skipped so the picture does not also
		// jump sideways.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/** Shows the whole picture, centred. */
	private void fit() {
		Drawable d = getDrawable();
		// Nothing to fit before layout or for a drawable without a size of its own, such as a
		// plain colour.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		RectF picture = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.setRectToRect(picture, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		// The x scale stands for both axes, since CENTER keeps the picture's ratio.
		fitScale = currentScale();
		setImageMatrix(matrix);
	}

	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoom(float factor, float x, float y) {
		// Clamps the new scale to [fitScale, 4 x fitScale], then works out the factor that reaches
		// it: at fitScale 0.5, scale 1.9 and a pinch of 1.2, target is min(2.0, 2.28) = 2.0 and
		// the factor applied is 2.0 / 1.9.
		float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, currentScale() * factor));
		factor = target / currentScale();
		matrix.postScale(factor, factor, x, y);
		keepInView();
	}

	/** A picture smaller than the view stays centred; a larger one leaves no gap at its edges. */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
				: Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
		float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
				: Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
