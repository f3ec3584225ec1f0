/*
 * Applies a hot patch once it is ready. When the application's patch-ready flag is set and a
 * non-zero pendingPatchId is waiting, the id is stored as the version code, with a toast if the
 * value changed. Both flags are then reset so this runs only once per patch.
 */
package app.util2;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.SophixStubApplication;
import com.obdera.framework.utils.MyToast;
import com.obdera.gdjianli.R;

import app.config.AppConfig;
import app.util2.Logger;

public class PatchManager {

    public static int pendingPatchId = 0;

    public static boolean applyPendingPatch() {

        if (SophixStubApplication.patchReady && pendingPatchId !=0) {

            if (AppConfig.getVersionCode() != pendingPatchId) {
                AppConfig.setVersionCode(pendingPatchId);
                MyToast.show(ModelApplication.getAppContext(), R.string.sophix_success, 1);
                Logger.log("PatchManager", "save patch id sucess");
            }
            pendingPatchId = 0;
            SophixStubApplication.patchReady = false;
            return true;
        }
        return false;
    }
}
