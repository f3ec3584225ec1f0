package download.task;

import java.io.Serializable;

/**
 * 下载任务数据类
 * 
 */
public class DownloadTaskBase implements Serializable {
    /**
     * Fixed at 1; changing it stops previously serialized tasks from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifies the task; DownloadIndex.equals compares all three key parts.
     */
    private DownloadIndex downloadIndex;

    /**
     * 0 is only the initial value; callers decide what each status code means.
     */
    private int downloadStatus = 0;
    private String downloadUrl; // 下载地址
    private String downloadPath; // 存放路径
    private String fileName;
    /**
     * Not derived here; callers keep it in step with downloadSize and fileSize.
     */
    private int percent; // 下载进度百分比
    /**
     * Sizes are int, like BaseFileDownloader.totalSize, so they hold at most Integer.MAX_VALUE
     * bytes.
     */
    private int fileSize; // 文件总大小
    private int downloadSize; // 已下载大小

    /**
     * @return the downloadIndex
     */
    public DownloadIndex getDownloadIndex() {
        return downloadIndex;
    }

    /**
     * @return the downloadPath
     */
    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * @return the downloadSize
     */
    public int getDownloadSize() {
        return downloadSize;
    }

    /**
     * @return the downloadStatus
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * @return the downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return the fileSize
     */
    public int getFileSize() {
        return fileSize;
    }

    /**
     * @return the percent
     */
    public int getPercent() {
        return percent;
    }

    /**
     * @param downloadIndex
     *            the downloadIndex to set
     */
    public void setDownloadIndex(DownloadIndex downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    /**
     * @param downlodpath
     *            the downloadPath to set
     */
    public void setDownloadPath(String downlodpath) {
        this.downloadPath = downlodpath;
    }

    /**
     * @param downloadSize
     *            the downloadSize to set
     */
    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * @param showstatus
     *            the downloadStatus to set
     */
    public void setDownloadStatus(int showstatus) {
        this.downloadStatus = showstatus;
    }

    /**
     * @param downloadUrl
     *            the downloadUrl to set
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * @param fileName
     *            the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @param fileSize
     *            the fileSize to set
     */
    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * @param percent
     *            the percent to set
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
