/*
 * Turns a course-chapter response into a list of VideoPart chapters, each holding its Video
 * entries, and writes every parsed chapter and video to FreeVideoDao with the argument "1".
 * loadList takes the "cwID" parameter from the request and hands off to parseChapters.
 * parseChapters checks the outer code, decodes the "ret" payload through SsoCodec, then walks
 * "chapterlist" and each chapter's "videoChapterList". Stored rows for "1" are cleared before any
 * chapter or video is saved. The result is null whenever nothing is parsed or anything throws.
 */
package app.course.chapter;

import android.text.TextUtils;

import com.obdera.accmobile.app.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.framework.utils.StringUtil;
import com.obdera.framework.utils.StringUtils;
import com.obdera.framework.utils.TimeUtil;

import app.crypto.SsoCodec;
import app.core.builder.RequestResult;
import app.net.request.AbstractListLoader;
import app.course.storage.db.FreeVideoDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterParser extends AbstractListLoader {
    @Override
    public List loadList(RequestResult requestResult, String response) {
        // The course id comes from the request's "cwID" parameter. A non-String value there makes
        // this cast throw here, outside parseChapters' catch.
        return parseChapters(response, (String) requestResult.getType().getParams().get("cwID"));
    }

    public ArrayList<VideoPart> parseChapters(String response, String cwId) {
        // Stays null unless the response has code 1 and a non-empty chapter list, so callers must
        // handle null as well as a list.
        ArrayList<VideoPart> partList = null;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (json.optInt("code") == 1) {
                    String ret = json.optString("ret");
                    // The "ret" string must decode to a JSON object. Otherwise the constructor
                    // throws and the method returns null.
                    JSONObject retJson = new JSONObject(SsoCodec.decode(ret));
                    JSONArray chapterArray = retJson.optJSONArray("chapterlist");
                    retJson.optString("updateTime");
                    // If "chapterlist" is absent, chapterArray is null and this call throws; the
                    // catch at the end turns that into a null result.
                    int length = chapterArray.length();
                    if (length > 0) {
                        // Clearing happens only for a non-empty list, so an empty list returns
                        // null without touching stored rows.
                        FreeVideoDao.deleteChapterFree("1");
                        FreeVideoDao.deleteVideoFree("1");
                        partList = new ArrayList();
                        for (int i = 0; i < length; i++) {
                            VideoPart videoPart = new VideoPart();
                            JSONObject chapterJson = chapterArray.optJSONObject(i);
                            videoPart.setPartID(chapterJson.optString("chapterid"));
                            videoPart.setPartName(chapterJson.optString("chaptertname"));
                            videoPart.setOrder(chapterJson.optString("order"));
                            videoPart.setOutchapterID(chapterJson.optString("outchapterID"));
                            videoPart.setCwID(cwId);
                            // The chapter is saved before its videos are read, so this call runs
                            // before the loop below sets the part's demotype and video list.
                            FreeVideoDao.saveChapterFree(videoPart, "1");
                            JSONArray videoArray = chapterJson.optJSONArray("videoChapterList");
                            if (videoArray != null && videoArray.length() > 0) {
                                String demotype;
                                List videoList = new ArrayList();
                                for (int i2 = 0; i2 < videoArray.length(); i2++) {
                                    Video video = new Video();
                                    JSONObject videoJson = videoArray.optJSONObject(i2);
                                    // A "videoname" that is empty or only whitespace falls back to
                                    // "title". For example, videoname "  " with title "Intro"
                                    // gives the video name "Intro".
                                    if (videoJson.optString("videoname").trim().equals("")) {
                                        video.setVideoName(videoJson.optString("title"));
                                    } else {
                                        video.setVideoName(videoJson.optString("videoname"));
                                    }
                                    video.setPointname(videoJson.optString("pointname"));
                                    video.setDemotype(videoJson.optString("demotype"));
                                    demotype = videoPart.getDemotype();
                                    // The part copies each video's demotype while its own is empty
                                    // or "1"; once it holds any other value, that value is kept.
                                    // Videos with "1", "0", "1" leave the part at "0": empty
                                    // becomes "1", "1" becomes "0", then "0" is kept.
                                    if (StringUtils.isEmpty(demotype) || (StringUtil.isNotNull(demotype) && demotype.equals("1"))) {
                                        videoPart.setDemotype(videoJson.optString("demotype"));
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
                                    // The "length" string is converted by TimeUtil.getSecond
                                    // before it is stored.
                                    video.setLength(TimeUtil.getSecond(videoJson.optString("length")));
                                    video.setVideoType(videoJson.optString("videotype"));
                                    // This overrides the "chapterid" set from the video JSON
                                    // above, so each video carries the id of its enclosing
                                    // chapter.
                                    video.setChapterID(videoPart.getPartID());
                                    video.setCwID(cwId);
                                    // Every video parsed here is flagged free before it is saved
                                    // with "1".
                                    video.setFreeVideo(true);
                                    FreeVideoDao.saveVideoFree(video, "1");
                                    videoList.add(video);
                                }
                                videoPart.setVideoList(videoList);
                            }
                            // Chapters without a video array are still added, with no video list
                            // set.
                            partList.add(videoPart);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the whole list, including chapters parsed so far. Rows already
            // written to FreeVideoDao are not undone here.
            partList = null;
        }
        return partList;
    }
}
