/*
 * One style resource identifier, set in a static initializer.
 */
package app.core3;

/**
 * 样式资源 ID
 */
public final class ThemeIds {
    public static final int resIdSingle;

    static {
        resIdSingle = 2131820799;
    }
}
