// Stand-in for the outside swipe-menu list library (it can't be had): written from its caller
// NewDownActivity, the callback that fills the menu of a list row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
