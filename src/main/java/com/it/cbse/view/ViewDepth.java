/*
 * Page transformer that fades, shrinks and slides incoming pages so they appear to emerge from
 * behind.
 */
package com.it.cbse.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewDepth implements ViewPager.PageTransformer {

    private final float scalingStart;

    public ViewDepth(final float scaling) {
        // With scaling 0.25, scalingStart is 0.75, so scale falls from 1 at position 0 to 0.25 at
        // position 1.
        this.scalingStart = 1.0f - scaling;
    }

    @Override
    public void transformPage(View view, float position) {
        // only pages at or to the right of the current one are transformed
        if (position >= 0f) {
            int pageWidth = view.getWidth();
            final float scalingFactor = 1.0f - scalingStart * position;
            view.setAlpha(1f - position);
            view.setScaleX(scalingFactor);
            view.setScaleY(scalingFactor);
            // Equals -width × position, cancelling the pager's slide; at 0.5 with width 1000, the
            // shift is -500.
            view.setTranslationX((pageWidth * (1f - position)) - pageWidth);
        }
    }
}
