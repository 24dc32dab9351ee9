// Stand-in for the PDF view's scroll handle.
package com.github.barteksc.pdfviewer.scroll;

/**
 * This declares none of the library's methods.
 */
public interface ScrollHandle {
}
