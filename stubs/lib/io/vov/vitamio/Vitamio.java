/*
 * Stand-in for Vitamio's io.vov.vitamio.Vitamio (not served by any registry; the native decoder libraries it unpacks
 * are not rebuilt here). The stand-in MediaPlayer is plain Java and needs no native libraries, so it is always ready.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    private Vitamio() {
    }

    public static boolean isInitialized(Context context) {
        return true;
    }
}
