/*
 * Keeps the view ids of the HTTP capture layouts as constants read from R, grouped by the layout
 * part that holds each view, as the group comments name them.
 */
package app.resid;

import com.obdera.gdjianli.R;

/**
 * View ids of the HTTP capture layouts (see ActivityLayouts).
 */
public final class HttpCaptureViewIds {

    // title part
    public static final int subtitle = R.id.capture_subtitle;
    public static final int action_button = R.id.capture_action_button;
    /**
     * title, subtitle and action_button sit in the title part shared by the capture screens, so
     * each screen can find them under these same ids.
     */
    public static final int title = R.id.capture_title;
    // home
    public static final int statusText = R.id.capture_status_text;
    public static final int listButton = R.id.capture_list_button;
    public static final int clearButton = R.id.capture_clear_button;
    public static final int captureSwitch = R.id.capture_switch;
    // detail
    public static final int urlText = R.id.capture_url_text;
    public static final int requestText = R.id.capture_request_text;
    public static final int responseText = R.id.capture_response_text;
    // json
    public static final int jsonViewer = R.id.capture_json_viewer;
    // list
    public static final int searchView = R.id.capture_search_view;
    public static final int recyclerView = R.id.capture_recycler_view;
    // list row
    public static final int container = R.id.capture_container;
    public static final int time = R.id.capture_time;
    public static final int author = R.id.capture_author;
    public static final int count = R.id.capture_count;

    /**
     * The private constructor stops the class from being instantiated outside itself; it only
     * carries constants.
     */
    private HttpCaptureViewIds() {
    }
}
