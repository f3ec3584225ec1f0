package app.res;

/**
 * Compile-time constant: callers inline this value, so they must be rebuilt after a change.
 */
public final class ResourceIdHolder {
    public static final int resId = 2131165510;
    /**
     * Icon of the payment plug-in install dialog (MobileSecurePayHelper.installApk).
     */
    public static final int installIcon = android.R.drawable.ic_dialog_info;
}
