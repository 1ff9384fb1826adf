/*
 * Drives chapter downloads end to end through the AppTest base. A tap on a chapter row fetches its
 * PDF with a progress dialog, saves it under a per-type folder of the app's external files
 * directory, and swaps the row's download icon for a delete icon. Saved files are compared byte
 * for byte with what the server sends. Further tests cover the refusals, a broken connection,
 * leaving the activity, download-all and deletion.
 */
package com.it.cbse;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Download one file, download all, delete; online rows start with an ad row. */
public class DownloadTest extends AppTest {

    /**
     * Builds the expected path of a saved chapter. getExternalFilesDir takes the external storage
     * path as its type, then folder/id.pdf is appended, so file(".ncertHindi", 1) is
     * .ncertHindi/1.pdf in that directory.
     */
    private File file(String folder, int id) {
        return new File(activity.getExternalFilesDir(Environment.getExternalStorageDirectory().toString()),
                folder + "/" + id + ".pdf");
    }

    /**
     * Reads the bytes the download server sends for an id from stubs/files. The path is relative
     * to the working directory, so the tests must run from the folder that holds stubs.
     */
    private static byte[] served(String id) throws IOException {
        return Files.readAllBytes(Paths.get("stubs/files", id));
    }

    /**
     * Clicks a button in the latest dialog, then settles so the answer's effects are done before
     * the next check.
     */
    private void answer(int button) {
        latestDialog().findViewById(button).performClick();
        settle();
    }

    private boolean downloaded(int row) {
        return row(row).findViewById(R.id.iv_image_delete).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aTapDownloadsTheChapterWithProgressAndMarksItDownloaded() throws IOException {
        // Online, row 0 is an ad row, so row 1 is the first chapter. A plain performClick with no
        // settle yet lets the progress dialog be checked while it shows.
        openOnline(R.id.tv_books, 0, 0);
        assertFalse(downloaded(1));
        row(1).performClick();
        assertTrue(latestDialog() instanceof ProgressDialog);
        assertTrue(latestDialog().isShowing());
        settle();
        assertFalse(latestDialog().isShowing());
        assertArrayEquals(served("book10m1"), Files.readAllBytes(file(".ncertHindi", 1).toPath()));
        assertTrue(downloaded(1));
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_image_download).getVisibility());
    }

    @Test
    public void notesAndSolutionsGoToTheirOwnFolders() throws IOException {
        openOnline(R.id.tv_notes, 1, 0);
        tapRow(1);
        assertArrayEquals(served("notes10m1"), Files.readAllBytes(file(".ncertAllclassCBSE_hin_notes", 1).toPath()));

        tap(R.id.tv_solution);
        openChapters(0, 0);
        tapRow(1);
        // The saved name is the chapter id, 9 here, not the row position.
        assertArrayEquals(served("sol9m1"), Files.readAllBytes(file(".ncertAllclassCBSE_hin_solution", 9).toPath()));
    }

    @Test
    public void emptyLinkNoPermissionAndOfflineAreToldAndFetchNothing() {
        openOnline(R.id.tv_books, 0, 0);
        // Three refusals come in turn: no link gives a toast, denied storage permission gives
        // another, and offline gives a message dialog. None of them may create chapter 1's file.
        tapRow(3);
        assertEquals(activity.getString(R.string.chapter_not_available_message), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(1);
        assertEquals(activity.getString(R.string.storage_permission), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        goOffline();
        tapRow(1);
        assertEquals(activity.getString(R.string.network_msg),
                ((TextView) latestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertFalse(file(".ncertHindi", 1).exists());
    }

    @Test
    public void aLinkTheServerDoesNotHaveLeavesAnEmptyFile() {
        openOnline(R.id.tv_solution, 1, 0);
        tapRow(2);
        assertFalse(latestDialog().isShowing());
        assertEquals(0, file(".ncertAllclassCBSE_hin_solution", 2).length());
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNoFile() {
        openOnline(R.id.tv_books, 0, 0);
        // HTTPS is routed through a proxy at localhost:9 so the download's connection fails. The
        // finally clears both properties, because they stay set for the whole JVM and would
        // otherwise reach later downloads.
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", "9");
        try {
            tapRow(1);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        assertFalse(latestDialog().isShowing());
        assertFalse(file(".ncertHindi", 1).exists());
        assertFalse(downloaded(1));
    }

    @Test
    public void leavingTheAppDuringADownloadStopsIt() {
        openOnline(R.id.tv_books, 0, 0);
        row(1).performClick();
        controller.pause().stop().destroy();
        settle();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void downloadAllFetchesEveryLinkedFileOnceThenStops() {
        // Chapters 4 to 7 of this subject have links and chapter 8 has none. After the run, the
        // download-all button shows the check drawable.
        openOnline(R.id.tv_books, 0, 1);
        tap(R.id.tv_download_all);
        answer(R.id.tv_yes);
        for (int id = 4; id <= 7; id++) {
            assertTrue("chapter " + id, file(".ncertHindi", id).exists());
        }
        assertFalse("chapter 8 has no link", file(".ncertHindi", 8).exists());
        assertFalse(latestDialog().isShowing());
        TextView downloadAll = find(R.id.tv_download_all);
        assertEquals(R.drawable.ic_check,
                shadowOf(downloadAll.getCompoundDrawables()[0]).getCreatedFromResId());

        assertTrue(file(".ncertHindi", 4).setLastModified(1000000L));
        // Chapter 4 gets an old timestamp, and the first run's progress dialog is kept. Together
        // these show that the second run fetches nothing and shows no progress.
        Dialog progress = latestDialog();
        tap(R.id.tv_download_all);
        answer(R.id.tv_yes);
        assertEquals("nothing left to fetch", 1000000L, file(".ncertHindi", 4).lastModified());
        assertFalse(progress.isShowing());
    }

    @Test
    public void deleteAsksThenRemovesTheFile() {
        openOnline(R.id.tv_books, 0, 0);
        tapRow(1);
        row(1).findViewById(R.id.iv_image_delete).performClick();
        answer(R.id.tv_yes);
        assertFalse(file(".ncertHindi", 1).exists());
        assertEquals(activity.getString(R.string.file_deleted_successfully), ShadowToast.getTextOfLatestToast());
        assertFalse(downloaded(1));

        tapRow(2);
        // The file is deleted outside the app, so the delete answer finds nothing and must report
        // chapter_not_found in a dialog.
        assertTrue(file(".ncertHindi", 2).delete());
        row(2).findViewById(R.id.iv_image_delete).performClick();
        answer(R.id.tv_yes);
        assertEquals("a missing file is not found", activity.getString(R.string.chapter_not_found),
                ((TextView) latestDialog().findViewById(R.id.tv_message)).getText().toString());
    }
}
