// Stand-in for markupartist's com.markupartist.android.widget.PullToRefreshListView: a ListView
// whose single header row (row 0, built here in code) is pulled down past the list's top; releasing
// it far enough refreshes.
package com.markupartist.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private final LinearLayout mHeader;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final int mPadding;
	private final int mReleaseDistance;
	private OnRefreshListener mOnRefreshListener;
	private boolean mRefreshing;
	private float mStartY = Float.NaN;
	private int mPull;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mPadding = (int) (10 * density);
		mReleaseDistance = (int) (60 * density);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		mText = new TextView(context);
		mText.setPadding(mPadding, 0, 0, 0);
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.addView(mProgress);
		mHeader.addView(mText);
		pull(0);
		// Unlike markupartist's list, which scrolls its header out of sight with setSelection(1)
		// when attached or given an adapter and refreshes when the header is tapped, this stub
		// leaves the header showing until a refresh completes and ignores taps on it.
		addHeaderView(mHeader);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/** Pads the header by the pulled distance and tells whether releasing now refreshes. */
	private void pull(int distance) {
		mPull = distance;
		mHeader.setPadding(0, mPadding + distance, 0, mPadding);
		mText.setText(distance > mReleaseDistance ? "Release to refresh..." : "Pull to refresh...");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && !mRefreshing && getFirstVisiblePosition() == 0
				&& mHeader.getTop() >= 0) {
			if (Float.isNaN(mStartY)) {
				mStartY = event.getY();
			}
			pull((int) Math.max(0, event.getY() - mStartY) / 2);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mStartY = Float.NaN;
			if (action == MotionEvent.ACTION_UP && mPull > mReleaseDistance) {
				onRefresh();
			} else if (!mRefreshing) {
				pull(0);
			}
		}
		return super.onTouchEvent(event);
	}

	/** Shows the header as refreshing and calls the listener. */
	public void onRefresh() {
		mRefreshing = true;
		pull(0);
		mProgress.setVisibility(View.VISIBLE);
		mText.setText("Loading...");
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	/** Resets the header and scrolls it out of sight if it shows. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mProgress.setVisibility(View.GONE);
		pull(0);
		if (getFirstVisiblePosition() == 0) {
			setSelection(1);
		}
	}
}
