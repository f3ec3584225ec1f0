package standin;

import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * jxjyflat.example, the study portal's flat API (app.alnetro.studytime.StudyTimeUploader, alnetro.PlayCameraActivity):
 *
 * POST /jxjy_flat/mobileApi/postStudyTime.do, text/xml <ret><DeviceID/><DeviceType/><UserID/><BatchID/><SendTime/><Pkey/>
 *   <StudyRecord><Course><CourseID/><VideoID/><CreateTime/><VideoTime/><StudyTime/></Course>...</StudyRecord></ret>, Pkey =
 *   md5(STUDY_TIME_SALT + BatchID + UserID + SendTime + DeviceID + DeviceType): each Course's StudyTime is added to the
 *   user's time on that video; answer <ret><Code>1</Code><Time>the user's total</Time></ret>. A bad Pkey, no Course or a
 *   body that is not XML gets <Code>0</Code>.
 * POST /jxjy_flat/mobileApi/uploadPhoto.do?eid=... (multipart/form-data, the photo in the part "file"): the photo's file
 *   name and size are kept with the query; answer {code:"1"}. Without a file part: 400.
 *
 * The salts are in portal.json beside this class. Tests read what was stored through PortalArea.of(server).
 */
public class PortalArea implements StandInServer.Area {

    static final String STUDY_TIME = "/jxjy_flat/mobileApi/postStudyTime.do";
    static final String UPLOAD_PHOTO = "/jxjy_flat/mobileApi/uploadPhoto.do";

    private static final Map<Store, PortalArea> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    /** One uploaded check photo. */
    public static class Photo {
        public String query, fileName;
        public int size;
    }

    private final Store store;
    private final Map<String, Integer> studySeconds = new LinkedHashMap<>();
    private final List<Photo> photos = new ArrayList<>();

    PortalArea(Store store) {
        this.store = store;
        BY_STORE.put(store, this);
    }

    /** The portal area of a running server. */
    public static PortalArea of(StandInServer server) {
        return BY_STORE.get(server.state());
    }

    /** The salts and secrets of portal.json. */
    static String key(String name) {
        return Store.readSeed("portal.json").getAsJsonObject("keys").get(name).getAsString();
    }

    @Override
    public List<String> hosts() {
        return List.of("jxjyflat.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        switch (call.path) {
            case STUDY_TIME:
                if (ApiServer.method(call, "POST")) {
                    studyTime(call);
                }
                return true;
            case UPLOAD_PHOTO:
                if (ApiServer.method(call, "POST")) {
                    uploadPhoto(call);
                }
                return true;
            default:
                return false;
        }
    }

    /** Seconds of study the portal holds for the user on the video (0 when none). */
    public synchronized int studySeconds(String userId, String videoId) {
        return studySeconds.getOrDefault(userId + "/" + videoId, 0);
    }

    public synchronized List<Photo> photos() {
        return new ArrayList<>(photos);
    }

    private void studyTime(Call call) throws IOException {
        Element ret;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(call.body.getBytes(StandardCharsets.UTF_8)));
            ret = doc.getDocumentElement();
        } catch (Exception e) {
            call.ok("<ret><Code>0</Code><Msg>not XML</Msg></ret>");
            return;
        }
        String userId = text(ret, "UserID");
        String signed = key("STUDY_TIME_SALT") + text(ret, "BatchID") + userId + text(ret, "SendTime")
                + text(ret, "DeviceID") + text(ret, "DeviceType");
        NodeList courses = ret.getElementsByTagName("Course");
        if (!Signs.matches(Signs.md5(signed), text(ret, "Pkey")) || courses.getLength() == 0) {
            call.ok("<ret><Code>0</Code><Msg>Pkey error or no record</Msg></ret>");
            return;
        }
        int total = 0;
        synchronized (this) {
            for (int i = 0; i < courses.getLength(); i++) {
                Element course = (Element) courses.item(i);
                studySeconds.merge(userId + "/" + text(course, "VideoID"),
                        Integer.parseInt(text(course, "StudyTime").trim()), Integer::sum);
            }
            for (Map.Entry<String, Integer> e : studySeconds.entrySet()) {
                total += e.getKey().startsWith(userId + "/") ? e.getValue() : 0;
            }
        }
        call.ok("<ret><Code>1</Code><Time>" + total + "</Time></ret>");
    }

    private void uploadPhoto(Call call) throws IOException {
        Map<String, String> part = ToolsArea.part(call, "file");
        if (part == null) {
            call.reply(400, Call.error("0", "no photo in the part \"file\""));
            return;
        }
        Photo photo = new Photo();
        photo.query = call.rawQuery;
        photo.fileName = part.get("filename");
        photo.size = part.get("content").length();
        synchronized (this) {
            photos.add(photo);
        }
        call.ok(Call.error("1", "上传成功"));
    }

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }
}
