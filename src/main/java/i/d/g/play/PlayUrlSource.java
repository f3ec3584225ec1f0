package i.d.g.play;

/**
 * function :播放地址的获取源
 */
public interface PlayUrlSource {

    /**
     * Frees what the source acquired; several implementations do nothing here.
     */
    void release();

}
