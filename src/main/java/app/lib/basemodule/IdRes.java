package app.lib.basemodule;

import com.obdera.gdjianli.R;

/**
 * View ids of the QR scan screen (R.layout.basemodule_capture) looked up by CaptureActivity.
 */
public final class IdRes {
    public static final int SURFACE_VIEW = R.id.basemodule_preview_view;
    public static final int VIEWFINDER_VIEW = R.id.basemodule_viewfinder_view;
    public static final int TITLE_VIEW = R.id.basemodule_scan_title;
    public static final int HINT_VIEW = R.id.basemodule_scan_hint;
}
