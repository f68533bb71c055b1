/*
 * A modal loading dialog: the constructor climbs to the outermost activity for its window and
 * blocks outside taps, onCreate inflates the layout and applies the stored size and text, and
 * onStart and onStop run the turning animation only while the dialog is on screen.
 */
package com.example.processDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

/**
 * The loading dialog shown while a request runs: a turning icon and a line of text whose size
 * the caller gives in pixels. A tap outside does not close it.
 */
public class WaitDialog extends Dialog {

	private ImageView icon;
	private String text;
	/**
	 * Applied as raw pixels in onCreate, so it does not follow the user's font-size setting.
	 */
	private int textPx;

	public WaitDialog(Context context, int textPx) {
		super(owner(context), R.style.MyDialogStyle);
		this.textPx = textPx;
		setCanceledOnTouchOutside(false);
	}

	/**
	 * A screen embedded in a tab or activity group has no window of its own, so the dialog goes
	 * on the window of the screen holding it.
	 */
	private static Context owner(Context context) {
		while (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wait);
		icon = (ImageView) findViewById(R.id.dialog_wait_icon);
		TextView content = (TextView) findViewById(R.id.dialog_wait_content);
		content.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPx);
		content.setText(text);
	}

	/** The text shown once the dialog is first shown; every caller gives the same loading text. */
	public void setContent(String text) {
		// Must come before the first show; onCreate reads it once and nothing updates the view
		// afterwards.
		this.text = text;
	}

	@Override
	protected void onStart() {
		super.onStart();
		icon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
	}

	@Override
	protected void onStop() {
		// Clearing here stops the animation while the dialog is hidden, and onStart starts it anew
		// on the next show.
		icon.clearAnimation();
		super.onStop();
	}
}
