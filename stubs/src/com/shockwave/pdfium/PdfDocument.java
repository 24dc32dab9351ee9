// Stand-in for the PDF renderer's document: its metadata and its bookmarks (table-of-contents entries).
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    /** The document's metadata: none is read here. */
    public static class Meta {
    }

    public static class Bookmark {
        private final String title;
        private final long page;
        private final List<Bookmark> children = new ArrayList<Bookmark>();

        /**
         * The library's Bookmark has no constructor like this one.
         */
        public Bookmark(String title, long page) {
            this.title = title;
            this.page = page;
        }

        public List<Bookmark> getChildren() {
            return children;
        }

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public String getTitle() {
            return title;
        }

        public long getPageIdx() {
            return page;
        }
    }
}
