/*
 * Checks that the banner shows online on the start screen and the first page, and is hidden
 * offline. It also checks that a subject's chapters open after the full-screen ad step ends
 * without an ad.
 */
package com.it.cbse;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Banners online, and the chapter list after the full-screen ad fails. */
public class AdsTest extends AppTest {

    @Test
    public void bannersShowOnlineAndTheChapterListOpensWhenTheFullScreenAdFails() {
        start(true);
        tap(R.id.rl_continue);
        assertEquals(View.VISIBLE, find(R.id.adView).getVisibility());
        tapRow(0);
        assertEquals(View.VISIBLE, find(R.id.adView).getVisibility());

        row(1).performClick();
        // Opening a subject first shows a progress dialog; settle() gives the ad step time to end,
        // and the chapter page follows.
        assertTrue(latestDialog() instanceof ProgressDialog);
        assertTrue(latestDialog().isShowing());
        settle();
        assertFalse(latestDialog().isShowing());
        assertTrue(page() instanceof ChapterPage);

        // five chapters with an ad row before every three: ad, 1, 2, 3, ad, 4, 5
        RecyclerView.Adapter<?> chapters = ((RecyclerView) find(R.id.rv_class)).getAdapter();
        // Five chapters plus two ad rows make seven items.
        assertEquals(7, chapters.getItemCount());
        for (int i = 0; i < 7; i++) {
            // View type 1 marks an ad row and 0 a chapter row.
            assertEquals("row " + i, i == 0 || i == 4 ? 1 : 0, chapters.getItemViewType(i));
        }
    }

    @Test
    public void bannersHideOffline() {
        start(false);
        assertEquals(View.GONE, find(R.id.adView).getVisibility());
    }
}
