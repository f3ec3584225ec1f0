/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Timeline (not served by any registry; no media is loaded or decoded here): only the type Player.EventListener.onTimelineChanged takes.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
