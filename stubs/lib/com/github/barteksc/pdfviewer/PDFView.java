/*
 * Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (not served by any registry; its renderer,
 * scrolling and zooming are not rebuilt here). A plain View: fromFile(file)...load() reads the file on the main thread's
 * queue and counts its pages from the file itself (its /Type /Page objects), then reports loadComplete(pageCount) and
 * onPageChanged(defaultPage, pageCount), or onError(t) when the file cannot be read, is not a PDF or has no page. It
 * draws no page (no renderer is needed, so it runs where PdfRenderer cannot).
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Forgets the open document, if any. */
    public void recycle() {
        pageCount = 0;
        currentPage = 0;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        /** Taken and ignored: there is no scrolling to show a handle for. */
        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public void load() {
            recycle();
            new Handler(Looper.getMainLooper()).post(this::open);
        }

        private void open() {
            int pages = 0;
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF-")) {
                    throw new IOException("not a PDF file: " + file);
                }
                for (Matcher m = PAGE.matcher(text); m.find(); ) {
                    pages++;
                }
                if (pages == 0) {
                    throw new IOException("no page in " + file);
                }
            } catch (Throwable t) {
                if (onErrorListener != null) {
                    onErrorListener.onError(t);
                }
                return;
            }
            pageCount = pages;
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            invalidate();
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(currentPage, pageCount);
            }
        }
    }
}
