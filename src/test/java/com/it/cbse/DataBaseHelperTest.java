/*
 * Checks DataBaseHelper on the app's content under Robolectric. Each test first runs
 * createDataBase, which must leave a decrypted cbse_database_v1.0.3.db in the app's database
 * folder, and then opens that database for each query. The tests pin three things: the file is
 * decrypted only when it is missing, a failed decryption removes the file, and the list queries
 * apply their filters and counts.
 */
package com.it.cbse;

import android.content.Context;

import com.it.cbse.dao.DataBaseHelper;
import com.it.cbse.pojo.ClassDto;
import com.it.cbse.pojo.SubjectDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The content database: decrypted once, and the counts and link filters of its queries. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private Context context;
    private DataBaseHelper dbh;

    @Before
    public void decrypt() throws IOException {
        context = RuntimeEnvironment.getApplication();
        dbh = new DataBaseHelper(context);
        dbh.createDataBase();
    }

    /**
     * Every query in these tests goes through here, so openDataBase is called again on the same
     * helper before each one.
     */
    private DataBaseHelper open() {
        dbh.openDataBase();
        return dbh;
    }

    @Test
    public void decryptsTheAssetOnFirstStartOnly() throws IOException {
        File db = context.getDatabasePath("cbse_database_v1.0.3.db");
        List<ClassDto> classes = open().getAllClasses();
        assertEquals("newest first", "10", classes.get(0).getId());
        assertEquals(3, classes.size());

        // The file gets a fixed old timestamp of 1000000 ms. A second createDataBase that rewrote
        // the file would change it, so an equal value shows the existing file was kept.
        assertTrue(db.setLastModified(1000000L));
        new DataBaseHelper(context).createDataBase();
        assertEquals(1000000L, db.lastModified());
    }

    @Test
    public void aFailedDecryptionLeavesNoFileSoTheNextStartDecryptsAgain() throws IOException {
        File db = context.getDatabasePath("cbse_database_v1.0.3.db");
        // The file made by @Before is deleted so that the wrong key below meets no file. That
        // attempt must leave no file behind, and the next createDataBase with the right key then
        // decrypts the 3 classes.
        assertTrue(db.delete());
        new DataBaseHelper(context) {
            @Override
            public String getEncryptionKey() {
                return "not the key";
            }
        }.createDataBase();
        assertFalse(db.exists());

        new DataBaseHelper(context).createDataBase();
        assertEquals(3, open().getAllClasses().size());
    }

    @Test
    public void classCountsCountEveryLinkThatIsNotNull() {
        // Here class 9 comes first, whereas getAllClasses puts 10 first. Index 1 of the solution
        // counts is class 10, with 3.
        List<ClassDto> notes = open().getAllClassesWithCount("notes");
        assertEquals("class 8 has no notes", 2, notes.size());
        assertEquals("9", notes.get(0).getId());
        assertEquals(2, notes.get(0).getCount());
        assertEquals(3, open().getAllClassesWithCount("solution").get(1).getCount());
    }

    @Test
    public void subjectsWithoutChaptersAreLeftOut() {
        List<SubjectDto> subjects = open().getAllSubjects("10");
        assertEquals(2, subjects.size());
        assertEquals("Science", subjects.get(1).getSubjectName());
    }

    @Test
    public void solutionListsKeepOnlyUsableLinks() {
        List<SubjectDto> subjects = open().getAllSubjects("10");
        List<SubjectDto> notes = open().getAllSolutionList(subjects, "notes", "10");
        assertEquals("empty, NULL and \"null\" links are dropped", 1, notes.size());
        assertEquals(1, notes.get(0).getCount());
        assertEquals("notes10m1", notes.get(0).getChapterList().get(0).getNotesLink());

        List<SubjectDto> solutions = open().getAllSolutionList(subjects, "solution", "10");
        assertEquals(2, solutions.get(0).getCount());
        assertEquals("another type adds no chapters", 0, open().getAllSolutionList(subjects, "books", "10").size());
    }
}
