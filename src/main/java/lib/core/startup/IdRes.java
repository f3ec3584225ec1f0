package lib.core.startup;

import com.obdera.gdjianli.R;

/**
 * View ids of the update dialog layout (res.LayoutRes.layoutId): the message, the close icon, the
 * update button and the version line, in the order the update dialogs look them up.
 */
public final class IdRes {
    public static final int updateTitle = R.id.update_title;
    public static final int updateIcon = R.id.update_icon;
    public static final int updateContent = R.id.update_content;
    public static final int updateAction = R.id.update_action;
}
