/*
 * Keeps the view ids the base screens, the web activity, the exit dialog and the list header look
 * up, as constants read from R and grouped by layout.
 */
package app.ui.res;

import com.obdera.gdjianli.R;

/**
 * View ids looked up by the base activities, BaseFragment, BaseWebActivity, ExitDialog and
 * EListView.
 */
public final class ResIds {
    // baseui_base_container
    public static final int titleBarContainer = R.id.baseui_title_bar_container;
    /**
     * titleContainer reads the same id as titleBarContainer, so both names find one view; changing
     * one of the two assignments splits them apart.
     */
    public static final int titleContainer = R.id.baseui_title_bar_container;
    public static final int contentContainer = R.id.baseui_content_container;

    // baseui_web_activity
    public static final int webRootLayout = R.id.baseui_web_root;
    public static final int progressBar = R.id.baseui_web_progress;
    public static final int backButton = R.id.baseui_web_back;
    public static final int titleText = R.id.baseui_web_title;
    public static final int subtitleText = R.id.baseui_web_subtitle;
    public static final int errorLayout = R.id.baseui_web_error;
    public static final int rightText = R.id.baseui_web_right_text;
    public static final int retryButton = R.id.baseui_web_retry;
    public static final int webView = R.id.baseui_web_view;
    public static final int closeButton = R.id.baseui_web_close;

    // baseui_exit_dialog
    public static final int exitTitle = R.id.baseui_exit_title;
    public static final int exitContent = R.id.baseui_exit_content;
    public static final int exitConfirm = R.id.baseui_exit_confirm;
    public static final int exitCancel = R.id.baseui_exit_cancel;
    public static final int exitDivider = R.id.baseui_exit_divider;

    // EListView's pull-to-refresh header (XListViewHeader)
    public static final int headerContent = R.id.baseui_xlistview_header_content;
    public static final int headerTime = R.id.baseui_xlistview_header_time;
}
