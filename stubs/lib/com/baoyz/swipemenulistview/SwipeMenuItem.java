// Stand-in for the outside swipe-menu list library (it can't be had): written from its caller
// NewDownActivity, one button of a row's menu. The stand-in list shows no menu, so its looks are
// taken and not kept.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
	}

	public void setWidth(int width) {
	}

	public void setTitle(String title) {
	}

	public void setTitleSize(int titleSize) {
	}

	public void setTitleColor(int titleColor) {
	}
}
