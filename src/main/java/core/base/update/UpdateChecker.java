package core.base.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Locale;

import app.update.UpdateManager;

/**
 * Checks for a new app version through app.update.UpdateManager, which requests the version
 * info and shows the update dialog, and reports its status messages to an UpdateCallback.
 */
public class UpdateChecker {

    /**
     * UpdateManager status: an update was found or is forced.
     */
    public static final int MSG_UPDATE_AVAILABLE = 7;

    /**
     * UpdateManager status: nothing to update, the request failed or the dialog was closed.
     */
    public static final int MSG_UPDATE_CHECKED = 8;

    public final Context context;
    public final String source;
    public UpdateManager updateManager;

    /**
     * source names the calling screen ("setting", "splash"). UpdateManager compares it with the
     * upper-case names "SETTING" and "SPLASH", so it is passed on in upper case.
     */
    public UpdateChecker(Context context, String source) {
        this.context = context;
        this.source = source == null ? "" : source.toUpperCase(Locale.ROOT);
    }

    public void check(final UpdateCallback callback) {
        Handler statusHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (callback == null) {
                    return true;
                }
                if (msg.what == MSG_UPDATE_AVAILABLE) {
                    callback.onUpdateAvailable();
                } else if (msg.what == MSG_UPDATE_CHECKED) {
                    callback.onUpdateChecked();
                }
                return true;
            }
        });
        updateManager = new UpdateManager(context, statusHandler, source);
        updateManager.checkUpdate();
    }
}
