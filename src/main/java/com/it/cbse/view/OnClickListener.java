package com.it.cbse.view;

import android.view.View;

/**
 * A click listener that tells its callback which row was clicked and with which tag.
 */
public class OnClickListener implements View.OnClickListener {
    /**
     * The position is fixed when the listener is made and is not re-read at click time.
     */
    private final int position;
    private final OnClickCallback onClickCallback;
    private final String tag;

    public OnClickListener(int position, OnClickCallback onClickCallback, String tag) {
        this.position = position;
        this.onClickCallback = onClickCallback;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
        onClickCallback.onClicked(view, position, tag);
    }

    public interface OnClickCallback {
        /**
         * The third argument is named type but receives the listener's tag.
         */
        void onClicked(View view, int position, String type);
    }
}
