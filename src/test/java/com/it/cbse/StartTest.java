/*
 * Builds SplashActivity directly so the splash itself can be checked: the menu is hidden, the
 * database file already has bytes, and back is ignored. After three seconds of simulated time the
 * start screen with its heading replaces the splash, and SplashActivity.isNext is set.
 */
package com.it.cbse;

import android.view.View;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The splash, the content database, then the start screen. */
public class StartTest extends AppTest {

    @Test
    public void splashPreparesTheDatabaseThenShowsTheStartScreen() {
        activity = org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(page() instanceof Splash);
        assertEquals(View.GONE, SplashActivity.llMenu.getVisibility());
        assertTrue(new File(activity.getDatabasePath("cbse_database_v1.0.3.db").getPath()).length() > 0);

        back();
        assertTrue("back does nothing during the splash", page() instanceof Splash);

        settle(Duration.ofSeconds(3));
        assertTrue(page() instanceof HomeSuggestionNew);
        assertTrue(screen().contains(activity.getString(R.string.text_heading)));
        assertTrue(SplashActivity.isNext);
    }
}
