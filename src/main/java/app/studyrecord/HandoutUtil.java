/*
 * Locates the per-account handout directory and opens a handout file in an external viewer.
 * getHandoutDirectory prefers the app's external files directory named after the account id. It
 * falls back to cacheDir/accountId and returns an empty string if neither is available.
 * openHandout checks that the file exists, then builds a view intent with a MIME type guessed from
 * the file, using plain text when unknown. When no viewer is launched, getHintForFileName maps the
 * file extension to a toast about archives or unsupported formats.
 */
package app.studyrecord;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.config.AppConfig;
import app.util2.ResourceHelper;
import app.util3.FileUtil;
import app.util3.PlayPositionStore;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.MyToast;
import com.obdera.gdjianli.R;

import java.io.File;

public class HandoutUtil {

    /**
     * 获取讲义跟目录
     */
    public static String getHandoutDirectory() {
        StringBuilder handoutUrl = new StringBuilder();
        File file = BaseApplication.appContext.getExternalFilesDir(AppConfig.getAccountId());
        if (file == null) {
            file = BaseApplication.appContext.getCacheDir();
            if (file != null) {
                handoutUrl.append(file.getPath());
                handoutUrl.append(File.separator);
                handoutUrl.append(AppConfig.getAccountId());
            }
        } else {
            handoutUrl.append(file.getPath());
        }
        return handoutUrl.toString();
    }

    public static String getHintForFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Matches the end of the name without a dot, so both "a.zip" and "azip" match. Matching is
        // case-sensitive.
        if (fileName.endsWith("zip")) {
            return ResourceHelper.getString(R.string.course_handout_zip_hint);
        }
        if (fileName.endsWith("rar")) {
            return ResourceHelper.getString(R.string.course_handout_rar_hint);
        }
        if (fileName.endsWith("7z")) {
            return ResourceHelper.getString(R.string.course_handout_7z_hint);
        }
        // Any other non-empty name gets the not-supported message, so openHandout shows a toast
        // for every non-empty name when no viewer opens.
        return ResourceHelper.getString(R.string.course_handout_not_support);
    }


    /**
     * 种类打开文件
     */
    public static boolean openHandout(Context context, String path) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(path) || !FileUtil.exists(path)) {
            MyToast.show(context, R.string.handout_file_lost);
            return false;
        }
        boolean isValidFormat = false;
        try {
            File file = new File(path);
            //文件存在，打开文件
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //如果有可以打开该文档的应用，直接打开，否则提示用户
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Read permission lets the receiving app open the content Uri served by
                // FileProvider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //对于部分没有后缀、不好识别的文件，按文本打开
                String type = PlayPositionStore.getMimeType(file);
                if (TextUtils.isEmpty(type)) {
                    type = "text/plain";
                }
                //7.0及以上需通过FileProvider提供文件Uri
                Uri uri = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? FileProvider.getUriForFile(
                        context, context.getApplicationContext().getPackageName() + ".fileprovider",
                        new File(path)) : Uri.fromFile(new File(path));
                intent.setDataAndType(uri, type);
                context.startActivity(intent);
                isValidFormat = true;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached when no handler was found, or when building the Uri or starting the activity
        // threw.
        if (!isValidFormat) {
            String hint = getHintForFileName(FileUtil.getFileName(path));
            if (!TextUtils.isEmpty(hint)) {
                MyToast.show(context, hint);
            }
        }
        // Returns true whenever the file existed, whether or not a viewer opened it. It returns
        // false only for a null context or a missing file.
        return true;
    }
}
