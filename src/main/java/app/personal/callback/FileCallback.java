package app.personal.callback;

import java.io.File;

/**
 * 文件回调
 */
public interface FileCallback {
    /**
     * 成功
     */
    void onSuccess(File file);

    /**
     * 失败
     */
    void onError(String msg);

}
