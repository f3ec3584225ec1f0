/*
 * Each override passes its arguments unchanged, plus the core's view, to the X5WebView method of
 * the same name. Where the callback has a result, it returns the web view's result. So whether a
 * touch is consumed or a scroll is clamped is decided by the web view alone.
 */
package app.base.web.bridge;

import android.view.MotionEvent;
import android.view.View;

import com.obdera.web.widget.X5WebView;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

/**
 * Hands the X5 core's scroll and touch callbacks to the web view's own handlers (the X5WebView
 * methods that take the core's view as last argument), which pass them on to the core's defaults.
 */
public class X5ClientExtension extends ProxyWebViewClientExtension {

    /**
     * Fixed at construction; all seven forwarded callbacks go to this one web view.
     */
    public final X5WebView webView;

    public X5ClientExtension(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        webView.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        // l and t are the new scroll offsets and oldl and oldt the previous ones, as in
        // View.onScrollChanged.
        webView.onScrollChanged(l, t, oldl, oldt, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        // The returned flag tells the core whether the web view consumed the event.
        return webView.onTouchEvent(event, view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                boolean isTouchEvent, View view) {
        // The scroll ranges and over-scroll limits are passed through untouched, so the web view
        // decides how far the page may over-scroll.
        return webView.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }

    @Override
    public void computeScroll(View view) {
        webView.computeScroll(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        return webView.dispatchTouchEvent(event, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event, View view) {
        // As with Android's onInterceptTouchEvent, a true result means the web view takes over the
        // rest of the gesture.
        return webView.onInterceptTouchEvent(event, view);
    }
}
