/*
 * Contract for an indicator bound to a ViewPager; extending OnPageChangeListener lets it receive
 * scroll and selection events directly.
 */
package com.it.cbse.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
