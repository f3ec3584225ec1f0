package core.base.update;

/**
 * Outcome of an update check started by UpdateChecker.check.
 */
public interface UpdateCallback {
    /**
     * A newer (or forced) version was found; the update dialog has been offered.
     */
    void onUpdateAvailable();

    /**
     * The check ended without an update to act on: no newer version, a failed request, or the
     * dialog was dismissed.
     */
    void onUpdateChecked();
}
