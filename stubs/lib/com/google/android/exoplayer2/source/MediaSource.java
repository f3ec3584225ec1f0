/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource (not served by any registry; no media is loaded or decoded here): what SimpleExoPlayer.prepare takes, with the address it reads.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {

    /** The medium's address (stand-in only: what the player reads the length of). */
    android.net.Uri getUri();
}
