/*
 * Stand-in for TakePhoto's com.jph.takephoto.uitl.TConstant (the TakePhoto photo library, not served
 * by any registry here). Only the member the app calls: getFileProviderName, which, as in the library,
 * names the FileProvider authority "<package name>.fileprovider" that the camera output file is shared
 * through; the app's manifest must register a FileProvider under that authority.
 */
package com.jph.takephoto.uitl;

import android.content.Context;

public class TConstant {

    private TConstant() {
    }

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
