package app.core.main.login.support;

import android.content.Intent;

/**
 * An activity result handed on over EventBus (tag "activityresult_callback") to a view that is not
 * itself an Activity, such as the third-party login view, so it can pass it to the login SDK.
 */
public class ActivityResultEvent {

    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
