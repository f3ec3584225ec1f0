/*
 * Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.listener.OnErrorListener (not served by any registry):
 * told when PDFView cannot open a document.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
