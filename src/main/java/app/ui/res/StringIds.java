package app.ui.res;

import com.obdera.gdjianli.R;

/**
 * String resource ids of EListView's last-refresh text.
 */
public final class StringIds {
    public static final int neverUpdated = R.string.baseui_never_updated;
    public static final int timeError = R.string.baseui_time_error;
    public static final int updatedJustNow = R.string.baseui_updated_just_now;
    /**
     * Takes one argument, the count with its unit, e.g. "5分钟".
     */
    public static final int updatedAgo = R.string.baseui_updated_ago;
}
