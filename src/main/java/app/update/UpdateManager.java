/*
 * Runs the app's update flow. checkUpdate sends an UpdateRequest, the callback decides whether a
 * newer version applies, the handler applies the splash-screen ignore window, and showUpdateDialog
 * builds a dialog whose controls download, skip or defer. The source string, compared against
 * SPLASH and SETTING, selects behaviour at several points. The caller's statusHandler gets message
 * 7 when an update is offered or forced, and message 8 whenever the flow ends without an update
 * screen or the dialog closes. release ends a session by cancelling the dialog and the tagged
 * requests.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import res.StringRes;
import app.config2.AppPreferences;
import app.util2.Logger;
import app.prefs.AppPrefs;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.AppUtil;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;
import com.obdera.startup.update.UpdateDialog;

/** 
 * @Title: UpdateManager
 */
public class UpdateManager {

	public UpdateInfo info = null;
	public UpdateDialog dialog;
	public Context context;
	public final String tag = "Updater";
	/**
	 * Message 11112 carries an UpdateInfo. From SPLASH, the dialog appears only once the ignore
	 * window set by ignoreDay has run out; otherwise message 8 is sent. Any other source shows the
	 * dialog unconditionally. An empty ignoreDay means 0, so an ignore expires once a full day has
	 * passed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 11112) {
				info = (UpdateInfo) msg.obj;
				String update = info.getInfo();
				String sVerName = info.getVerName();
				long ignoreDay = 0;
				String strIgnore = info.getIgnoreDay();
				if (strIgnore != null && !strIgnore.equals("")) {
					ignoreDay = Long.parseLong(info.getIgnoreDay());
				}
				if(source.equals("SPLASH")){
					if(UpdateDateUtil.isIgnoreExpired(ignoreDay)){
						showUpdateDialog(update, sVerName);
					}else{
						if(statusHandler!=null){
							statusHandler.sendEmptyMessage(8);
						}
					}
				}else{
					showUpdateDialog(update, sVerName);
				}
			}
		}
	};

	/**
	 * source must be non-null, because it is compared with equals in several places. handler may
	 * be null, in which case status messages are skipped.
	 */
	public UpdateManager(Context context, Handler handler, String source) {
		this.context = context;
		this.source = source;
		statusHandler=handler;
	}

	/**
	 * Cancels the dialog, then clears context, so later dialog calls on this manager find it null.
	 */
	public void release() {
		cancelDialog();
		context = null;
		// Cancels queued Volley requests that carry this manager's tag.
		BaseVolleyApplication.getInstance().cancelPendingRequests(tag);
	}

	public final void cancelDialog() {
		if (context != null && dialog != null) {
			dialog.cancel();
		}
	}

	public Handler statusHandler;
	public String source;
	/**
	 * 检查更新状态
	 */
	public void checkUpdate() {
		// Without an app key no request is made, and message 8 is sent at once.
		String appkey = PhoneUtil.getAppKey(context);
		if (StringUtil.isNotNull(appkey)) {
			UpdateRequest updater = new UpdateRequest();
			String uid = AppPrefs.getInstance().getUid();
			updater.request(uid,callback);
		}else{
			if(statusHandler!=null){
				statusHandler.sendEmptyMessage(8);
			}
		}
	}

	/**
	 * 显示更新对话框
	 * infoMsg
	 * verName 
	 */
	public final void showUpdateDialog(CharSequence infoMsg, String verName) {
		// The dialog is built only while the dialog field is null. release never clears that
		// field, so a manager shows at most one dialog and later calls do nothing.
		if (context != null) {
			if (dialog == null) {
				dialog = new UpdateDialog(context);

				if (!dialog.isShowing()) {
					if (context != null) {
						dialog.show();
					}
				}
				UpdateDialog.UpdateDialogView dialogView = dialog.getDialogView();
				dialogView.confirmText.setText("V" + verName);

				if (infoMsg != null) {
					dialogView.titleText.setText(Html.fromHtml(infoMsg.toString()));
				}
				if(info!=null){
					// An update value of "2" marks a forced update, which also hides the icon.
					// Both branches make the dialog non-cancelable and attach the same download
					// listener.
					if (!"2".equals(info.getUpdate())) {
						dialogView.contentText.setText("立即更新");
						dialogView.contentText.setOnClickListener(updateListener);
						dialog.setDialogCancelable(false);// 是否可取消Dialog
					} else {
						dialogView.contentText.setText("强制更新");
						dialogView.contentText.setOnClickListener(updateListener);
						dialog.hideIcon();
						dialog.setDialogCancelable(false);// 是否可取消Dialog
					}
					// From SPLASH, the icon skips only a non-forced update, and a forced update
					// leaves the icon without a listener. From other sources, the icon defers the
					// update.
					if(source.equals("SPLASH")){
						//非强制更新时，点击中间的图片忽略本次更新
						if(!"2".equals(info.getUpdate())){
							dialogView.iconImage.setOnClickListener(skipListener);
						}
					}else{
						dialogView.iconImage.setOnClickListener(laterListener);
					}
				}else{
					// Without info no controls are wired and message 8 is sent, even though the
					// dialog is already showing.
					if(statusHandler!=null){
						statusHandler.sendEmptyMessage(8);
					}
				}
			}
		}else{
			if(statusHandler!=null){
				statusHandler.sendEmptyMessage(8);
			}
		}
	}

