// Stand-in for the PDF viewer's view, a renderer: a plain view that counts a file's pages and draws none.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    /**
     * Pages are counted by matching /Type /Page (and not /Pages) in the raw text, not by parsing
     * the file as the library does.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A configurator for loading the file. */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    // Zoom and move: nothing is drawn, so these have no effect here.
    public void setMinZoom(float minZoom) { }

    public void setMidZoom(float midZoom) { }

    public void setMaxZoom(float maxZoom) { }

    public void zoomTo(float zoom) { }

    public void moveTo(float offsetX, float offsetY) { }

    /** The document's metadata: none is read here. */
    public PdfDocument.Meta getDocumentMeta() { return new PdfDocument.Meta(); }

    /** The document's bookmarks: none are read here. */
    public List<PdfDocument.Bookmark> getTableOfContents() { return new ArrayList<PdfDocument.Bookmark>(); }

    /** Loads a file; the display settings are kept by nothing, as nothing is drawn. */
    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;

        Configurator(File file) { this.file = file; }

        public Configurator pages(int... pages) { return this; }

        public Configurator enableSwipe(boolean enableSwipe) { return this; }

        public Configurator enableDoubletap(boolean enableDoubletap) { return this; }

        public Configurator enableAnnotationRendering(boolean annotationRendering) { return this; }

        public Configurator swipeHorizontal(boolean swipeHorizontal) { return this; }

        /**
         * The default page is ignored here, so the page listener always gets page 0.
         */
        public Configurator defaultPage(int defaultPage) { return this; }

        public Configurator password(String password) { return this; }

        public Configurator scrollHandle(ScrollHandle scrollHandle) { return this; }

        public Configurator onLoad(OnLoadCompleteListener onLoad) { this.onLoad = onLoad; return this; }

        public Configurator onPageChange(OnPageChangeListener onPageChange) { this.onPageChange = onPageChange; return this; }

        /**
         * Reads the file and counts its page objects, then on the main thread gives the count to the
         * load listener and page 0 to the page listener. A file that cannot be read calls neither.
         */
        public void load() {
            final int pages;
            try {
                // The file is read on the calling thread, while the library decodes it in a
                // background task.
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
                    if (onLoad != null) onLoad.loadComplete(pages);
                    if (onPageChange != null) onPageChange.onPageChanged(0, pages);
                }
            });
        }
    }
}
