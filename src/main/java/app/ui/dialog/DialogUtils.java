/*
 * Builds centred dialogs around a custom view. showCenterDialog turns an AlertDialog into a white
 * window three quarters of the screen wide that holds the given view. showPermissionDialog
 * inflates the permission layout into such a dialog, renders an HTML message with clickable links,
 * and wires the settings and cancel buttons to a DialogCallback. Both buttons dismiss the dialog
 * before invoking the callback.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.gdjianli.R;

public class DialogUtils {

    public static Dialog showCenterDialog(View view, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is shown before its window is configured because the AlertDialog installs its
        // own layout when first shown, and setContentView below has to replace it.
        Dialog dlg = builder.create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        //获取Dialog窗口对象
        Window window = dlg.getWindow();
        //获取窗口属性对象
        WindowManager.LayoutParams params = window.getAttributes();
        /**
         * 修改宽度
         */
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        // Integer math: on a 1080 pixel wide screen, 3 * 1080 / 4 gives 810 pixels.
        params.width = 3 * dm.widthPixels / 4;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.color.white);
        window.setContentView(view);
        return dlg;
    }

    /**
     * 显示权限提示框
     *
     * @param context  Context
     * @param msg      提示文本（支持html）
     * @param callback 点击回调
     * @param listener 链接点击回调
     */
    public static Dialog showPermissionDialog(Context context, String msg, final DialogCallback callback, final LinkClickListener listener) {
        // A null context yields null, and nothing is shown.
        if (context == null) {
            return null;
        }
        View view = View.inflate(context, R.layout.permission_view_dialog_tourist, null);
        final Dialog dialog = DialogUtils.showCenterDialog(view, context);
        if (dialog == null) {
            return null;
        }
        // Together with setCanceledOnTouchOutside(false) in showCenterDialog, this leaves the two
        // buttons as the only ways for the user to close the dialog.
        dialog.setCancelable(false);

        TextView tv_permission_msg = (TextView) view.findViewById(R.id.tv_msg);
        // The wrapper forwards link clicks only when a listener was given, so with a null listener
        // the links do nothing when tapped.
        HtmlTextHelper.setHtmlText(tv_permission_msg, msg, new LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                if (listener != null) {
                    listener.onLinkClick(url);
                }
            }
        });

        view.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        return dialog;
    }

    /**
     * Reports which of the two permission-dialog buttons was tapped: onConfirm for the settings
     * button, onCancel for the cancel button.
     */
    public interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

}
