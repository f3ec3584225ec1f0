/*
 * Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle (not served by any registry;
 * the draggable page indicator is not rebuilt here): only what PDFView.Configurator.scrollHandle takes; it shows nothing.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
