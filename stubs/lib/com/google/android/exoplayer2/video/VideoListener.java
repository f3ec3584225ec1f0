/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.video.VideoListener (not served by any registry; no media is loaded or decoded here): video size callbacks (default methods, as in the
 * library). Nothing is decoded, so the stand-in player never learns a video size to report.
 */
package com.google.android.exoplayer2.video;

public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onSurfaceSizeChanged(int width, int height) {
    }
}
