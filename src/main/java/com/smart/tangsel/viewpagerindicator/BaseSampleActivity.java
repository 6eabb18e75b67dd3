/*
 * Abstract base activity that gives subclasses package-visible fields for a page adapter, a view
 * pager and a page indicator.
 */
package com.smart.tangsel.viewpagerindicator;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.util.Random;

public abstract class BaseSampleActivity extends FragmentActivity {
    private static final Random RANDOM = new Random();

    TestFragmentAdapter mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;
}
