/*
 * LinearLayout that inflates the widget_navigationbar layout into itself and sets the text of its
 * top_right_btn view from the right_text XML attribute.
 */
package com.example.processDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;

public class UINavigationView extends LinearLayout {
	private TextView txtRight = null;

	/**
	 * This constructor inflates nothing, so txtRight stays null and the bar's child views are
	 * absent.
	 */
	public UINavigationView(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	public UINavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater lay = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated views to this layout, which findViewById
		// below relies on.
		lay.inflate(R.layout.widget_navigationbar, this);
		txtRight = (TextView) findViewById(R.id.top_right_btn);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UINavigationView);
		txtRight.setText(array.getString(R.styleable.UINavigationView_right_text));
		// The styled attribute array is returned for reuse and must not be read after this.
		array.recycle();
	}

}
