/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlaybackException (not served by any registry; no media is loaded or decoded here): the error type Player.EventListener.onPlayerError takes,
 * with the fields the app reads. The stand-in player never fails, so nothing makes one.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public final int type;
    public final int rendererIndex;

    private ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }
}
