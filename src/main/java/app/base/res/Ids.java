package app.base.res;

import com.obdera.gdjianli.R;

/**
 * View ids of the web widgets: the full-screen video holder of a page hosting an X5WebView, and
 * the views of the progress web view (Layouts.progress_web_view).
 */
public final class Ids {
    public static final int video_container = R.id.video_container;
    public static final int web_view = R.id.web_view;
    public static final int progress_bar = R.id.progress_bar;
    public static final int loading_view = R.id.loading_view;
}
