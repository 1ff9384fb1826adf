/*
 * Yes or no callback with an added third, rate-us choice.
 */
package com.it.cbse.view;

public interface OnDialogConfirmListenerRate {
    void onYes();

    void onNo();

    void onRateUs();
}
