/*
 * Callback contract with a single no-argument method for handling back presses.
 */
package com.it.cbse.utils;

public interface OnBackPressedListener {
    void onBackPressed();
}
