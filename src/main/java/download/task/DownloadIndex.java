package download.task;

import java.io.Serializable;

/**
 * 下载任务索引类，一个索引确定一个下载任务
 */
public class DownloadIndex implements Serializable {

    private static final long serialVersionUID = 1L;

    private String arg1;
    private String arg2;
    private String arg3;

    public DownloadIndex() {
    }

    /**
     * The three key parts of one download (DownloadService's callers name a task by them, e.g. the
     * courseware, the video and the media type).
     */
    public DownloadIndex(String arg1, String arg2, String arg3) {
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    public String getKeyPart1() {
        return arg1;
    }

    public String getKeyPart2() {
        return arg2;
    }

    public String getKeyPart3() {
        return arg3;
    }
    
    /**
     * Equal only when all three key parts match. This object's parts must be non-null, because
     * equals is called on them.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof DownloadIndex) {
            DownloadIndex r = (DownloadIndex) obj;
            if (this.arg1.equals(r.getKeyPart1())
                    && this.arg2.equals(r.getKeyPart2())
                    && this.arg3.equals(r.getKeyPart3())) {
                return true;
            }
        }
        return false;
    }
}
