/*
 * Fills the layout's pager with TestFragmentAdapter pages and binds the CirclePageIndicator to
 * that pager.
 */
package com.smart.tangsel.viewpagerindicator;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.smart.tangsel.R;

/**
 * Intro pages shown on first run and after an update; the last page's button leaves it.
 */
public class InfoUpdateActivity extends BaseSampleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_info_update);

		mAdapter = new TestFragmentAdapter(this);

		mPager = (ViewPager) findViewById(R.id.pager);
		// The adapter must be on the pager before setViewPager, because the indicator counts its
		// dots through the pager's adapter.
		mPager.setAdapter(mAdapter);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
	}
}
