// A stand-in for android.graphics.pdf.PdfRenderer under Robolectric, which cannot run the real one
// (its native PDF library is not there). It reads the page count and the page size from the
// file's bytes; pages render blank. Test code only, registered in robolectric.properties.
package com.it.cbse.shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /** A page object; "/Type /Pages" is the page tree, not a page. */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-.\\d]+)\\s+([-.\\d]+)\\s+([-.\\d]+)\\s+([-.\\d]+)\\s*\\]");

    @RealObject private PdfRenderer realRenderer;
    private int pageCount;
    private int width = 612, height = 792; // points; US Letter when the file has no /MediaBox

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // Positional reads, and the stream is not closed: the descriptor stays open and unmoved.
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer bytes = ByteBuffer.allocate((int) channel.size());
        while (bytes.hasRemaining() && channel.read(bytes, bytes.position()) > 0) {
        }
        String text = new String(bytes.array(), 0, bytes.position(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("not a PDF file");
        }
        for (Matcher page = PAGE.matcher(text); page.find(); ) {
            pageCount++;
        }
        Matcher box = MEDIA_BOX.matcher(text); // the first one, for all pages
        if (box.find()) {
            width = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
            height = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
        }
    }

    @Implementation protected int getPageCount() { return pageCount; }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= pageCount) {
            throw new IllegalArgumentException("Invalid page index");
        }
        // There is no check for another page still open, unlike the real renderer, which then
        // throws IllegalStateException.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, ClassParameter.from(
                PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    /**
     * The real renderer owns the descriptor and closes it here.
     */
    @Implementation protected void close() {} // the descriptor is left to its caller
    @Implementation protected void finalize() {} // the real one frees native state

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer document;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            document = Shadow.extract(renderer);
        }

        @Implementation protected int getWidth() { return document.width; }
        @Implementation protected int getHeight() { return document.height; }

        /**
         * The bitmap's config is not checked, unlike the real render, which requires ARGB_8888.
         */
        @Implementation // leaves the bitmap as it is: pages render blank
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {}

        @Implementation protected void close() {}
        @Implementation protected void finalize() {}
    }
}
