/*
 * Downloads one block of the file with an HTTP Range request and writes it into the shared file at
 * the block's offset. Thread n (counting from 1) owns bytes (n-1)*blockSize to n*blockSize-1.
 * startOffset is how much of that block is already on disk, so a resumed thread starts further in.
 * After each buffer it reports to its owner through saveThreadProgress and addDownloaded. finished
 * is set when the stream ends or cancellation stops the loop. failed is set on a connection error,
 * any exception or an OutOfMemoryError, and the owner's polling loop restarts the block when it
 * sees it.
 */
package download.worker;

import app.network.ServerRedirect;
import app.util3.AppInfo;
import app.util2.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过文件片段下载
 * 
 */
public class DownloadThread extends Thread {
    /**
     * Supplies the total size and the cancel flag, and receives progress.
     */
    public BaseFileDownloader owner;
    /** 该线程的编号 */
    public int threadId = -1;
    /** 该线程在本块内已下载的长度 */
    public int startOffset;
    public int blockSize;
    public URL url;
    public File file;
    /**
     * Both flags are read by the owner's polling loop on another thread.
     */
    public boolean finished = false;
    public boolean failed = false;

    public DownloadThread(BaseFileDownloader owner, URL downUrl, String saveDir,
            String name, int blocksize, int startOffset, int threadId) {
        url = downUrl;
        this.blockSize = blocksize;
        this.owner = owner;
        this.threadId = threadId;
        this.startOffset = startOffset;
        file = new File(saveDir, name);
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isFinished() {
        return finished;
    }

    /** 下载该线程负责的那部分文件 */
    @Override
    public void run() {
        // A block that is already complete does nothing. For example, threadId 2, blockSize 4 and
        // startOffset 1 give start 5 and end 7.
        if (startOffset < blockSize) {
            // 开始下载的位置
            int start = startOffset + (threadId - 1) * blockSize;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) ServerRedirect.openConnection(url);
                // 设置客户端信息
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Accept-Language", "zh-CN");
                conn.setRequestProperty("Referer", url.toString());
                conn.setRequestProperty("Charset", "UTF-8");
                // 设置不同线程下载文件的起始和结束位置
                int endPos = blockSize * threadId - 1;
                // 当最后一块时，调到获取文件大小时的长度
                if (endPos > owner.getTotalSize()) {
                    // Only the last block can pass the file size, so its end is pulled back.
                    endPos = owner.getTotalSize();
                }
                conn.setRequestProperty("Range", "bytes=" + start + "-"
                        + endPos);
                // 访问时的用户代理
                conn.setRequestProperty("User-Agent", AppInfo.getUserAgent());
                // 保持连接
                conn.setRequestProperty("Connection", "Keep-Alive");
                Logger.info("DownloadThread",  "线程id" + threadId
                        + "开始位置" + start + "，结束位置" + endPos);
                conn.connect();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
                // Marks the thread failed so the owner starts a replacement.
                return;
            }

            InputStream is = null;
            RandomAccessFile threadfile = null;
            try {
                // 获取返回响应码
                int responseCode = conn.getResponseCode();
                Logger.info("DownloadThread",  "线程id" + threadId
                        + "，响应码=" + responseCode);
                // 206：请求部分资源成功码，表示服务器已经成功处理了部分 GET 请求
                if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    // 使用java中的RandomAccessFile 对文件进行随机读写操作
                    is = conn.getInputStream();
                    // 设置读取流缓存
                    byte[] buffer = new byte[1024 * 100];
                    int length = 0;
                    // 写入到文件
                    threadfile = new RandomAccessFile(file,
                            "rwd");
                    // 设置开始写文件的位置
                    threadfile.seek(start);

                    // Each read appends at the current file position, so consecutive buffers land
                    // back to back from start.
                    while ((length = is.read(buffer, 0, buffer.length)) != -1) {
                        // 是否取消下载
                        if (owner.isCancelled()) {
                            // Leaving here still reaches finished = true below, so a cancelled
                            // thread counts as done.
                            break;
                        }
                        threadfile.write(buffer, 0, length);
                        // 将累计下载总大小更新到数据库
                        startOffset += length;
                        // Passes the running total for the block, not this buffer's length, so a
                        // restart resumes at start plus the total.
                        owner.saveThreadProgress(threadId, startOffset);
                        // 将累计下载总大小加到主线程下载文件大小中
                        owner.addDownloaded(length);
                    }
                    threadfile.close();
                    is.close();
                    finished = true;
                } else {
                    // Any status other than 206 sets neither finished nor failed.
                    Logger.warn("DownloadThread",  "线程id" + threadId
                            + "，异常状态码" + responseCode);
                }
            } catch (java.lang.OutOfMemoryError oe) {
                oe.printStackTrace();
                failed = true;
                Logger.error("DownloadThread",  "线程id" + threadId
                        + "，异常" + oe.toString());
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                Logger.error("DownloadThread",  "线程id" + threadId
                        + "，异常" + e.toString());
            } finally {
                try {
                    if (threadfile != null) {
                        threadfile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs on every path once the connection was opened.
                conn.disconnect();
            }

        }

    }
}
