/*
 * Reads the SsoCodec-decoded "chapterlist" payload into VideoPart chapters with Video children and
 * returns them as a list of S. Before parsing, it clears FreeVideoDao rows for "0" and the
 * VideoDbHelper rows for this course id. AppConfig.isDebug() then decides two things: the demotype
 * written to each video and chapter, and where they are stored (VideoDbHelper in debug mode,
 * FreeVideoDao with "0" otherwise). Each chapter is saved after its videos. loadList feeds the
 * request's "cwID" parameter into parseChapters.
 */
package app.course.chapter;

import android.text.TextUtils;

import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.framework.utils.TimeUtil;

import app.crypto.SsoCodec;
import app.core.builder.RequestResult;
import app.net.request.AbstractListLoader;
import app.config.AppConfig;
import app.course.storage.db.FreeVideoDao;
import app.course.storage.db.VideoDbHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenericChapterParser<S> extends AbstractListLoader<S> {

    public ArrayList<S> parseChapters(String response, String cwId) {
        // Stays null for an empty response, a code other than 1, a missing or empty chapter list,
        // or any exception.
        ArrayList<S> partList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (json.optInt("code") == 1) {
                    String ret = json.optString("ret");
                    JSONObject retJson = new JSONObject(SsoCodec.decode(ret));
                    JSONArray chapterArray = retJson.optJSONArray("chapterlist");
                    retJson.optString("updateTime");
                    // A missing or empty chapter list falls through with partList still null and
                    // nothing deleted.
                    if (chapterArray == null || chapterArray.length() <= 0) {
                    } else {
                        FreeVideoDao.deleteChapterFree("0");
                        FreeVideoDao.deleteVideoFree("0");
                        // Rows for this course id are cleared whether or not debug mode is on,
                        // although only debug mode saves back into VideoDbHelper.
                        VideoDbHelper.deleteByCwId(cwId);
                        partList = new ArrayList();
                        for (int i = 0; i < chapterArray.length(); i++) {
                            VideoPart videoPart = new VideoPart();
                            JSONObject chapterJson = chapterArray.optJSONObject(i);
                            videoPart.setPartID(chapterJson.optString("chapterid"));
                            videoPart.setPartName(chapterJson.optString("chaptertname"));
                            videoPart.setOrder(chapterJson.optString("order"));
                            videoPart.setOutchapterID(chapterJson.optString("outchapterID"));
                            videoPart.setCwID(cwId);
                            JSONArray videoArray = chapterJson.optJSONArray("videoChapterList");
                            // A chapter without "videoChapterList" gets length 0, so it is kept
                            // with no video list.
                            int length = videoArray != null ? videoArray.length() : 0;
                            if (length > 0) {
                                List videoList = new ArrayList();
                                for (int i2 = 0; i2 < length; i2++) {
                                    Video video = new Video();
                                    JSONObject videoJson = videoArray.optJSONObject(i2);
                                    // A blank "videoname" falls back to "title"; for example, "  "
                                    // with title "Intro" gives "Intro".
                                    if (videoJson.optString("videoname").trim().equals("")) {
                                        video.setVideoName(videoJson.optString("title"));
                                    } else {
                                        video.setVideoName(videoJson.optString("videoname"));
                                    }
                                    video.setPointname(videoJson.optString("pointname"));
                                    // Demotype ignores the JSON here: it is "1" in debug mode and
                                    // "0" otherwise, set on both the video and its chapter.
                                    if (!AppConfig.isDebug()) {
                                        video.setDemotype("0");
                                        videoPart.setDemotype("0");
                                    } else {
                                        video.setDemotype("1");
                                        videoPart.setDemotype("1");
                                    }
                                    video.setPointid(videoJson.optString("pointid"));
                                    video.setVideoOrder(videoJson.optString("videoOrder"));
                                    video.setZipVideoUrl(videoJson.optString("videozipurl"));
                                    video.setZipVideoHDUrl(videoJson.optString("videoHDzipurl"));
                                    video.setChapterID(videoJson.optString("chapterid"));
                                    video.setAudioUrl(videoJson.optString("audiourl"));
                                    video.setVideoUrl(videoJson.optString("videourl"));
                                    video.setModTime(videoJson.optString("modTime"));
                                    video.setTitle(videoJson.optString("title"));
                                    video.setZipAudioUrl(videoJson.optString("audiozipurl"));
                                    video.setVideoID(videoJson.optString("NodeID"));
                                    video.setVideoHDUrl(videoJson.optString("videoHDurl"));
                                    // A failure in these four setters is printed, and the video is
                                    // still completed and added.
                                    try {
                                        video.setBackType(videoJson.optString("BackType"));
                                        video.setLiveDownUrl(videoJson.optString("liveDownUrl"));
                                        video.setRoomNum(videoJson.optString("roomNum"));
                                        video.setvID(videoJson.optString("vID"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    video.setLength(TimeUtil.getSecond(videoJson.optString("length")));
                                    video.setVideoType(videoJson.optString("videotype"));
                                    // This overrides the "chapterid" read from the video JSON
                                    // above with the enclosing chapter's id.
                                    video.setChapterID(videoPart.getPartID());
                                    video.setCwID(cwId);
                                    videoList.add(video);
                                    // Debug mode stores the video through VideoDbHelper. Otherwise
                                    // it goes to FreeVideoDao with "0", the same argument used in
                                    // the delete at the top.
                                    if (AppConfig.isDebug()) {
                                        VideoDbHelper.saveVideo(video);
                                    } else {
                                        FreeVideoDao.saveVideoFree(video, "0");
                                    }
                                }
                                videoPart.setVideoList(videoList);
                            }
                            // The cast to S is unchecked because of erasure. S must accept a
                            // VideoPart, or the mismatch surfaces where callers read the list.
                            partList.add((S) videoPart);
                            // The chapter is saved after its videos, so it already carries its
                            // demotype and video list.
                            if (AppConfig.isDebug()) {
                                VideoDbHelper.saveChapter(videoPart, "0");
                            } else {
                                FreeVideoDao.saveChapterFree(videoPart, "0");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the partial list, but rows already deleted or written stay as
            // they are.
            partList = null;
        }
        return partList;
    }

    @Override
    public ArrayList<S> loadList(RequestResult<S> requestResult, String response) {
        // The "cwID" request parameter is cast to String, so a non-String value throws here,
        // outside parseChapters' catch.
        return parseChapters(response, (String) requestResult.getType().getParams().get("cwID"));
    }
}
