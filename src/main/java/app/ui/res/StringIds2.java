/*
 * Holds the resource id of the loading text as an int constant.
 */
package app.ui.res;

public final class StringIds2 {
    public static final int loadingText = 2131820799;

}
