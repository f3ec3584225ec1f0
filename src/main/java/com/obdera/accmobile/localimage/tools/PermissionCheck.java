/*
 * Checks whether both the read and write external-storage permissions are granted and, when either
 * is missing, asks the system for the pair in one request with code 28. The held context is cast
 * to Activity for that request, so a non-Activity context works only while both permissions are
 * already granted.
 */
package com.obdera.accmobile.localimage.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限请求处理类
 */
public class PermissionCheck {

    public Context context;

    public PermissionCheck(Context context){
        this.context = context;
    }


    /**
     * 检查并请求权限
     */
    public boolean checkAndRequestPermission(){
        //确认读写权限
        int read = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(read!=PackageManager.PERMISSION_GRANTED || write!=PackageManager.PERMISSION_GRANTED){
            //进行权限请求
            if(ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,Manifest.permission.READ_EXTERNAL_STORAGE)){
                ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},28);
            }else{
                ActivityCompat.requestPermissions((Activity) context,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},28);
            }
            // False means only that a request was launched; the user's answer arrives later in the
            // Activity's permission-result callback for code 28.
            return false;
        }

        return true;
    }
}
