package app.base.res;

import com.obdera.gdjianli.R;

/**
 * Layouts of the web widgets.
 */
public final class Layouts {
    /**
     * X5ProgressWebView: web_view, progress_bar, loading_view.
     */
    public static final int progress_web_view = R.layout.progress_web_view;
}
