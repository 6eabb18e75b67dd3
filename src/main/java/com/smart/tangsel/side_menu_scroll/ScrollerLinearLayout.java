/*
 * Slides its content sideways with a Scroller. scroll() flips the open flag and starts a 300 ms
 * scroll toward the open or the closed offset. The slide runnable then calls scrollTo once per
 * animation frame until the scroller finishes. The width and the open flag are static, so each new
 * instance resets them and every screen reads the same values.
 */
package com.smart.tangsel.side_menu_scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Holds the screen's content and lies over the side menu list (its sibling beneath it in a
 * RelativeLayout). scroll() slides the content right by scrollSizeWidth to uncover the list, and
 * back. The layout itself has no background, so the list shows where the content has moved away;
 * made unclickable while open, it lets touches there through to the list.
 */
public class ScrollerLinearLayout extends LinearLayout {

	/**
	 * Width of the side menu in px, set when the layout is inflated. The screens give the list
	 * this width.
	 */
	public static int scrollSizeWidth;
	/**
	 * True while the menu is open.
	 */
	public static boolean back_scroll;

	private final Scroller mScroller;
	/**
	 * One animation frame of the slide; repeats until the scroller is done.
	 */
	private final Runnable slide = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the 300 ms have passed, which ends the loop.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				// Reposts itself for the next frame while the scroll is still running.
				postOnAnimation(this);
			}
		}
	};

	public ScrollerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		// The menu takes 4/5 of the screen; the rest of the content, with its menu button, stays
		// in sight.
		scrollSizeWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
		// A newly inflated layout starts closed.
		back_scroll = false;
	}

	/**
	 * Opens the menu when closed, closes it when open.
	 */
	public void scroll() {
		back_scroll = !back_scroll;
		// A negative scrollX moves the children right. For example, a 1080 px wide screen gives a
		// width of 864, so opening scrolls from 0 to -864.
		int target = back_scroll ? -scrollSizeWidth : 0;
		// Starting from the current offset lets a tap in mid-slide reverse the slide from where it
		// is.
		mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 300);
		// Drops any pending frame, so only one loop drives the scroller.
		removeCallbacks(slide);
		postOnAnimation(slide);
	}
}
