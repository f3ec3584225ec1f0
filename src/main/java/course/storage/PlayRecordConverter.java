/*
 * Turns a stored play record into the app's LastPosition model. The courseware name, image and
 * video name come from the local course tables when present, with the record's own values as the
 * fallback.
 */
package course.storage;

import android.text.TextUtils;

import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.dlbizplayer.studyrecord.entity.PlayRecordKeyItem;

import app.config.AppConfig;
import app.course.storage.db.VideoDbHelper;
import app.studyrecord2.RecordDBManager;

public class PlayRecordConverter {

    /**
     * 获取科目的最后播放记录。
     * @param subjectId 科目id
     * @return app内部使用的最后学习记录
     */
    public static LastPosition getLastPosition(String subjectId) {
        // Fetches the record for this subject and the current account and marks the result as a
        // bought course.
        PlayRecordKeyItem item = RecordDBManager.getInstance().getPlayRecordBySubject(subjectId, AppConfig.getAccountId());
        return toLastPosition(true, item);
    }

    /**
     * Returns null for a null item; otherwise a new model built from it.
     */
    public static LastPosition toLastPosition(boolean isBuy, PlayRecordKeyItem item) {
        LastPosition model = null;
        if (item != null) {
            model = new LastPosition();
            model.setBuy(isBuy);
            model.setCwareID(item.getCwareId());
            model.setVideoID(item.getVideoId());
            model.setNextBegineTime(Integer.valueOf(item.getNextBeginTime()));
            model.setUpdateTime(item.getUpdateTime());
            // The record's updateTime fills both the update time and the record date.
            model.setRecordDate(item.getUpdateTime());
            model.setCwareID(item.getCwareId());
            model.setCwareUrl(item.getCwareUrl());
            model.setCwID(item.getCwId());

            // A null cwID becomes "", which CwareNameQuery answers with "", so the record's own
            // cwareName is used.
            String cwareNameByCwId = CwareNameQuery.getCwareName(model.getCwID() != null ? model.getCwID().trim() : "");
            model.setCwareName(TextUtils.isEmpty(cwareNameByCwId) ? item.getCwareName() : cwareNameByCwId);
            // The cwID is passed untrimmed because getCwareImg trims it itself; a null cwID leaves
            // the image null.
            model.setCwareImg(CwareInfoQuery.getCwareImg(model.getCwID()));

            // A non-empty locally stored video name wins; otherwise the record's video name is
            // kept.
            String videoName = VideoDbHelper.getVideoName(model.getVideoID(), model.getCwID() != null ? model.getCwID().trim() : "");
            if (!TextUtils.isEmpty(videoName))
                model.setVideoName(videoName);
            else
                model.setVideoName(item.getVideoName());

            model.setEduSubjectID(item.getEduSubjectID());
            model.setSynstatus(item.getSynStatus());
            // uid is the current account id, not a value taken from the record.
            model.setUid(AppConfig.getAccountId());
        }

        return model;
    }

}
