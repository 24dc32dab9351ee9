// Stand-in for the PDF view's scroll handle (com.github.barteksc.pdfviewer.d.a).
package com.github.barteksc.pdfviewer.d;

public interface a {
}
