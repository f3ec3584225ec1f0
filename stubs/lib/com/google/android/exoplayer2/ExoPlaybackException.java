/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlaybackException (not served by any registry; no media is loaded or decoded here): the error type Player.EventListener.onPlayerError takes,
 * with the fields the app reads. The stand-in player makes one when the medium cannot be read (TYPE_SOURCE).
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public final int type;
    public final int rendererIndex;

    private ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }

    public static ExoPlaybackException createForSource(java.io.IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause, -1);
    }
}
