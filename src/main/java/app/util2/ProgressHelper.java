/*
 * Shows and hides app dialogs. A single shared progress dialog is kept in a static field;
 * showProgress replaces it and dismissProgress closes it. showUpdateDialog builds an update
 * prompt: the cancelable form has a dismiss button, while the forced form, once dismissed, shows a
 * notice that finishes the activity.
 */
package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.app.util.IProgressDialog;
import com.obdera.accmobile.personal.view.CustomDialog;
import com.obdera.gdjianli.R;

public class ProgressHelper {

    /**
     * Only one progress dialog is tracked at a time; showProgress cancels the previous one before
     * assigning a new one.
     */
    public static IProgressDialog progressDialog;

    /**
     * 关闭加载框
     */
    public static void dismissProgress(Context activity) {
        // The context is cast to Activity, so callers must pass an Activity. The field is cleared
        // only when dismissal is attempted, so with a finishing activity the reference stays until
        // the next showProgress replaces it.
        if (activity != null && progressDialog != null && !((Activity) activity).isFinishing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }


    /**
     * 展示加载弹窗
     */
    public static void showProgress(Context activity, String message) {
        if (activity == null || ((Activity) activity).isFinishing()) {
            return;
        }
        // Cancelling the old dialog first means two quick showProgress calls leave one dialog on
        // screen, showing the latest message.
        if (progressDialog != null) {
            try {
                progressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = new IProgressDialog(activity);
        progressDialog.setMessage(message);
        // A failure to show is logged, and the dialog stays in the field, so a later
        // dismissProgress still tries to close it.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showUpdateDialog(final Context context, String title, String message,
                                        String submit, boolean isCancel, final DialogInterface.OnClickListener listener) {
        // listener must be non-null because the submit button calls it directly. The submit button
        // does not dismiss the dialog itself.
        final Dialog dialog = new Dialog(context, R.style.MyDialog2);
        dialog.setContentView(R.layout.dialog_update_layout_app);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.tv_dialog_text);
        TextView btn_submit = (TextView) dialog.findViewById(R.id.btn_dialog_submit);
        View btn_cancel = dialog.findViewById(R.id.btn_dialog_cancle);
        tv_title.setText("" + title);
        btn_submit.setText("" + submit);
        // When isCancel is true, the cancel button is shown and dismisses the dialog, and the back
        // key also closes it. When false, there is no cancel button, the dialog is not cancelable,
        // and a warning line is prepended to the message.
        if (isCancel) {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_msg.setText("" + message);
        } else {
            btn_cancel.setVisibility(View.GONE);
            dialog.setCancelable(false);
            message = "不更新，将无法再次使用哦\n" + message;
            tv_msg.setText(message);
            // Any dismissal of the forced dialog, including one done by the submit listener, opens
            // the closing notice.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CustomDialog closeDialog = new CustomDialog(context);
                    closeDialog.setButtonMode(1);
                    closeDialog.showTitle("版本更新通知");
                    closeDialog.setMessageText("更新下载中，当前版本已不可用，请下载更新后使用");
                    closeDialog.alignMessageLeft();
                    closeDialog.setOkButton("知道啦", null);
                    closeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissing the notice finishes the host when the context is an
                            // Activity; with other contexts the notice just closes.
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    });
                    closeDialog.show();
                }
            });
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, Dialog.BUTTON_POSITIVE);
            }
        });
        dialog.show();
    }

}
