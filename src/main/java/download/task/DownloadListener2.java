package download.task;

import java.io.File;

/**
 * 下载的自定义监听类
 */
public interface DownloadListener2 {
    /**
     * 校验下载的文件
     * 
     * @param file
     * @param downloadIndex
     */
    public boolean verifyFile(File file, DownloadIndex downloadIndex);

    /**
     * 下载进度更新时
     * 
     * @param downloadIndex
     * @param percent
     */
    public void onProgress(DownloadIndex downloadIndex, int percent);

    /*
     * 下载完成
     */
    public void onComplete(DownloadIndex downloadIndex, int downloadSize);

    /*
     * 下载失败
     */
    public void onError(DownloadIndex downloadIndex);

    /**
     * 下载是否被暂停
     */
    public boolean isPaused();
}
