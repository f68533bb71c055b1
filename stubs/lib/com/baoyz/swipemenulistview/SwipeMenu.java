// Stand-in for the outside swipe-menu list library (it can't be had): written from its caller
// NewDownActivity, the menu of one list row. The stand-in list shows no menu, so items are not kept.
package com.baoyz.swipemenulistview;

public class SwipeMenu {

	public void addMenuItem(SwipeMenuItem item) {
	}
}
