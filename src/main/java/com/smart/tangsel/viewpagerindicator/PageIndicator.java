/*
 * Contract for a view that follows a ViewPager: it is bound to a pager, can jump to an item,
 * passes page changes on to a listener and refreshes on data changes.
 */
package com.smart.tangsel.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();

}
