/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource (not served by any registry; no media is loaded or decoded here): what SimpleExoPlayer.prepare takes.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
