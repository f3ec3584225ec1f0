/*
 * Stand-in for the TBS SDK's document reader com.tencent.smtt.sdk.TbsReaderView (a renderer). The served tbssdk 44286
 * refuses to build it here ("Current SDK not support TbsReaderView": the reader comes with the X5 core, which cannot be
 * had), so this plain view takes its place, ahead of the jar's class: preOpen answers true for PDF files, which openFile
 * shows with the pdfviewer stand-in (Android's PdfRenderer), and false for other types, so the caller takes its own
 * fallback. The callback is kept and never called.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;
    private PDFView pdfView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** True for the types this reader shows: "pdf". */
    public boolean preOpen(String type, boolean downloadPlugin) {
        return "pdf".equalsIgnoreCase(type);
    }

    /** Shows the file at the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        onStop();
        pdfView = new PDFView(getContext(), null);
        addView(pdfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pdfView.fromFile(new File(bundle.getString("filePath"))).load();
    }

    /** Closes the file shown. */
    public void onStop() {
        if (pdfView != null) {
            pdfView.recycle();
            removeView(pdfView);
            pdfView = null;
        }
    }
}
