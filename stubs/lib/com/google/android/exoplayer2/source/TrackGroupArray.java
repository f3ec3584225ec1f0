/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.TrackGroupArray (not served by any registry; no media is loaded or decoded here): only the type Player.EventListener.onTracksChanged takes.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
