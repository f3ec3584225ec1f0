package app.base.web.bridge;

import android.content.Context;

import com.obdera.baseui.activity.BaseApplication;

/**
 * Tells whether a web view runs inside this app's own process (its application is the app's
 * BaseApplication) rather than in a host that only borrows the web component. Pages get client
 * status 7 (app) or 1 (other) in the user agent.
 */
public class ClientUtil {

    public static boolean isApp(Context context) {
        return context != null && context.getApplicationContext() instanceof BaseApplication;
    }
}
