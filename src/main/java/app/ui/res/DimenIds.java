/*
 * Holds three dimension resource ids for the cover flow as compile-time int constants.
 */
package app.ui.res;

public final class DimenIds {

    public static final int coverFlowSpacing = 2131165503;
    public static final int coverFlowReflectionGap = 2131165504;
    public static final int coverFlowItemHeight = 2131165506;
}
