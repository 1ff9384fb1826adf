/*
 * Taps through the browse lists as a user would, from classes to subjects to chapters. At each
 * level it checks the page type, the title and the row texts against the fixed test content. The
 * books tab lists every class, while the notes and solution tabs keep only entries that have a
 * link of their type and show how many.
 */
package com.it.cbse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Classes, subjects and chapters of the books, notes and solutions. */
public class BrowseTest extends AppTest {

    /**
     * Read after each tap to tell which subject or chapter list is showing.
     */
    private String title() {
        return ((TextView) find(R.id.tv_title)).getText().toString();
    }

    @Test
    public void booksListClassesSubjectsAndChapters() {
        // Each row shows the roman numeral, then the label. X at row 0 and VIII at row 2 pin the
        // newest-first order.
        start(false);
        assertEquals(3, rowCount());
        assertEquals(Arrays.asList("X", "Class 10"), texts(row(0)));
        assertEquals(Arrays.asList("VIII", "Class 8"), texts(row(2)));

        tapRow(0);
        assertTrue(page() instanceof SubjectPage);
        assertEquals("Class 10- Subjects", title());
        assertEquals("English has no chapters", 2, rowCount());
        assertEquals(Arrays.asList("Mathematics"), texts(row(0)));

        tapRow(1);
        assertTrue(page() instanceof ChapterPage);
        assertEquals("Science", title());
        assertEquals("offline there are no ad rows", 5, rowCount());
        assertEquals(Arrays.asList("1", "Chemical Reactions"), texts(row(0)));
    }

    @Test
    public void notesListOnlyClassesSubjectsAndChaptersWithNotes() {
        start(false);
        // Class 8 has no notes, so two rows remain. The count label has two spaces and must match
        // exactly.
        tap(R.id.tv_notes);
        assertEquals(2, rowCount());
        assertEquals(Arrays.asList("IX", "Class 9", "Notes  (2)"), texts(row(0)));
        assertEquals(Arrays.asList("X", "Class 10", "Notes  (2)"), texts(row(1)));

        tapRow(0);
        assertEquals("Mathematics of class 9 has no notes", 1, rowCount());
        assertEquals(Arrays.asList("Science", "Notes 2"), texts(row(0)));

        tapRow(0);
        // Once subjects are filtered, this list no longer lines up with the class's full subject
        // list, so the title must come from the tapped row.
        assertEquals("the subject's own name, not the first subject's", "Science", title());
        assertEquals(2, rowCount());
        assertEquals(Arrays.asList("1", "Matter Notes"), texts(row(0)));
    }

    @Test
    public void notesChaptersStayTheSameAfterMoreAppsAndBack() {
        // Online, an ad row sits at 0, so the first note is at row 1. The list must come back
        // unchanged after the more-apps screen.
        openOnline(R.id.tv_notes, 0, 0);
        tap(R.id.iv_more);
        back();
        assertTrue(page() instanceof ChapterPage);
        assertEquals("an ad row, then the two notes", 3, rowCount());
        assertEquals(Arrays.asList("1", "Matter Notes"), texts(row(1)));
    }

    @Test
    public void aVideoSubjectTappedOnlineKeepsItsPage() {
        start(true);
        tap(R.id.rl_continue);
        Bundle videos = new Bundle();
        videos.putString("type", "video");
        videos.putString("classId", "10");
        Fragment subjects = new SubjectPage();
        subjects.setArguments(videos);
        ((HomePage) page()).replaceFragmentWithBack(subjects, "SubjectPage");
        settle();
        tapRow(0);
        assertTrue(page() instanceof SubjectPage);
    }

    @Test
    public void solutionsShowTheirCountsAndUsableLinksOnly() {
        start(false);
        tap(R.id.tv_solution);
        assertEquals(Arrays.asList("IX", "Class 9", "Solution  (1)"), texts(row(0)));
        assertEquals(Arrays.asList("X", "Class 10", "Solution  (3)"), texts(row(1)));
        tapRow(1);
        assertEquals(Arrays.asList("Mathematics", "Solution 2"), texts(row(0)));
        tapRow(0);
        assertEquals(Arrays.asList("2", "Polynomials Solutions"), texts(row(1)));
        assertFalse(find(R.id.tv_marquee).getVisibility() == View.VISIBLE);
    }
}
