/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (not served by any registry; no media is loaded or decoded here): with no transfer ever measured, the
 * estimate stays at the library's default initial estimate of 1,000,000 bits per second.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
    private static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;

    public synchronized long getBitrateEstimate() {
        return DEFAULT_INITIAL_BITRATE_ESTIMATE;
    }
}
