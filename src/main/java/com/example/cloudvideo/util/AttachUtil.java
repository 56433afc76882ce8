/*
 * Static checks that report whether a list, vertical pager, scroll view or web view sits at its
 * top; each returns true for a null view, and the list and pager checks also return true when no
 * child is laid out.
 */
package com.example.cloudvideo.util;

import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.example.cloudvideo.view.VerticalViewPager;

public class AttachUtil {


	/**判断listview是否滑到顶部**/
	public static boolean isAdapterViewAttach(AbsListView absListView) {
		return absListView == null || absListView.getChildCount() <= 0
				|| absListView.getChildAt(0).getTop() >= 0 ? true : false;
	}

	/**判断VerticalViewPager是否滑到顶部**/
	public static boolean isVierVerticalViewPagerAttach(
			VerticalViewPager myViewPager) {
		return myViewPager == null || myViewPager.getChildCount() <= 0
				|| myViewPager.getChildAt(0).getTop() >= 0 ? true : false;
	}


	/**判断ScrollView是否滑到顶部**/
	public static boolean isScrollViewAttach(ScrollView ScrollView) {
		// Scroll views and web views use the scroll offset instead of child positions.
		return ScrollView == null || ScrollView.getScrollY() <= 0 ? true
				: false;
	}

	/**判断WebView是否滑到顶部**/
	public static boolean isWebViewAttach(WebView webViews) {
		return webViews == null || webViews.getScrollY() <= 0 ? true : false;
	}

}
