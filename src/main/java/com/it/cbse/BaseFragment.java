/*
 * Gives the app's pages shared helpers: a network check passed on to the host activity, two
 * dialogs built from one layout, and fragment transactions into the activity's container. dialogOK
 * and dialogConfirm both start from buildDialog, then change which buttons show and what a tap on
 * them does.
 */
package com.it.cbse;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.it.cbse.view.OnDialogConfirmListener;

/**
 * Base of the pages shown in SplashActivity's container: network state, the confirm and OK
 * dialogs, and page changes that go on the back stack.
 */
public class BaseFragment extends Fragment {

    /**
     * The last dialog built by dialogOK or dialogConfirm; the listeners dismiss it through this
     * field.
     */
    Dialog dialog;

    public boolean isNetworkAvailable() {
        // Works only while the fragment is attached to a SplashActivity; under any other host the
        // cast throws.
        return ((SplashActivity) getActivity()).isNetworkAvailable();
    }

    /**
     * Builds the dialog of SplashActivity.dialogConfirm without its rate button; only its buttons
     * close it.
     */
    private Dialog buildDialog(Context context, String title, String message) {
        dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The window feature has to be requested before setContentView, because Android refuses
        // feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_rate_us);
        // The transparent window background keeps the dialog's default frame from showing around
        // the layout's own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_message)).setText(Html.fromHtml("" + message));
        // The layout's third button is hidden, so only the yes and no views are left for the
        // callers to set up.
        dialog.findViewById(R.id.tv_rate_us).setVisibility(View.GONE);
        return dialog;
    }

    public void dialogOK(Context context, String title, String message) {
        final Dialog okDialog = buildDialog(context, title, message);
        // With the no view hidden, the yes view is the single button, and it is relabelled with
        // the platform's OK string.
        okDialog.findViewById(R.id.tv_no).setVisibility(View.GONE);
        TextView tvOk = (TextView) okDialog.findViewById(R.id.tv_yes);
        tvOk.setText(android.R.string.ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okDialog.dismiss();
            }
        });
        okDialog.show();
    }

    public void dialogConfirm(Context context, String title, String message, final OnDialogConfirmListener listener) {
        final Dialog confirmDialog = buildDialog(context, title, message);
        confirmDialog.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, so it is called while the dialog is still
                // showing; a null listener throws on the first tap.
                listener.onYes();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no path does the same as the yes path: the callback first, then the dismiss.
                listener.onNo();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Both page changes go on the back stack, whose entries SplashActivity.onBackPressed counts.
     */
    public void replaceFragmentWithBack(Fragment fragment, String tag) {
        // Replace removes the current page's view, and the back stack entry brings it back on
        // back; commitAllowingStateLoss lets this commit after the activity saved its state
        // instead of throwing, at the cost of the change being lost on restore.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.container, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    public void addFragmentWithBack(Fragment fragment, String tag) {
        // Add keeps the current page under the new one, so both views stay in the container until
        // back pops the entry.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.container, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }
}
