/*
 * Opens the static file read-only through a ParcelFileDescriptor and a PdfRenderer, then gives a
 * ViewPager an adapter that renders each page into a white bitmap in a new ImageView when the
 * pager asks for it. The renderer and descriptor are kept in fields from onViewCreated until
 * onDestroyView closes them. If opening fails, no adapter is set and both fields stay null.
 */
package com.it.cbse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.cbse.view.ViewDepth;

import java.io.File;
import java.io.IOException;

/**
 * Reads a downloaded PDF: the chapter title over a pager with one rendered image per page.
 * ChapterPage sets the file here before adding the fragment.
 */
public class PdfReaderFragment extends Fragment {
    public static File file;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pdf_reader, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("title"));
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // The descriptor is opened first because the renderer reads the document through it.
            renderer = new PdfRenderer(descriptor);
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here leaves the pager without an adapter and renderer null, which
            // onDestroyView checks for.
            return;
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The true argument makes the pager draw its pages in reverse order, which the
        // transformer's overlap depends on.
        viewPager.setPageTransformer(true, new ViewDepth(0.8f));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return renderer.getPageCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // PdfRenderer allows only one open page at a time, so each page is closed right
                // after rendering, before the pager can ask for the next.
                PdfRenderer.Page page = renderer.openPage(position);
                // The bitmap takes the page size in points, one pixel per point: an A4 page of 595
                // by 842 gives 595 × 842 × 4 = 2,003,960 bytes at ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                // Rendering draws only the page content, and a new bitmap starts transparent, so
                // it is filled with white first.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                ImageView imageView = new ImageView(container.getContext());
                imageView.setImageBitmap(bitmap);
                container.addView(imageView);
                // The view itself is the key object, which is why isViewFromObject compares by
                // identity.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // A null renderer means opening failed and there is nothing to close; the renderer is
            // closed before the descriptor it reads from.
            if (renderer != null) {
                renderer.close();
                descriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
