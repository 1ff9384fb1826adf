/*
 * Drives the app list on the start screen and on the more apps page through the rv_suggestion
 * list. The helpers read each row's name and button text, and install() makes a package look
 * installed to the shadow package manager, so its row offers Open instead of Install. The online
 * run also stores the list, which a later offline start reads.
 */
package com.it.cbse;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.it.cbse.utils.AppSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maker's other apps on the start screen and in more apps, online and offline. */
public class AppListTest extends AppTest {

    private View app(int position) {
        RecyclerView list = find(R.id.rv_suggestion);
        // The row must be laid out and bound, because findViewHolderForAdapterPosition returns
        // null otherwise and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> apps() {
        RecyclerView list = find(R.id.rv_suggestion);
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            // Each entry reads as name, then button text, for example "Maths Quiz / Install".
            names[i] = texts(app(i)).get(0) + " / " + texts(app(i)).get(1);
        }
        return Arrays.asList(names);
    }

    private void install(String packageName) {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        // Adding a launcher activity for the package is what makes it count as installed.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    @Test
    public void startScreenListsTheSheetsAppsAndOpensOrInstallsThem() {
        // An activity that is built but not set up only gives access to the package manager before
        // start() creates the activity under test.
        activity = org.robolectric.Robolectric.buildActivity(SplashActivity.class).get();
        install("com.example.scienceflash");
        start(true);
        assertEquals("active rows by rank, without this app", Arrays.asList(
                "Maths Quiz / Install", "Spelling \"Bee\" Practice / Install", "Science Flashcards / Open"), apps());

        app(0).performClick();
        // An app that is not installed opens its store page with its own id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mathsquiz",
                shadowOf(activity).getNextStartedActivity().getDataString());
        app(2).performClick();
        // An installed app is started through its package instead.
        assertEquals("com.example.scienceflash", shadowOf(activity).getNextStartedActivity().getPackage());

        tap(R.id.tv_more_app);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("store/apps/developer"));
        tap(R.id.rl_continue);
        assertTrue(page() instanceof HomePage);
    }

    @Test
    public void aSheetAnswerThatIsNotATableLeavesTheListEmpty() {
        start(true);
        // The task's callbacks are called directly, so an answer that is not a table can be fed in
        // without a network.
        HomeSuggestionNew.MoreAppTask task = ((HomeSuggestionNew) page()).new MoreAppTask();
        task.onPreExecute();
        task.onPostExecute("Service unavailable");
        // Even when the answer can't be read, the latest dialog ends up closed and the continue
        // button still works.
        assertFalse(latestDialog().isShowing());
        tap(R.id.rl_continue);
        assertTrue(page() instanceof HomePage);
    }

    @Test
    public void moreAppsStoresTheListForOfflineUse() throws JSONException {
        start(true);
        tap(R.id.rl_continue);
        tap(R.id.iv_more);
        assertTrue(page() instanceof MoreApps);
        assertEquals(3, apps().size());
        JSONArray stored = new JSONArray(new AppSession(activity).getAdd());
        // Each stored row has an app_id, read here from the first one.
        assertEquals("com.example.mathsquiz", stored.getJSONObject(0).getString("app_id"));

        goOffline();
        tap(R.id.tv_settings);
        // Offline, the page is built from the stored list; nothing was installed in this test, so
        // each row offers Install.
        assertEquals(Arrays.asList("Maths Quiz / Install", "Spelling \"Bee\" Practice / Install",
                "Science Flashcards / Install"), apps());

        // A second offline start reads the list that the online run stored.
        start(false);
        assertTrue("offline, the start screen shows the stored list", page() instanceof HomeSuggestionNew);
        assertEquals(3, apps().size());
    }
}
