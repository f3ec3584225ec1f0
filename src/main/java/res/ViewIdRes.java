/*
 * Holds two integer ids, assigned in a static initializer rather than at their declarations, so
 * they are not compile-time constants and callers read them at run time.
 */
package res;

public final class ViewIdRes {
    public static final int firstId;
    public static final int secondId;

    static {
        firstId = 2131165356;
        secondId = 2131165522;
    }
}
