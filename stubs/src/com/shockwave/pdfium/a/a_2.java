// Stand-in for the PDF renderer's bookmark (com.shockwave.pdfium.a.a_2): one table-of-contents entry.
package com.shockwave.pdfium.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final String title;
    private final long page;
    private final List<a_2> children = new ArrayList<a_2>();

    public a_2(String title, long page) {
        this.title = title;
        this.page = page;
    }

    /** The child entries. */
    public List<a_2> a() {
        return children;
    }

    public boolean b() {
        return !children.isEmpty();
    }

    public String c() {
        return title;
    }

    public long d() {
        return page;
    }
}
