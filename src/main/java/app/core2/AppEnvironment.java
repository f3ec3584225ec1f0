/*
 * Static facade over the AppRegistry singleton. It stores the Application under
 * APPLICATION_CONTEXT and reads any value back with an unchecked cast to the caller's type.
 */
package app.core2;

import android.app.Application;
import android.content.Context;

public final class AppEnvironment {

    public static Context getAppContext() {
        // Returns null until setApplication has run.
        return getValue("APPLICATION_CONTEXT");
    }
    public static void setApplication(Application application) {
        AppEnvironment.getRegistry().getValues().put("APPLICATION_CONTEXT", application);
    }

    public static <T> T getValue(Object key) {
        return getRegistry().getValue(key);
    }

    public static AppRegistry getRegistry() {
        return AppRegistry.getInstance();
    }

}