	public View.OnClickListener updateListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// Opens the download path with ACTION_VIEW in a new task, and from SPLASH then closes
			// the app. If the context, info or path is missing, message 8 is sent instead. release
			// runs in every case.
			if (context != null && info != null && StringUtil.isNotNull(info.getDownloadPath())) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(info.getDownloadPath()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

				if (source.equals("SPLASH")) {
					AppUtil.closeApp(context);
				}
			} else {
				if (statusHandler != null) {
					statusHandler.sendEmptyMessage(8);
				}
			}
			release();

		}
	};

	public View.OnClickListener skipListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			if (statusHandler != null) {
				statusHandler.sendEmptyMessage(8);
			}
			if (info != null) {
				// For a forced update, skipping closes the app.
				if ("2".equals(info.getUpdate())) {
					// 强制更新，关闭应用
					Logger.e(tag, context.getString(StringRes.stringId));
					AppUtil.closeApp(context);
				} else {
					// Stores the server version code if it is higher than the stored one, then
					// saves today's date and the ignored flag; isIgnoreExpired later measures that
					// date against ignoreDay. For example, stored 10 and server 12 stores 12,
					// while stored 12 and server 12 leaves it unchanged.
					int serverVerCode = Integer.parseInt(info.getVerCode());
					int vercode = AppPrefs.getInstance().getAppVerCode();
					if (vercode < serverVerCode) {
						AppPrefs.getInstance().setAppVerCode(serverVerCode);
					}
					AppPreferences.getInstance().
							setUpdateIgnoreTime(UpdateDateUtil.getTodayString());
					AppPreferences.getInstance().setUpdateIgnored(true);
					MyToast.showAtCenter(context, "忽略后仍可在设置中手动升级");
				}
			}
			release();
		}
	};
	public View.OnClickListener laterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Deferring closes the dialog and reports message 8 without storing any ignore state.
			dialog.dismiss();
			if (statusHandler != null) {
				statusHandler.sendEmptyMessage(8);
			}
			release();
		}
	};

	public UpdateCallback callback=new UpdateCallback() {

		@Override
		public void onSuccess(UpdateInfo info) {
			if(info==null){
				if(statusHandler!=null)
				statusHandler.sendEmptyMessage(8);
				return;
			}
			// An update flag of "0" disables the offer. Otherwise an update is offered only if the
			// server version code exceeds the installed one: flag "1" with server 12 and installed
			// 11 gives an update, but flag "1" with server 11 does not.
			boolean isUpdate = "0".equals(info.getUpdate());
			boolean update=false;
			if (!isUpdate && Integer.parseInt(info.getVerCode()) > PhoneUtil.getVerCode(context)) {
				update=true;
			}
			if (update) {
				Message message = new Message();
				message.obj = info;
				message.what = 11112;
				// handleMessage is called directly, so the dialog logic runs on the thread that
				// delivers this callback, not through the message queue.
				handler.handleMessage(message);
			}else if (source.equals("SETTING")) {
				MyToast.showAtCenter(context.getApplicationContext(),
						"已是最新版本");
			}

			if(statusHandler!=null){
				// Message 7 is sent for a forced flag of "2" even when no dialog was shown because
				// the version is not newer.
				if("2".equals(info.getUpdate())||update){
					statusHandler.sendEmptyMessage(7);
				}else{
					statusHandler.sendEmptyMessage(8);
				}
			}
		}

		@Override
		public void onFailure() {
				if(statusHandler!=null){
					statusHandler.sendEmptyMessage(8);
				}
		}
	};

}
