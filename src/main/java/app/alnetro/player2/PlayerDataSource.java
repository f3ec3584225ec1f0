/*
 * Model contract for the course player: it fetches a course list by id, builds player items from
 * it and supplies the controller's display config.
 */
package app.alnetro.player2;

import com.obdera.accmobile.alnetro.entity.AlneTroCourseListBean;
import com.obdera.dlplayer.domain.PlayerItem;

import app.mvp.BaseModel;

import player.model2.PlayerDisplayConfig;

import java.util.List;

public interface PlayerDataSource extends BaseModel {
    PlayerDisplayConfig getPlayerView();

    AlneTroCourseListBean fetchCourseList(Class<AlneTroCourseListBean> alneTroCourseList, String courseId);

    List<PlayerItem> getPlayerItems(AlneTroCourseListBean courseList);
}
