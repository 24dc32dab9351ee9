// Stand-in for the PDF view's on-load listener (com.github.barteksc.pdfviewer.b.c).
package com.github.barteksc.pdfviewer.b;

public interface c {
    void a(int nbPages);
}
