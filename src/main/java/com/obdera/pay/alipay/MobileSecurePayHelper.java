package com.obdera.pay.alipay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.res.ResourceIdHolder;
import app.res.ResourceIdTable;
import app.res.shell.ShellUtils;

/**
 * 提示用户安装支付插件的辅助类
 */
public class MobileSecurePayHelper {
    public ProgressDialog progressDialog = null;
    public Context context = null;

    public MobileSecurePayHelper(Context context) {
        this.context = context;
    }
    
    /**
	 * 消息处理
	 * 10002：关闭进度框并提示安装指定路径的APK
	 */
    public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 10002: {
					dismissProgressDialog();
					String path = (String) msg.obj;
					installApk(context, path);
				}
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
    
    /**
     * 关闭进度框
     */
	public void dismissProgressDialog(){
		try {
			if (null != progressDialog) {
				progressDialog.dismiss();
				// Clearing the reference turns later calls into no-ops until a new dialog is
				// assigned.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 提示用户安装支付模块
     */
    public void installApk(final Context context,final String apkPath) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(ResourceIdHolder.installIcon);
        dialog.setTitle(context.getResources().getString(ResourceIdTable.installTitle));
        dialog.setMessage(context.getResources().getString(ResourceIdTable.installMessage));
        dialog.setPositiveButton(ResourceIdTable.installConfirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	String cmd = "";
                        ShellUtils.changeMode(cmd, apkPath);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Needed because the context may not be an Activity, and starting an
                        // activity from a non-Activity context requires a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse("file://" + apkPath),
                                "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }
                });

        dialog.setNegativeButton(context.getResources().getString(ResourceIdTable.installCancel),
                new DialogInterface.OnClickListener() {

                    // Left empty: the dialog closes on its own and nothing is installed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        dialog.show();
    }
}
