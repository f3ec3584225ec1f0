/*
 * Passes an activity result to the Tencent SDK together with the shared share listener. For
 * request code 10100 with result code 10103, 10104 or 11103, it also calls handleResultData with
 * the same listener.
 */
package app.share;

import android.content.Intent;

import com.tencent.tauth.Tencent;

public class ShareResultHandler {

    public static void handleActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (ShareListenerHolder.getListener() == null) {
            return;
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareListenerHolder.getListener());
        if (requestCode == 10100) {
            if (resultCode == 10103
                    || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, ShareListenerHolder.getListener());
            }
        }
    }


}
