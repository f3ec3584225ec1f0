/*
 * Three string resource identifiers, set in a static block, so they are not compile-time constants
 * and are not inlined into callers.
 */
package app.core3;

/**
 * 字符串资源 ID
 */
public final class StringIds {
    public static final int resIdFirst;
    public static final int resIdSecond;
    public static final int resIdThird;

    static {
        resIdFirst =  2131755288;
        resIdSecond =  2131755289;
        resIdThird =  2131755461;
    }
}
