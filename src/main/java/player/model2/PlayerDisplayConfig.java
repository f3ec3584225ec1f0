/*
 * A serializable set of flags deciding which player controls appear. They cover share, buy,
 * audio-switch and evaluate on the center buttons, plus chapter, note, definition switch, note
 * settings and auto-play. Values come from the seven-argument constructor or the setters and are
 * read back through getters.
 */
package player.model2;

import java.io.Serializable;

/**
 * desc   : 控制播放状态UI显示的控制设置
 */
public class PlayerDisplayConfig implements Serializable {

    /**
     * Along with isShowNote, the seven-argument constructor or its setter can change this.
     */
    private boolean isShowChapter = false;//是否显示章节

    private boolean isShowNote = false;//是否显示笔记

    private boolean isAutoPlay = false;//是否自动播放

    /**
     * Defaults to true, and no method here reads or changes it.
     */
    private boolean showNoteSetting = true;//是否显示笔记设置选项

    // 是否显示高清标清切换按钮
    private boolean isShowDefinition = false;

    /**
     * The auto-play flag of the seven-argument constructor.
     */
    public boolean isActive() {
        // No setter exists, so the value is fixed once the object is built, and false from the
        // no-argument constructor.
        return isAutoPlay;
    }

    public boolean getShowBuy() {
        return isShowBuy;
    }

    public boolean getShowChangeAudio() {
        return isShowChangeAudio;
    }

    public boolean getShowChapter() {
        return isShowChapter;
    }

    public boolean getShowDefinition() {
        return isShowDefinition;
    }

    public boolean getShowEvaluate() {
        return isShowEvaluate;
    }

    public boolean getShowNote() {
        return isShowNote;
    }

    public boolean getShowShare() {
        return isShowShare;
    }

    public void setShowBuy(boolean showBuy) {
        isShowBuy = showBuy;
    }

    public void setShowChangeAudio(boolean showChangeAudio) {
        isShowChangeAudio = showChangeAudio;
    }

    public void setShowChapter(boolean showChapter) {
        isShowChapter = showChapter;
    }

    public void setShowDefinition(boolean showDefinition) {
        isShowDefinition = showDefinition;
    }

    public void setShowEvaluate(boolean showEvaluate) {
        isShowEvaluate = showEvaluate;
    }

    public void setShowNote(boolean showNote) {
        isShowNote = showNote;
    }

    public void setShowShare(boolean showShare) {
        isShowShare = showShare;
    }

    /**
     * This and the next three fields default to false unless the seven-argument constructor or a
     * setter sets them.
     */
    private boolean isShowShare;//在中心暂停按钮 是否显示分享

    private boolean isShowBuy;//是否显示购买

    private boolean isShowChangeAudio;//在中心播放按钮 是否显示切换音频

    private boolean isShowEvaluate;//在中心暂停按钮 是否显示评测

    /**
     * Leaves every flag at its default: all false except showNoteSetting.
     */
    public PlayerDisplayConfig() {
    }

    /**
     * The arguments run share, buy, change-audio, evaluate, chapter, note, auto-play. Swapped
     * booleans still compile, so callers must keep this order. isShowDefinition is not an argument
     * here.
     */
    public PlayerDisplayConfig(boolean isShowShare, boolean isShowBuy, boolean isShowChangeAudio, boolean isShowEvaluate, boolean isShowChapter, boolean isShowNote, boolean isAutoPlay) {
        this.isShowShare = isShowShare;
        this.isShowBuy = isShowBuy;
        this.isShowChangeAudio = isShowChangeAudio;
        this.isShowEvaluate = isShowEvaluate;

        this.isShowChapter = isShowChapter;
        this.isShowNote = isShowNote;
        this.isAutoPlay = isAutoPlay;
    }

}
