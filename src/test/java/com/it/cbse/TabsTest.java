/*
 * Switches between the bottom tabs and checks which one is selected, through the title, the tab
 * text sizes and the static SplashActivity.position: books 0, solution 1, notes 2.
 */
package com.it.cbse;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The books, solution and notes tabs open HomePage with their type; settings opens MoreApps. */
public class TabsTest extends AppTest {

    private String title() {
        return ((TextView) find(R.id.tv_title)).getText().toString();
    }

    @Test
    public void tabsOpenTheirPagesAndMarkTheSelectedTab() {
        start(false);
        assertTrue(page() instanceof HomePage);
        assertEquals(View.VISIBLE, SplashActivity.llMenu.getVisibility());
        assertEquals("Class wise Books", title());

        tap(R.id.tv_solution);
        assertEquals("Class wise Solutions", title());
        TextView solution = find(R.id.tv_solution);
        TextView books = find(R.id.tv_books);
        // The selected tab's text is 14 and the others 12. They are compared as floats within
        // 0.01.
        assertEquals(14f, solution.getTextSize(), 0.01f);
        assertEquals(12f, books.getTextSize(), 0.01f);
        assertEquals(1, SplashActivity.position);

        tap(R.id.tv_notes);
        assertEquals("Class wise Notes", title());
        assertEquals(2, SplashActivity.position);

        // Settings opens MoreApps but leaves the tab bar visible. A later tap on books still
        // switches back and resets position to 0.
        tap(R.id.tv_settings);
        assertTrue(page() instanceof MoreApps);
        assertEquals("the tabs stay usable", View.VISIBLE, SplashActivity.llMenu.getVisibility());

        tap(R.id.tv_books);
        assertEquals("Class wise Books", title());
        assertEquals(0, SplashActivity.position);
    }
}
