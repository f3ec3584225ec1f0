/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.PlaybackParameters (not served by any registry; no media is loaded or decoded here): playback speed and pitch.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);

    public final float speed;
    public final float pitch;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
