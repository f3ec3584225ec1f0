/*
 * Supplies the player with its display switches and turns a parsed course-list bean into one
 * PlayerItem per courseware entry. fetchCourseList parses the given string into the bean, and
 * getPlayerItems then copies the bean's course, user and resume data onto each item.
 */
package app.alnetro.studytime;

import com.obdera.accmobile.alnetro.entity.AlneTroCourseBean;
import com.obdera.accmobile.alnetro.entity.AlneTroCourseListBean;
import com.obdera.dlplayer.domain.PlayerItem;

import app.alnetro.player2.PlayerDataSource;
import app.mvp.NetworkErrorModel;
import common.json.GsonHelper;
import app.util2.UrlHelper;
import player.model2.PlayerDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class PlayerDataProvider extends NetworkErrorModel implements PlayerDataSource {

    /**
     * Only the note control is switched on; change-audio, chapter, buy, evaluate, share and
     * definition are all hidden.
     */
    @Override
    public PlayerDisplayConfig getPlayerView() {
        PlayerDisplayConfig config = new PlayerDisplayConfig();
        config.setShowChangeAudio(false);
        config.setShowNote(true);
        config.setShowChapter(false);
        config.setShowBuy(false);
        config.setShowEvaluate(false);
        config.setShowShare(false);
        config.setShowDefinition(false);
        return config;
    }

    /**
     * The string is handed to GsonHelper's fromJson as the text to parse; any exception is printed
     * and null is returned.
     */
    @Override
    public AlneTroCourseListBean fetchCourseList(Class<AlneTroCourseListBean> clazz, String videoUrl) {
        AlneTroCourseListBean bean = null;
        try {
            bean = GsonHelper.getInstance().fromJson(clazz, videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Returns null for a null bean, and also returns null rather than an empty list when the
     * courseware list is null or empty.
     */
    @Override
    public List<PlayerItem> getPlayerItems(AlneTroCourseListBean cwBean) {
        if (cwBean != null) {
            List<PlayerItem> lessonList = null;
            int isNeedPhoto = cwBean.getIsNeedPhoto();
            String cwId = "" + cwBean.getVideoID();
            UrlHelper.padWithZeros(cwId);
            List<AlneTroCourseBean> list = cwBean.getCourseware();
            if (list != null && !list.isEmpty()) {
                lessonList = new ArrayList<>();
                PlayerItem lesson = null;
                AlneTroCourseBean tempLesson = null;
                // Every item shares the bean's course id, user id and resume position and gets
                // source type 5 and media type flash_g; only the URL, node id and title come from
                // the entry.
                for (int i = 0; i < list.size(); i++) {
                    tempLesson = list.get(i);
                    lesson = new PlayerItem(tempLesson.getVideourl());
                    lesson.setCwID(cwBean.getCwID());
                    lesson.setCourseId("" + cwBean.getCourseID());

                    lesson.setVideoId(tempLesson.getNodeID());
                    lesson.setMediaType("flash_g");
                    lesson.setVideoName(tempLesson.getTitle());

                    lesson.setTargetSourceType(5);
                    lesson.setCurrentSourceType(5);
                    lesson.setLocal(false);

                    lesson.setLocal(false);
                    lesson.setPlayTitle(tempLesson.getTitle());
                    lesson.setOrgPlayUrl(tempLesson.getVideourl());
                    lesson.setPlayUrl(tempLesson.getVideourl());
                    lesson.setOrgPlayUrl(tempLesson.getVideourl());
                    // The bean's last study time is multiplied by 1000, so 90 becomes 90000 on
                    // every item.
                    lesson.setPosition(cwBean.getLastStudyTime() * 1000);
                    lesson.setUid(cwBean.getUserID());


                    lesson.setEduSubjectID(cwBean.getCourseID() + "");
                    // The entry's picture time is copied into the android id only when the bean's
                    // photo flag equals 1.
                    if (isNeedPhoto == 1) {
                        lesson.setAndroidId(tempLesson.getPicTime());
                    }
                    lessonList.add(lesson);
                }
            }
            return lessonList;
        }
        return null;
    }

}
