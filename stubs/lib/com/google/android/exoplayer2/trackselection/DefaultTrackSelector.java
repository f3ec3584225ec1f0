/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.DefaultTrackSelector (not served by any registry; no media is loaded or decoded here): only taken by ExoPlayerFactory.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
