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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import standin.StandInServer;

/**
 * The start command (see README): the app as its host starts it. Robolectric creates the Application from the manifest,
 * then the Activity of the MAIN/LAUNCHER Intent; each Activity it starts is followed in turn, and for each screen reached
 * its class and the texts it shows are printed. The run ends at the first failure, printing it. The stand-in server
 * (stubs/server) answers the app's requests: the system property app.server.url points the app's HTTP clients at it.
 * Not part of the test suite (surefire does not pick up *Run classes); run it with -Dtest=LauncherRun.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    private static final int MAX_SCREENS = 12;

    @Test
    public void start() {
        StandInServer server = new StandInServer().start();
        System.setProperty("app.server.url", server.baseUrl());
        System.out.println("[start] stand-in server: " + server.baseUrl());
        try {
            run();
        } finally {
            System.out.println("[start] requests the stand-in answered: " + server.state().requests());
            System.clearProperty("app.server.url");
            server.stop();
        }
    }

    private void run() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity caller = null;
        int requestCode = -1;
        for (int i = 0; next != null && i < MAX_SCREENS; i++) {
            String name = next.getComponent() == null ? null : next.getComponent().getClassName();
            if (name == null) {
                System.out.println("[start] ends: an Intent with no component: " + next);
                return;
            }
            Activity activity;
            try {
                activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
                settle(activity);
            } catch (Throwable t) {
                System.out.println("[start] ends at " + name + ": " + t);
                t.printStackTrace(System.out);
                return;
            }
            System.out.println("[screen] " + name);
            printTexts(activity.getWindow().getDecorView(), "  ");
            View agree = activity.findViewById(com.obdera.gdjianli.R.id.privacy_privileges_allow);
            if (shadowOf(activity).peekNextStartedActivity() == null && agree != null) {
                System.out.println("[start] the user agrees to the privacy terms");
                agree.performClick();
            }
            if (activity.isFinishing() && caller != null && requestCode >= 0) {
                // hand the screen's result back to the screen that asked for it, and follow what that one does next
                shadowOf(caller).receiveResult(next, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                settle(caller);
                activity = caller;
            }
            ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
            requestCode = forResult == null ? -1 : forResult.requestCode;
            caller = activity;
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                System.out.println("[start] " + name + (activity.isFinishing() ? " finished" : " stays") + " and starts nothing more");
                selectEachTab(activity);
            }
        }
    }

    /** On the main screen, the user selects each tab in turn; each tab's texts are printed. */
    private static void selectEachTab(Activity activity) {
        ViewGroup tabs = activity.findViewById(com.obdera.gdjianli.R.id.tabmain_indicator);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            try {
                tabs.getChildAt(i).performClick();
                settle(activity);
            } catch (Throwable t) {
                System.out.println("[start] ends at tab " + i + ": " + t);
                t.printStackTrace(System.out);
                return;
            }
            System.out.println("[tab " + i + "] " + (activity.isFinishing() ? "the main screen finished" : "the main screen stays"));
            printTexts(activity.getWindow().getDecorView(), "  ");
        }
    }

    /** Lets the screen's delays and the app's requests run, until it starts another screen or 5 s have passed. */
    private static void settle(Activity activity) {
        for (int wait = 0; wait < 20 && shadowOf(activity).peekNextStartedActivity() == null; wait++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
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
