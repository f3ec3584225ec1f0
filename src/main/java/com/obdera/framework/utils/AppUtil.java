/*
 * Static helpers for the running app: closing it, reading its own PackageInfo, checking whether a
 * service class appears among running services, and extracting the signing certificate's
 * public-key modulus as text. closeApp needs the application context to be a
 * BaseVolleyApplication. getPackageInfo and getPublicKey turn failures into null or an empty
 * string instead of throwing.
 */
package com.obdera.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.obdera.framework.BaseVolleyApplication;

import app.util2.Logger;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * App帮助类
 *
 *
 */
public class AppUtil {
    private static final String TAG = "AppUtil";

    /**
     * 关闭APP
     **/
    public static void closeApp(Context context) {
        // 退出
        ((BaseVolleyApplication) context.getApplicationContext()).getActivityStack().finishAllActivities();
        Logger.info(TAG, "已关闭APP");
        // The tracked activities are finished and the log is written before the process is killed,
        // because nothing runs after this call.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Description: 获取与包管理相关信息的类
     *
     * @param context
     * @return
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pinfo;
        PackageManager manager = context.getPackageManager();
        try {
            // Flag 0 asks for the basic package record only, with no signatures or component
            // lists.
            pinfo = manager.getPackageInfo(context.getPackageName(), 0);
            return pinfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean serviceIsStart(String serviceName, Context mContxt,
                                         int maxNum) {

        android.app.ActivityManager am = (android.app.ActivityManager) mContxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningServiceInfo> list = am
                .getRunningServices(maxNum);
        // Matching is on the exact service class name. Only the first maxNum running services are
        // checked, so a service beyond that cap counts as not started.
        for (int i = 0; i < list.size(); i++) {
            if (serviceName.equals(list.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean serviceIsStart(String serviceName, Context mContxt) {
        // The default cap is 50 running services.
        return serviceIsStart(serviceName, mContxt, 50);
    }

    /**
     * 获取应用签名证书公钥的modulus部分
     *
     * @param context
     * @return
     */
    public static String getPublicKey(Context context) {
        if (context == null)
            return "";
        String key;
        try {
            String pkName = context.getPackageName();
            // 得到签名认证信息字节数据
            Signature sign = context.getPackageManager().getPackageInfo(pkName, PackageManager.GET_SIGNATURES).signatures[0];
            // 将字节数据解析为证书对象
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            // Only the first signer is used; its raw bytes are parsed as an X.509 certificate.
            X509Certificate cert = (X509Certificate) cerFactory.generateCertificate(new ByteArrayInputStream(sign.toByteArray()));
            key = cert.getPublicKey().toString();
            // 处理公钥字符串，换行符替换为逗号并去除空格
            key = key.replace("\n", ",").replace(" ", "");
            // 截取modulus的值
            key = key.substring(key.indexOf("modulus") + 8, key.indexOf(",public"));
            Logger.info("sign:", key);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("sign:", e.toString());
            // Any failure, like a null context, yields an empty string.
            key = "";
        }
        // 返回公钥
        return key;
    }
}
