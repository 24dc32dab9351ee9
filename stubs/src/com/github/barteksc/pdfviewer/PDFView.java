// Stand-in for the PDF viewer's view, a renderer: a plain view that counts a file's pages and draws none.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.shockwave.pdfium.a.a_2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A configurator for loading the file. */
    public a a(File file) {
        return new a(file);
    }

    // Zoom and move: nothing is drawn, so these have no effect here.
    public void setMinZoom(float minZoom) { }

    public void setMidZoom(float midZoom) { }

    public void setMaxZoom(float maxZoom) { }

    public void a(float zoom) { }

    public void a(float offsetX, float offsetY) { }

    /** The document's metadata: none is read here. */
    public Map<String, String> getDocumentMeta() { return Collections.emptyMap(); }

    /** The document's bookmarks: none are read here. */
    public List<a_2> getTableOfContents() { return new ArrayList<a_2>(); }

    /** Loads a file; the display settings are kept by nothing, as nothing is drawn. */
    public class a {
        private final File file;
        private com.github.barteksc.pdfviewer.b.c onLoad;
        private com.github.barteksc.pdfviewer.b.d onPageChange;

        a(File file) { this.file = file; }

        public a a(int... pages) { return this; }

        public a a(boolean enableSwipe) { return this; }

        public a b(boolean swipeHorizontal) { return this; }

        public a c(boolean enableDoubleTap) { return this; }

        public a d(boolean enableAnnotationRendering) { return this; }

        public a a(int defaultPage) { return this; }

        public a a(String password) { return this; }

        public a a(com.github.barteksc.pdfviewer.d.a scrollHandle) { return this; }

        public a a(com.github.barteksc.pdfviewer.b.c onLoad) { this.onLoad = onLoad; return this; }

        public a a(com.github.barteksc.pdfviewer.b.d onPageChange) { this.onPageChange = onPageChange; return this; }

        /**
         * Reads the file and counts its page objects, then on the main thread gives the count to the
         * load listener and page 0 to the page listener. A file that cannot be read calls neither.
         */
        public void a() {
            final int pages;
            try {
                Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                int n = 0;
                while (m.find()) n++;
                pages = n;
            } catch (IOException e) {
                Log.e("PDFView", "cannot read " + file, e);
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (onLoad != null) onLoad.a(pages);
                    if (onPageChange != null) onPageChange.a(0, pages);
                }
            });
        }
    }
}
