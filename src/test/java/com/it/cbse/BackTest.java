/*
 * Checks back on the start screen, on the first page and on deeper pages, the exit screen and its
 * three choices, and Up on the toolbar. Online, back on the first page goes to the exit screen.
 * Offline, it opens a close dialog instead.
 */
package com.it.cbse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Back and exit, and Up on the toolbar. */
public class BackTest extends AppTest {

    @Test
    public void backFromTheFirstPageShowsTheExitScreen() {
        start(true);
        tap(R.id.rl_continue);
        tap(R.id.tv_solution);
        // Opening a tab from the first page adds one back stack entry.
        assertEquals(1, backStack());

        back();
        assertTrue(page() instanceof HomeSuggestionNew);
        assertEquals(View.VISIBLE, find(R.id.rl_exit).getVisibility());
        assertEquals(View.GONE, find(R.id.rl_continue).getVisibility());
        assertEquals(activity.getString(R.string.text_heading_exit), ((TextView) find(R.id.tv_bottom)).getText().toString());
        back();
        // While the exit screen shows, a second back is ignored.
        assertTrue("back does nothing while the exit screen asks", page() instanceof HomeSuggestionNew);

        tap(R.id.tv_no);
        assertTrue(page() instanceof HomePage);
        assertEquals("the books tab is selected", 0, SplashActivity.position);
        // Choosing no returns to the first page with the books tab, position 0, selected.
        assertEquals(14f, ((TextView) find(R.id.tv_books)).getTextSize(), 0.01f);

        back();
        tap(R.id.tv_yes);
        // Yes on the exit screen finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUsOnTheExitScreenOpensTheStorePage() {
        start(true);
        tap(R.id.rl_continue);
        back();
        tap(R.id.tv_rate_us);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.play_store_link), store.getDataString());
        // Rate us starts the store page and also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheStartScreenLeavesTheApp() {
        start(true);
        back();
        // Before continue there is nothing to go back to, so back leaves the app.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineWithNothingStoredBackOnTheFirstPageAsksToClose() {
        start(false);
        tapRow(0);
        // Offline, the first page plus one row's page make two back stack entries.
        assertEquals(2, backStack());
        back();
        assertTrue("deeper pages go back a page", page() instanceof HomePage);
        assertFalse(latestDialog() != null && latestDialog().isShowing());

        back();
        Dialog close = latestDialog();
        assertTrue(close.isShowing());
        assertEquals(activity.getString(R.string.do_you_want_to_close_the_app),
                ((TextView) close.findViewById(R.id.tv_message)).getText().toString());
        close.findViewById(R.id.tv_no).performClick();
        // No dismisses the dialog and leaves the first page in place.
        assertFalse(close.isShowing());
        assertTrue(page() instanceof HomePage);
    }

    @Test
    public void upOnTheToolbarGoesBackAPage() {
        start(false);
        openChapters(0, 0);
        assertTrue(page() instanceof ChapterPage);
        // android.R.id.home is the toolbar's Up item; each tap goes back one page.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle();
        assertTrue(page() instanceof SubjectPage);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle();
        assertTrue(page() instanceof HomePage);
    }
}
