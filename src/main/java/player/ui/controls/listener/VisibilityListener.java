package player.ui.controls.listener;

/**
 * 控制栏显示隐藏状态的监听接口
 *
 */
public interface VisibilityListener {

    /**
     * Implemented by code that reacts to the control bar appearing or disappearing.
     */
    void onShow();//当前显示

    void onHide();//当前隐藏
}
