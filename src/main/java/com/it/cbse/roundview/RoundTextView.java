package com.it.cbse.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose background colour is painted with rounded corners by its delegate.
 */
public class RoundTextView extends TextView {
    private final RoundViewDelegate delegate;

    /**
     * The only constructor takes attributes, so the view is meant for inflation from layouts.
     */
    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The delegate is created after super, once the view's resources are available.
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
