/*
 * Clips the canvas to a rounded rectangle the size of the view before the ImageView draws, so the
 * image's corners are cut off.
 */
package com.it.cbse.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside rounded corners.
 */
public class RoundedImageView extends ImageView {
    private static final float CORNER_RADIUS_DP = 8f;
    private final Path clip = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is worked out again on every draw; at density 3.0 it is 24 px.
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        // Resetting first keeps each frame's path to a single rectangle at the view's current
        // size.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        // The drawing happens after the clip, so it stays inside the rounded shape.
        super.onDraw(canvas);
    }
}
