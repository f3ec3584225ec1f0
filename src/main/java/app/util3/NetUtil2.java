/*
 * Reports whether the device has a connected active network, read through ConnectivityManager;
 * isConnected and detectAvailable return the same answer.
 */
package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil2 {

    /**
     * True when there is an active, connected network. A null context gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // The service is looked up on the application context, and a null service gives false
        // instead of throwing.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // No active network gives null, hence false; a network that is still connecting also gives
        // false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean detectAvailable(Context context) {
        return isNetworkAvailable(context);
    }
}
