/*
 * Turns an implicit service intent into an explicit one. It asks the package manager which service
 * answers the intent, then copies the intent with that component set; AudioManager2.bindService
 * relies on it.
 */
package app.player.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

public class IntentResolver {
    public static Intent toExplicitIntent(Context context, Intent intent) {
        // Only the single best match is used, and null is returned when no service matches.
        ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
        if (resolveInfo == null) {
            return null;
        }
        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
        String packageName = serviceInfo.packageName;
        String className = serviceInfo.name;
        ComponentName componentName = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(intent);
        explicitIntent.setComponent(componentName);
        return explicitIntent;
    }
}
