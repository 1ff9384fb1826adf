package com.it.cbse.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the medium weight of the system's sans-serif font.
 */
public class TextViewRegularSemiBold extends TextView {

    public TextViewRegularSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The medium weight comes from the family name; the NORMAL style adds no bold.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
