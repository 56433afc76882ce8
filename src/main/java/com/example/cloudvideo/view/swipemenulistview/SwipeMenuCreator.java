package com.example.cloudvideo.view.swipemenulistview;

/**
 * Fills the swipe menu of a row (called once for each row view SwipeMenuListView makes).
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
