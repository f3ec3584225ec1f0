/*
 * Holds two drawable resource ids as compile-time int constants.
 */
package app.res.ids;

public final class DrawableIds {
    public static final int first = 2131230835;
    public static final int second = 2131231359;
}
