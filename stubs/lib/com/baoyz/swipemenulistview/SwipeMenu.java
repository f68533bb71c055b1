// Stand-in for the outside swipe-menu list library (it can't be had): written from its caller
// NewDownActivity, the menu of one list row, holding the items the SwipeMenuCreator adds.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
