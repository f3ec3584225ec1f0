/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.DefaultRenderersFactory (not served by any registry; no media is loaded or decoded here): only taken by ExoPlayerFactory.newSimpleInstance.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
