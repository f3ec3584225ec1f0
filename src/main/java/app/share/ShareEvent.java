/*
 * Serializable event with two string codes, a share type and a flag, posted on EventBus.
 */
package app.share;

import java.io.Serializable;

public class ShareEvent implements Serializable {
    private String shareType;
    private String shareFlag;

    public ShareEvent(String shareType, String shareFlag){
        this.shareType = shareType;
        this.shareFlag = shareFlag;
    }
}
