/*
 * Keeps the string resource ids of the HTTP capture screens as constants read from R: three screen
 * titles, a cleared tip and a disconnected message.
 */
package app.resid;

import com.obdera.gdjianli.R;

/**
 * Texts of the HTTP capture screens.
 */
public final class HttpCaptureStrings {

    public static final int homeTitle = R.string.capture_home_title;
    public static final int detailTitle = R.string.capture_detail_title;
    public static final int jsonTitle = R.string.capture_json_title;
    public static final int clearedTip = R.string.capture_cleared_tip;
    public static final int network_disconnected = R.string.capture_network_disconnected;

    private HttpCaptureStrings() {
    }
}
