package com.it.cbse;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does and drives it through its screens. Background tasks run as soon
 * as they are started, so each step is settled when settle() returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected SplashActivity activity;
    protected ActivityController<SplashActivity> controller;

    @Before
    public void runTasksInPlace() {
        // doInBackground runs inside execute; results are posted to the main looper and delivered
        // by settle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics of SplashActivity would otherwise carry over from one test to the next.
        SplashActivity.from = false;
        SplashActivity.enterValue = 0;
    }

    /** Starts SplashActivity with the storage permission granted, and waits past the splash. */
    protected SplashActivity start(boolean online) {
        // The permission is granted first, so Splash's request is already satisfied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Going offline must come before the activity is built, so the first network check sees no
        // network.
        if (!online) {
            goOffline();
        }
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        activity = controller.get();
        // Three seconds passes the 2 s splash delay and the fade that follows.
        settle(Duration.ofSeconds(3));
        return activity;
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected static void settle() {
        // 500 ms covers the fade animations and any posted work.
        settle(Duration.ofMillis(500));
    }

    protected static void settle(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        return (T) activity.findViewById(id);
    }

    protected void tap(int id) {
        find(id).performClick();
        settle();
    }

    /** The row at the position of the page's list, scrolled into view. */
    protected View row(int position) {
        RecyclerView list = find(R.id.rv_class);
        // Scrolling and settling make sure the row's holder exists, since it is null until laid
        // out.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void tapRow(int position) {
        row(position).performClick();
        settle();
    }

    protected int rowCount() {
        return ((RecyclerView) find(R.id.rv_class)).getAdapter().getItemCount();
    }

    protected Fragment page() {
        // This is the fragment currently in the container, which is the top page.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected int backStack() {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    protected void back() {
        activity.onBackPressed();
        settle();
    }

    /** Goes from the books home to the chapters of a subject: class row, then subject row. */
    protected void openChapters(int classRow, int subjectRow) {
        tapRow(classRow);
        tapRow(subjectRow);
    }

    /** Starts online, continues past the start screen, then opens the chapters under a tab. */
    protected void openOnline(int tab, int classRow, int subjectRow) {
        start(true);
        tap(R.id.rl_continue);
        tap(tab);
        openChapters(classRow, subjectRow);
    }

    /** The texts of the visible text views under the view, in screen order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is INVISIBLE or GONE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so list indexes count only non-empty texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    protected List<String> screen() {
        return texts(activity.getWindow().getDecorView());
    }

    protected static Dialog latestDialog() {
        // This is null if no dialog has been shown yet.
        return ShadowDialog.getLatestDialog();
    }
}
