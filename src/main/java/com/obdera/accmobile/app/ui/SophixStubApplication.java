package com.obdera.accmobile.app.ui;

/**
 * Entry of the hot-fix (Sophix) service. When the service reports that a patch was loaded and
 * needs the app to restart, it sets patchReady (and PatchManager.pendingPatchId); MainActivity
 * then calls PatchManager.applyPendingPatch, which records the patch id, tells the user once and
 * clears the flag. The hot-fix service itself is not part of this build, so nothing sets the flag.
 */
public class SophixStubApplication {

    public static volatile boolean patchReady = false;
}
