package app.res;

import com.obdera.gdjianli.R;

/**
 * Strings of the web view client (X5WebViewClient) for WeChat links.
 */
public final class StringRes {
    public static final int wx_not_installed = R.string.wx_not_installed;
    public static final int wx_version_too_low = R.string.wx_version_too_low;
}
