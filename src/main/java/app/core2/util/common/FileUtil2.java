package app.core2.util.common;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件工具类
 */
public final class FileUtil2 {

    /**
     * Length of the head of a local-encode video that is kept zeroed while the video is not
     * playing; app.core2.store.crypto.AesCipher.decryptFile writes the real head back from
     * videofile.dat. i.d.g.play.BaseLocalPlayUrl.isProxyFile reads a file whose first 100 bytes
     * hold 20 or more zeros as local-encode, so a reset file always counts as one.
     */
    public static final int HEAD_LENGTH = 1024;

    private FileUtil2() {
    }

    /**
     * 重置文件头：把文件前HEAD_LENGTH个字节（文件更短时为整个文件）写为0
     *
     * @param path 文件路径
     * @return 文件存在且写入成功返回true
     */
    public static boolean resetFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        RandomAccessFile raf = null;
        try {
            // "rwd" writes the zeros through to storage before returning, as the decrypt side does.
            raf = new RandomAccessFile(file, "rwd");
            int count = (int) Math.min(HEAD_LENGTH, raf.length());
            raf.seek(0);
            raf.write(new byte[count]);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
