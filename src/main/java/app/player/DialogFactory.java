/*
 * Builds a cancelable, indeterminate spinner ProgressDialog showing the given message; the caller
 * must show and dismiss it.
 */
package app.player;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 创建并返回一个提示加载框
 */
public class DialogFactory {

    public static ProgressDialog createProgressDialog(Context context, String msg) {

        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);

        return dialog;
    }
}
