package app.ui.permission.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.dlpermison.permison.PermissionsActivity;
import com.obdera.dlpermison.permison.PermissionsChecker;

import app.ui.permission.callback.PermissionCallback;
import app.ui.res2.LayoutIds;
import app.ui.res2.StringIds;
import app.ui.res2.ViewIds;

/**
 * Helper class for runtime permission requests and related dialogs.
 *
 */
public class PermissionHelper {
    /**
     * Passed to PermissionsActivity as its request code, separate from the caller's requestCode.
     * 0x65 is 101.
     */
    public static int requestCode = 0x65;
    /**
     * Holds the callback of the latest request only; a newer request replaces it.
     */
    public static PermissionCallback callback;
    public static PermissionsChecker checker;

    /**
     * Finishes the activity and notifies permission denial.
     *
     * @param activity Current activity.
     */
    public static void denyAndFinish(Activity activity) {
        if (isActivityInvalid(activity)) return;
        // The result is set before finish so the caller receives it.
        activity.setResult(Activity.RESULT_FIRST_USER);
        notifyResult(false);
        activity.finish();
    }

    /**
     * Requests permissions with a custom request code.
     *
     * @param activity      Current activity.
     * @param callback      Callback to notify grant or denial.
     * @param title         Dialog title provided by the caller.
     * @param message       Dialog message provided by the caller.
     * @param requestCode   Code passed on to the permission screen.
     * @param permissions   Requested permission list.
     */
    public static void requestPermissionsWithCode(Activity activity, PermissionCallback callback, String title, String message, int requestCode, String... permissions) {
        // Assigned first so that the immediate notifyResult below reaches this callback.
        PermissionHelper.callback = callback;
        checker = new PermissionsChecker(activity);
        // With null permissions or none denied, the callback is granted at once and no screen is
        // started.
        if (permissions == null || !checker.anyDenied(permissions)) {
            notifyResult(true);
        } else {
            PermissionsActivity.start(activity, PermissionHelper.requestCode, title, message, requestCode, permissions);
        }
    }

    /**
     * Requests permissions with the default request code.
     *
     * @param activity      Current activity.
     * @param callback      Callback to notify grant or denial.
     * @param title         Dialog title provided by the caller.
     * @param message       Dialog message provided by the caller.
     * @param permissions   Requested permission list.
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String title, String message, String... permissions) {
        // 0 is the default code for callers that give none.
        requestPermissionsWithCode(activity, callback, title, message, 0, permissions);
    }

    /**
     * Creates a host dialog three quarters of the screen wide.
     *
     * @param view    Dialog content view.
     * @param context Android context.
     * @return Dialog wrapper.
     */
    public static Dialog createFullWidthDialog(View view, Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is customised. AlertDialog installs its own layout
        // on first show, which would replace a content view set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Three quarters of the screen width, e.g. 1080 px wide gives 810.
        params.width = screenWidth * 3 / 4;
        window.setAttributes(params);
        // A transparent window background lets the inflated layout supply its own shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(view);
        return dialog;
    }

    /**
     * Checks whether an activity has become unsafe for UI work.
     *
     * @param activity Current activity.
     * @return {@code true} if the activity cannot host UI safely.
     */
    public static boolean isActivityInvalid(Activity activity) {
        if (null == activity) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        // isDestroyed exists only from API 17; on older versions only isFinishing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        } else {
            return false;
        }
    }

    /**
     * Notifies the current permission callback.
     *
     * @param granted Whether all requested permissions were granted.
     */
    public static void notifyResult(boolean granted) {
        // With no callback registered, nothing is notified.
        if (granted && null != callback) {
            callback.onGranted();
        }
        if (!granted && null != callback) {
            callback.onDenied();
        }
    }


    public interface ActionListener {
        /**
         * Called when the cancel action is clicked.
         */
        void onCancel();

        /**
         * Called when the confirm action is clicked.
         */
        void onConfirm();
    }

    /**
     * Shows an actionable confirmation dialog.
     *
     * @param activity Current activity.
     * @param title    Dialog title.
     * @param message  Dialog message.
     * @param listener Confirm and cancel callback listener.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, ActionListener listener) {
        // Nothing is shown without a listener.
        if (isActivityInvalid(activity) || null == listener) return;
        final View view = View.inflate(activity, LayoutIds.confirmLayout, null);
        final Dialog dialog = createFullWidthDialog(view, activity);
        // The dialog cannot be cancelled, so it closes only through the close image or the confirm
        // button.
        dialog.setCancelable(false);

        TextView messageTxtView = view.findViewById(ViewIds.confirmContentText);
        TextView titleTxtView = view.findViewById(ViewIds.confirmTitleText);
        // An empty title or message falls back to the default strings.
        if (TextUtils.isEmpty(title)) {
            title = activity.getString(StringIds.defaultTitle);
        }
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(StringIds.defaultMessage);
        }

        titleTxtView.setText(title);
        try {
            // The message is parsed as HTML, in legacy mode on API 24 and later. A parse failure
            // is only logged and leaves the text empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageTxtView.setText(Html.fromHtml(message,Html.FROM_HTML_MODE_LEGACY));
            }else {
                messageTxtView.setText(Html.fromHtml(message));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        ImageView iv2 = view.findViewById(ViewIds.confirmCloseImage);// 取消
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });

        TextView tv1 = view.findViewById(ViewIds.confirmKnowButton);// 确认
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Shows a message dialog with confirm and cancel actions.
     *
     * @param activity Current activity.
     * @param title    Dialog title.
     * @param message  Dialog message.
     * @param listener Confirm and cancel callback listener.
     */
    public static void showMessageDialog(Activity activity, String title, String message, ActionListener listener) {
        // Unlike the confirm dialog, this one accepts a null listener, stays cancelable, and shows
        // the message as plain text. An empty title hides the title view.
        if (isActivityInvalid(activity)) return;
        final View view = View.inflate(activity, LayoutIds.messageLayout, null);
        final Dialog dialog = createFullWidthDialog(view, activity);
        TextView tvOther = view.findViewById(ViewIds.messageContentText);
        TextView title_text = view.findViewById(ViewIds.messageTitleText);
        tvOther.setText(message);
        if (TextUtils.isEmpty(title)) {
            title_text.setVisibility(View.GONE);
        } else {
            title_text.setVisibility(View.VISIBLE);
            title_text.setText(title);
        }
        view.findViewById(ViewIds.messageConfirmButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onConfirm();
                }
            }
        });
        view.findViewById(ViewIds.messageCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Opens the application settings screen.
     *
     * @param activity Current activity.
     */
    public static void openAppSettings(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI opens this app's own details screen.
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }


}
