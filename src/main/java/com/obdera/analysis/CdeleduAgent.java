package com.obdera.analysis;

import player.log.DLPlayerLog;

/**
 * Study analytics of the classroom player. The records go to the player log (DL_PLAYER), one line
 * per record, where the log upload picks them up.
 */
public final class CdeleduAgent {

    private static final String TAG = "CdeleduAgent";

    private CdeleduAgent() {
    }

    /**
     * Records that a user studied minutes of a video of a courseware on the given date.
     */
    public static void courseUserPlayVideoPositionRecord(String userId, String cwareId, String videoId,
                                                         String courseType, String minutes, String date) {
        DLPlayerLog.info(TAG, "courseUserPlayVideoPositionRecord uid=" + userId + " cwareId=" + cwareId
                + " videoId=" + videoId + " courseType=" + courseType + " minutes=" + minutes
                + " date=" + date);
    }
}
