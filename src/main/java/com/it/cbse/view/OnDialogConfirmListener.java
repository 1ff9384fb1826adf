/*
 * Callback contract for a two-way yes or no choice.
 */
package com.it.cbse.view;

public interface OnDialogConfirmListener {
    void onYes();
    void onNo();
}
