/*
 * A first tap downloads chapter 1 and a second tap opens it in PdfReaderFragment, titled "number -
 * name". The pager must hold one page per PDF page, counted from the file under Robolectric, and
 * back must return to the chapter list.
 */
package com.it.cbse;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A downloaded chapter opens in the reader, titled with the chapter, a page per page. */
public class ReaderTest extends AppTest {

    @Test
    public void aDownloadedChapterOpensInTheReader() {
        start(true);
        tap(R.id.rl_continue);
        openChapters(0, 0);
        tapRow(1);
        tapRow(1);
        assertTrue(page() instanceof PdfReaderFragment);
        TextView title = page().getView().findViewById(R.id.tv_title);
        assertEquals("1 - Real Numbers", title.getText().toString());
        assertEquals(2, ((ViewPager) find(R.id.view_pager)).getAdapter().getCount());

        back();
        assertTrue(page() instanceof ChapterPage);
    }
}
