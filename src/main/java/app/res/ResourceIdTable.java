package app.res;

/**
 * All fields are compile-time constants inlined into callers; rebuild callers after changing any
 * value.
 */
public final class ResourceIdTable {
    public static final int firstResId = 2131755008;
    public static final int secondResId = 2131755009;
    public static final int thirdResId = 2131755095;
    public static final int fourthResId = 2131755096;
}
