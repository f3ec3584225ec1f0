package com.obdera.accmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (see README): the app as its host starts it. Robolectric creates the Application from the manifest,
 * then the Activity of the MAIN/LAUNCHER Intent; each Activity it starts is followed in turn, and for each screen reached
 * its class and the texts it shows are printed. The run ends at the first failure, printing it.
 * Not part of the test suite (surefire does not pick up *Run classes); run it with -Dtest=LauncherRun.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    private static final int MAX_SCREENS = 12;

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; next != null && i < MAX_SCREENS; i++) {
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            if (name == null) {
                System.out.println("[start] ends: an Intent with no component: " + next);
                return;
            }
            Activity activity;
            try {
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            } catch (Throwable t) {
                System.out.println("[start] ends at " + name + ": " + t);
                t.printStackTrace(System.out);
                return;
            }
            System.out.println("[screen] " + name);
            printTexts(activity.getWindow().getDecorView(), "  ");
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                System.out.println("[start] " + name + (activity.isFinishing() ? " finished" : " stays") + " and starts nothing more");
            }
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + "\"" + text + "\"");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
