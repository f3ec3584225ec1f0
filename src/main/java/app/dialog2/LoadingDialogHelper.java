/*
 * Keeps one loading dialog in a static field. show cancels any current dialog, then creates, shows
 * and labels a new one; dismiss cancels it and clears the field.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;

import com.obdera.startup.ui.LoadingDialog;

public abstract class LoadingDialogHelper {
	public static LoadingDialog loadingDialog;

	public static void show(Context context, String message) {
		// The context is cast to Activity, so any context that is not an Activity throws
		// ClassCastException here.
		if (context != null
				&& !((Activity) context).isFinishing()) {
			if (null != loadingDialog)
				try {
					loadingDialog.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			loadingDialog = new LoadingDialog(context);
			try {
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			loadingDialog.setMessage(message);
		}
	}

	public static void dismiss(Context context) {
		if ((context == null) || (loadingDialog == null))
			return;
		try {
			loadingDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingDialog = null;
	}
}
