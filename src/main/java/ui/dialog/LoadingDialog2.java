/*
 * Dialog with the given theme and layout that does not close when the user touches outside it.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog2 extends Dialog {

    public LoadingDialog2(Context context, int theme, int layoutId) {
        super(context, theme);
        setContentView(layoutId);
        this.setCanceledOnTouchOutside(false);
    }

}
