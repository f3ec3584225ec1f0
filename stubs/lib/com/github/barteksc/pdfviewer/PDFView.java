/*
 * Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (not served by any registry; its renderer,
 * scrolling and zooming are not rebuilt here). A plain View: fromFile(file)...load() opens the file with Android's
 * PdfRenderer on the main thread's queue, then reports loadComplete(pageCount) and onPageChanged(defaultPage, pageCount),
 * or onError(t) when the file cannot be opened; onDraw renders that one page to a bitmap as wide as the view.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

public class PDFView extends View {

    private PdfRenderer renderer;
    private int currentPage;
    private Bitmap pageBitmap;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Closes the open document, if any. */
    public void recycle() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        pageBitmap = null;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer == null || renderer.getPageCount() == 0 || getWidth() == 0) {
            return;
        }
        if (pageBitmap == null || pageBitmap.getWidth() != getWidth()) {
            PdfRenderer.Page page = renderer.openPage(currentPage);
            int height = Math.max(1, getWidth() * page.getHeight() / Math.max(1, page.getWidth()));
            pageBitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
            pageBitmap.eraseColor(Color.WHITE);
            page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
        }
        canvas.drawBitmap(pageBitmap, 0, 0, null);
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
            PdfRenderer opened;
            ParcelFileDescriptor fd = null;
            try {
                fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                opened = new PdfRenderer(fd);
            } catch (Throwable t) {
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (java.io.IOException ignored) {
                    }
                }
                if (onErrorListener != null) {
                    onErrorListener.onError(t);
                }
                return;
            }
            recycle();
            renderer = opened;
            int pageCount = opened.getPageCount();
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
