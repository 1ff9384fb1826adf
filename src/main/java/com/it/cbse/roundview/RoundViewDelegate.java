/*
 * Keeps one GradientDrawable per view with its corner radius fixed from the display density at
 * construction.
 */
package com.it.cbse.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Paints a view's background as a rectangle with rounded corners.
 */
public class RoundViewDelegate {
    private static final float CORNER_RADIUS_DP = 8f;
    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RoundViewDelegate(View view) {
        this.view = view;
        // The radius is 8 dp in pixels; at density 2.0 that is 16 px.
        background.setCornerRadius(CORNER_RADIUS_DP * view.getResources().getDisplayMetrics().density);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        // The same drawable is reused, so each call recolours it and sets it on the view again.
        view.setBackground(background);
    }
}
