/*
 * Keeps the view ids the two permission dialogs look up, as constants read from R, one group per
 * dialog layout.
 */
package app.ui.res2;

import com.obdera.gdjianli.R;

/**
 * View ids looked up by the permission dialogs (PermissionHelper.showConfirmDialog and
 * showMessageDialog).
 *
 */
public final class ViewIds {
    // permission_view_dialog_confirm (LayoutIds.confirmLayout)
    public static final int confirmContentText = R.id.permission_confirm_content;
    public static final int confirmTitleText = R.id.permission_confirm_title;
    public static final int confirmCloseImage = R.id.permission_confirm_close;
    public static final int confirmKnowButton = R.id.permission_confirm_know;

    // permission_view_dialog_message (LayoutIds.messageLayout)
    public static final int messageContentText = R.id.permission_message_content;
    public static final int messageTitleText = R.id.permission_message_title;
    /**
     * The message dialog has confirm and cancel buttons, while the confirm dialog above has a
     * close image and a single know button.
     */
    public static final int messageConfirmButton = R.id.permission_message_confirm;
    public static final int messageCancelButton = R.id.permission_message_cancel;
}
