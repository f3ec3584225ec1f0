/*
 * Picks a theme color from the application's domain suffix and keeps it as a parsed color int.
 */
package res.theme;

import android.graphics.Color;

import com.obdera.framework.BaseVolleyApplication;

public class ThemeColorHelper {
    /**
     * Computed once, when the class is first initialized, so a later change to the domain suffix
     * does not update it; callers that need the current choice must call themeColorHex again.
     */
    public static int themeColor = Color.parseColor(themeColorHex());

    public static String themeColorHex() {
        String name = "#0099ff";
        if (BaseVolleyApplication.domainSuffix != "@alpha.example") {
            if (BaseVolleyApplication.domainSuffix.equals("@beta.example")) {
                name = "#ff3333";
            } else if (BaseVolleyApplication.domainSuffix.equals("@gamma.example")) {
                name = "#33cccc";
            } else if (BaseVolleyApplication.domainSuffix.equals("@delta.example")) {
                name = "#ff962c";
            } else if (BaseVolleyApplication.domainSuffix.equals("@epsilon.example")) {
                name = "#66cc33";
            } else if (BaseVolleyApplication.domainSuffix.equals("@zeta.example")) {
                name = "#58b530";
            } else if (BaseVolleyApplication.domainSuffix.equals("@eta.example")) {
                name = "#3399ff";
            } else if (BaseVolleyApplication.domainSuffix.equals("@theta.example")) {
                name = "#9966ff";
            } else if (BaseVolleyApplication.domainSuffix.equals("@iota.example")) {
                name = "#21b5db";
            }
        }
        return name;
    }
}
