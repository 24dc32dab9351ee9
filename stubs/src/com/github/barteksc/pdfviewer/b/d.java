// Stand-in for the PDF view's on-page-change listener (com.github.barteksc.pdfviewer.b.d).
package com.github.barteksc.pdfviewer.b;

public interface d {
    void a(int page, int pageCount);
}
