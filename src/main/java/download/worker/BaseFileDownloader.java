/*
 * Downloads one remote file over several threads, each fetching its own byte block, and can resume
 * using per-thread lengths kept in a database through FileService. download calls prepare, which
 * connects, reads the content length, checks the local file, reloads saved lengths, works out
 * blockSize and the starting percent, and then calls onPrepared. download then starts a
 * DownloadThread for each unfinished block and polls every sleepMillis, restarting failed threads
 * and calling onProgressUpdate. The threads report back through addDownloaded and
 * saveThreadProgress, which update the shared downloadedBytes and threadProgress. url, saveDir,
 * fileName, context, downloadInfo and a positive threadCount must be set before download.
 */
package download.worker;

import android.content.Context;

import app.network.ServerRedirect;
import app.util3.AppInfo;
import com.obdera.download.multithread.FileService;
import com.obdera.framework.utils.FileUtil;
import com.obdera.framework.utils.StringUtil;

import app.util2.Logger;
import download.task.DownloadTaskBase;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义下载任务
 * 
 * 
 */
public abstract class BaseFileDownloader {
    /** 取消下载 */
    public boolean cancelled = false;
    /**
     * Database rows are stored under this key, built from key parts one and two joined by "_" (for
     * example "12" and "7" give "12_7").
     */
    public String downloadKey = "";
    // 已下载数量
    public int downloadedBytes = 0;
    public int progressPercent;
    /**
     * Bytes assigned to each thread; thread n starts at (n-1)*blockSize.
     */
    public int blockSize;
    // 下载文件的名称
    public String fileName;
    public FileService fileService;
    public File file;
    // 保存文件路径
    public String saveDir;
    public Context context;
    // 要下载的文件的url
    public String url;
    public DownloadTaskBase downloadInfo;

    // 设置开启线程数量
    public int threadCount;

    /**
     * A null slot means that block needed no thread.
     */
    public DownloadThread[] threads;
    // 文件总大小
    public int totalSize = 0;
    public boolean running = true;
    // 检查下载进度的间隔
    public int sleepMillis = 1000;
    // 存放各个线程当前完成长度
    public Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();

    /**
     * Set by requestResponseCode; prepare reads the content length from it after connectUrl
     * succeeds.
     */
    public HttpURLConnection connection = null;

    /**
     * Synchronized because every DownloadThread adds to this counter at the same time.
     */
    public synchronized void addDownloaded(int len) {
        downloadedBytes += len;
    }

    public void closeService() {
        if (fileService != null) {
            fileService.close();
        }
    }

