package app.studyrecord2;

/**
 * 播放进度提供者
 */

public interface ProgressProvider {

    /**
     * 获取当前播放进度
     * <p>
     * 毫秒时间戳,进度之间的相对值
     */
    long getTimestamp();

    /**
     * 获取当前播放的比率
     * <p>
     * 0~1
     */
    float getRate();
}
