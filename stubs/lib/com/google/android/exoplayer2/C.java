/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.C (not served by any registry; no media is loaded or decoded here): the constants the app reads, with the library's values.
 */
package com.google.android.exoplayer2;

public final class C {
    /** A time or duration that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
