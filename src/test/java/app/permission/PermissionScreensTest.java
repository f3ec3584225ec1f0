/*
 * Two tests, one for PermissionManager with com.obdera.permison.PermissionsActivity and one for
 * PermissionHelper with com.obdera.dlpermison.permison.PermissionsActivity. Each asks from a bare
 * host activity, follows the Intent that started into the screen, presses the dialog's confirm
 * button, then delivers a system result to onRequestPermissionsResult and checks which callback
 * ran and that the screen finishes. The callbacks write their names into results in the order they
 * run.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.obdera.gdjianli.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.permission.dialog.PermissionHelper;
import testsupport.StandIn;

/** The two permission screens: each asks the system, and reports the answer to the callback its caller gave. */
@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Asserts that the host's next started activity is the expected screen, then builds that
     * screen from the same Intent so its extras reach it; getNextStartedActivity removes the
     * Intent it returns.
     */
    private <T extends Activity> T follow(Activity host, Class<T> screen) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void grantingTheCameraReportsGrantedOnce() {
        Activity host = host();
        PermissionManager.requestPermissions(host, new app.permission.callback.PermissionCallback() {
            @Override
            public void onDenied() {
                results.add("denied");
            }

            @Override
            public void onGranted() {
                results.add("granted");
            }
        }, "Camera", "Needed to take photos", Manifest.permission.CAMERA);
        com.obdera.permison.PermissionsActivity screen = follow(host, com.obdera.permison.PermissionsActivity.class);
        // the screen explains first; its positive button asks the system
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // This is null unless the screen called requestPermissions, so the assertion proves the
        // button press asked the system.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        // Granting in the shadow application first keeps any later self-check in the screen
        // consistent with the PERMISSION_GRANTED result delivered next.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Exactly one entry: the grant must not also report denied, nor report granted twice.
        assertEquals(1, results.size());
        assertEquals("granted", results.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusingStorageReportsDenied() {
        Activity host = host();
        PermissionHelper.requestPermissions(host, new app.ui.permission.callback.PermissionCallback() {
            @Override
            public void onDenied() {
                results.add("denied");
            }

            @Override
            public void onGranted() {
                results.add("granted");
            }
        }, "Storage", "Needed to save handouts", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.obdera.dlpermison.permison.PermissionsActivity screen =
                follow(host, com.obdera.dlpermison.permison.PermissionsActivity.class);
        // This screen's dialog uses its own confirm button id.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_message_confirm).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(asked);
        // shouldShowRequestPermissionRationale now returns true for storage, as the system reports
        // after a refusal the user may be asked about again, before the denied result is
        // delivered.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // contains rather than an exact size, so only the presence of a denied report is checked.
        assertTrue(results.contains("denied"));
        assertTrue(screen.isFinishing());
    }
}
