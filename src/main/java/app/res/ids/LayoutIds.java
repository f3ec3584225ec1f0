/*
 * Holds one layout resource id as a compile-time int constant.
 */
package app.res.ids;

public final class LayoutIds {
    public static final int layout= 2131427360;

}
