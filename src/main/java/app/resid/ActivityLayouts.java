package app.resid;

import com.obdera.gdjianli.R;

/**
 * Layouts of the HTTP capture screens: the shared title part (activity_base), each screen's own
 * part, and one row of the capture list.
 */
public final class ActivityLayouts {

    public static final int activity_base = R.layout.http_capture_base;
    public static final int httpCaptureHome = R.layout.http_capture_home;
    public static final int httpCaptureList = R.layout.http_capture_list;
    public static final int httpCaptureDetail = R.layout.http_capture_detail;
    public static final int httpCaptureJson = R.layout.http_capture_json;
    public static final int listItem = R.layout.http_capture_list_item;

    private ActivityLayouts() {
    }
}
