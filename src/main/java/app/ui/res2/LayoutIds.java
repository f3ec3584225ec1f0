package app.ui.res2;

/**
 * Layout resource ids used by the permission dialogs.
 *
 */
public final class LayoutIds {
    /**
     * Default message layout id.
     */
    public static final int messageLayout = 2131427633;

    /**
     * Default confirmation layout id.
     */
    public static final int confirmLayout = 2131427638;
}
