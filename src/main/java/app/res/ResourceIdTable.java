/*
 * Collects int resource ids as constants: four fixed numeric values and four install-dialog
 * strings taken from the generated R class; the R references follow the resource table at each
 * build, the numeric ones do not.
 */
package app.res;

import com.obdera.gdjianli.R;

public final class ResourceIdTable {
    public static final int firstResId = 2131755008;
    public static final int secondResId = 2131755009;
    public static final int thirdResId = 2131755095;
    public static final int fourthResId = 2131755096;

    // Payment plug-in install dialog (MobileSecurePayHelper.installApk)
    public static final int installTitle = R.string.pay_install_title;
    public static final int installMessage = R.string.pay_install_message;
    public static final int installConfirm = R.string.pay_install_confirm;
    public static final int installCancel = R.string.pay_install_cancel;
}
