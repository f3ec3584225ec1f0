package app.course.chapter;

import android.text.TextUtils;

import com.obdera.accmobile.hlsplayer.entity.PointVideo;

import app.crypto.SsoCodec;
import app.core.builder.RequestResult;
import app.net.request.AbstractListLoader;
import app.course.storage.db.VideoPointDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the knowledge-point answer (getVideoPoint): the chapter list, each lecture with its
 * "pointlist". Each point is stored in VIDEO_POINT under the course, its chapter and its lecture,
 * where VideoPointDao and FreeVideoDao read them.
 */
public class VideoPointParser extends AbstractListLoader<PointVideo> {

    @Override
    public List<PointVideo> loadList(RequestResult<PointVideo> requestResult, String response) {
        return parsePoints(response, requestResult.getType().getParams().get("cwID"));
    }

    /**
     * Returns null when the response is empty, when code is not 1, when the chapter list is
     * missing, or on any exception, which is only printed. The course's old points are deleted
     * only once a chapter list is present.
     */
    public ArrayList<PointVideo> parsePoints(String response, String cwId) {
        ArrayList<PointVideo> pointList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (json.optInt("code") == 1) {
                    JSONObject retJson = new JSONObject(SsoCodec.decode(json.optString("ret")));
                    JSONArray chapterArray = retJson.optJSONArray("chapterlist");
                    if (chapterArray != null) {
                        VideoPointDao.deletePoints(cwId);
                        pointList = new ArrayList<>();
                        for (int i = 0; i < chapterArray.length(); i++) {
                            JSONObject chapterJson = chapterArray.optJSONObject(i);
                            JSONArray videoArray = chapterJson.optJSONArray("videoChapterList");
                            for (int i2 = 0; videoArray != null && i2 < videoArray.length(); i2++) {
                                JSONObject videoJson = videoArray.optJSONObject(i2);
                                JSONArray pointArray = videoJson.optJSONArray("pointlist");
                                for (int i3 = 0; pointArray != null && i3 < pointArray.length(); i3++) {
                                    JSONObject pointJson = pointArray.optJSONObject(i3);
                                    PointVideo point = new PointVideo();
                                    point.setPointID(pointJson.optString("pointID"));
                                    point.setPointName(pointJson.optString("pointName"));
                                    point.setPointTime(pointJson.optString("pointTime"));
                                    point.setPointTimeEnd(pointJson.optString("pointTimeEnd"));
                                    point.setVideoID(videoJson.optString("NodeID"));
                                    VideoPointDao.savePoint(point, cwId, chapterJson.optString("chapterid"),
                                            videoJson.optString("videoOrder"));
                                    pointList.add(point);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointList;
    }
}