    /**
     * Returns true only on status 200. Any other status, or any exception (including a host that
     * cannot be resolved for the log line), goes to reconnect with bshort false.
     */
    public boolean connectUrl(String localurl) throws Exception {
        URL urlTemp = null;
        urlTemp = new URL(localurl);
        Logger.info("BaseFileDownloader", "下载地址：" +localurl);
        // 请求远程,建立网络连接
        try {
            Logger.info("BaseFileDownloader", "ip地址"
                    + InetAddress.getByName(urlTemp.getHost()).getHostAddress());
            int responseCode = requestResponseCode(localurl, urlTemp);
            Logger.info("BaseFileDownloader",  "响应码" + responseCode);
            if (responseCode == 200) {
                return true;
            } else {
                // 换IP重试
                Logger.debug("BaseFileDownloader",  "换IP重试连接");
                return reconnect(localurl, urlTemp, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 换IP重试
            Logger.debug("BaseFileDownloader",  "换IP重试连接");
            return reconnect(localurl, urlTemp, false);
        }
    }
    
    /**
     * If it returns true, it must leave a connected connection, because prepare reads the content
     * length from it.
     */
    public abstract boolean reconnect(String localurl, URL urlTemp, boolean bshort);

    public final void prepare() throws Exception {
        // ===========================下载前准备=================================
        try {
            // If the index is missing, the error is logged and downloadKey keeps its previous
            // value.
            downloadKey = downloadInfo.getDownloadIndex().getKeyPart1() + "_"
                    + downloadInfo.getDownloadIndex().getKeyPart2();
        } catch (Exception e) {
            Logger.error("BaseFileDownloader", e.toString());
            e.printStackTrace();
        }
        // threadCount must be positive, or the block-size arithmetic below divides by zero.
        threads = new DownloadThread[threadCount];
        // 请求远程,建立网络连接
        if (connectUrl(url)) {
            // 获取远程文件大小并判断
            totalSize = connection.getContentLength();
            connection.disconnect();
            // 判断网络资源是否为空
            if (totalSize <= 0) {
                // Zero and -1 (length unknown) both end the download here.
                throw new RuntimeException("Unkown file size ");
            }
            Logger.info("BaseFileDownloader", "文件名：" +fileName);
            // 获取文件信息，创建文件
            if (StringUtil.isNotNull(saveDir)) {
                FileUtil.createFolder(saveDir);
                // file is only assigned when saveDir is non-empty; otherwise it keeps its earlier
                // value.
                file = new File(saveDir, fileName);
            }
            // 初始化 数据库帮助类
            fileService = new FileService(context);
            // A local file whose length differs from the remote size is deleted and its saved rows
            // cleared. With no file at all, saved rows are cleared because they describe nothing.
            if (file.exists()) {
                if (file.length() != totalSize) {
                    // 文件已存在且与上次下载文件大小不符，认为该次下载失败
                    Logger.warnf("BaseFileDownloader", "文件大小变化，上次%", file.length());
                    file.delete();
                    fileService.deleteByPath(downloadKey);
                }
            } else {
                fileService.deleteByPath(downloadKey);
            }

            // 获取下载片段的地址信息
            Map<Integer, Integer> lengthTemp = fileService
                    .queryThreadLengths(downloadKey);
            // 缓存线程位置的信息
            if (lengthTemp.size() > 0) {
                for (Map.Entry<Integer, Integer> entry : lengthTemp.entrySet()) {
                    threadProgress.put(entry.getKey(), entry.getValue());
                }
            }

            // Saved lengths count toward downloadedBytes only when there is one entry for each
            // thread id, 1 to threads.length.
            if (threadProgress.size() == threads.length) {
                // 重新计算下载的长度
                for (int i = 0; i < threads.length; i++) {
                    downloadedBytes += threadProgress.get(i + 1);
                }
            }
            // 当文件大小不能被线程数整除时，块大小加一
            if (totalSize % threads.length != 0) {
                blockSize = totalSize / threads.length + 1;
            } else {
                blockSize = totalSize / threads.length;
            }
            // 下载的进度
            progressPercent = (int) (((float) downloadedBytes / (float) getTotalSize()) * 100);
            Logger.info("BaseFileDownloader", "文件总大小" + totalSize
                    + "，下载块大小" + blockSize);
            onPrepared();
        } else {
            // responseCode!=200
            throw new Exception("responseCode not equal 200 ");
        }
    }

    public void download() throws Exception {
        // === 下载前准备 ===
        prepare();
        // Presizes the file so each thread can seek to its own offset and write there.
        RandomAccessFile randOut = new RandomAccessFile(file, "rw");
        if (totalSize > 0) {
            randOut.setLength(totalSize);
        }
        randOut.close();
        URL url2 = new URL(url);
        // Saved lengths that do not match the thread count are discarded, and the download starts
        // from zero.
        if (threadProgress.size() != threads.length) {
            threadProgress.clear();
            for (int i = 0; i < threads.length; i++) {
                threadProgress.put(i + 1, 0); // 初始化每条线程已经下载的数据长度为0
            }
            downloadedBytes = 0;
        }
        for (int i = 0; i < threads.length; i++) { // 开启线程进行下载
            int downLength = threadProgress.get(i + 1);
            // 如果小于下载的块大小
            if (downLength < blockSize && downloadedBytes < totalSize) {
                threads[i] = new DownloadThread(this, url2, saveDir,
                        fileName, blockSize, threadProgress.get(i + 1), i + 1);
                threads[i].setPriority(7);
                threads[i].start();
            } else {
                threads[i] = null;
            }
        }
        // Replaces the stored rows with the current map so a later run can resume from it.
        fileService.deleteByPath(downloadKey);
        fileService.insertThreadLengths(downloadKey, threadProgress); // 缓存各线程下载的长度
        // Each pass sleeps, then keeps looping while any started thread is unfinished. A failed
        // thread is replaced by a new one that resumes from its recorded length.
        while (running) {
            Thread.sleep(sleepMillis);
            running = false;
            for (int i = 0; i < threads.length; i++) {
                if (threads[i] != null && !threads[i].isFinished()) {
                    running = true;
                    if (threads[i].isFailed()) {
                        // 重新下载
                        threads[i] = new DownloadThread(this, url2, saveDir,
                                fileName, blockSize, threadProgress.get(i + 1),
                                i + 1);
                        threads[i].setPriority(7);
                        threads[i].start();
                    }
                }
            }
            // For example, 512 of 1024 bytes gives 50.
            progressPercent = (int) (((float) downloadedBytes / (float) totalSize) * 100);
            Logger.info("BaseFileDownloader", "已下载" + downloadedBytes
                    + "，百分比" + progressPercent);
            onProgressUpdate();
        }
        // Rows are kept on cancel so the next run resumes from them.
        if (!cancelled) {
            fileService.deleteByPath(downloadKey);
        }
        if (progressPercent >= 100 || cancelled) {
            closeService();
        }
    }

    public abstract void onPrepared();

    public abstract void onProgressUpdate() throws Exception;

    /**
     * Opens the connection through ServerRedirect and keeps it in connection. Accept-Encoding
     * identity keeps the content length equal to the raw file size.
     */
    public int requestResponseCode(String localurl, URL urlTemp)
            throws IOException {
        connection = (HttpURLConnection) ServerRedirect.openConnection(urlTemp);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Accept", "*/*");
        connection.setRequestProperty("Accept-Language", "zh-CN");
        connection.setRequestProperty("Referer", localurl);
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("User-Agent", AppInfo.getUserAgent());
        connection.setRequestProperty("Accept-Encoding", "identity"); // 主要是禁用gzip
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.connect();
        return connection.getResponseCode();
    }

    /** 获取文件大小 */
    public int getTotalSize() {
        // Each DownloadThread reads this to clamp the end of its range.
        return totalSize;
    }

    /** 是否取消下载 */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** 将每个线程下载的进度写入数据库 */
    public synchronized void saveThreadProgress(int threadID, int length) {
        // Keeps the in-memory length and the database row in step; each thread calls this after
        // every buffer it writes.
        threadProgress.put(threadID, length);
        fileService.updateThreadLength(downloadKey, threadID, length);
    }

}
