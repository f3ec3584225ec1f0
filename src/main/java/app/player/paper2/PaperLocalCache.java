/*
 * Writes a paper's remote data to disk and reads it back for offline use: the html as paper.xml,
 * encrypted with the request key, and the time points as timepoint.xml. restore is the write path
 * and stores the request that saveLocalPaper and saveTimeList read, so those two need restore to
 * run first. The read methods take the cache dir and key directly and report failures as
 * PaperException.
 */
package app.player.paper2;

import app.player.common.security.crypto.Crypto;
import com.obdera.framework.utils.FileUtil;
import com.obdera.framework.utils.XmlUtil;
import app.util3.StringUtil2;
import app.player.paper.model.PaperRequest;
import app.player.paper.model.PaperTime;

import org.w3c.dom.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PaperLocalCache {
    public PaperRequest request;

    /**
     * 读取本地讲义html（解密）
     */
    public String getLocalHtml(String dir, String key) throws PaperException {
        if (StringUtil2.isWhitespace(dir) || StringUtil2.isWhitespace(key)) return "";
        String html;
        String path = dir + File.separator +"paper.xml";
        File paperFile = new File(path);
        if (!paperFile.exists()){
            throw new PaperException(6, "getHtml is fail,because : " + path + " Non-exists",
                    "获取本地讲义文本信息失败");
        }
        try {
            try (InputStream inputStream = new FileInputStream(paperFile)) {
                html = Crypto.decrypt(key, XmlUtil.parseInputStream(inputStream));//解密
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PaperException(6, "getHtml is fail,because : " + e.toString(),
                    "获取本地讲义文本信息失败");
        }
        return html;
    }

    /**
     * Returns null when dir or key is blank or timepoint.xml is absent. parseTimeList returns null
     * rather than throwing, so error 7 comes only from opening or reading the file or building the
     * Document.
     */
    public List<PaperTime> getLocalTimeList(String dir,  String key) throws PaperException {
        if (StringUtil2.isWhitespace(dir) || StringUtil2.isWhitespace(key)) {
            return null;
        }
        File timeFile = new File(dir + File.separator,"timepoint.xml");
        try {
            if (timeFile.exists()) {
                try (InputStream inputStream = new FileInputStream(timeFile)) {
                    String xml = XmlUtil.parseInputStream(inputStream);
                    Document document= XmlUtil.parseString(xml);
                    List<PaperTime> timeList = PaperXmlParser.parseTimeList(document);
                    return timeList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new PaperException(7, "getTimeList is fail,because is " + e.toString(),
                    "获取本地讲义时间点失败");
        }
        return null;
    }

    public void saveLocalPaper(String html) throws PaperException {
        // The target folder is the cache dir joined with the paper id; writePaperFile adds
        // paper.xml there and skips the write if that file already exists.
        PaperXmlParser.writePaperFile(request.getCacheDir() + File.separator + request.getPaperId(),
                html, request.getKey()); //保存html
    }


    public void restore(Map<String, Object> data, PaperRequest request) throws PaperException {
        this.request = request;
        // Each entry goes to handleCacheEntry; keys other than "paper" and "timelist", such as
        // "code", are ignored, and the first entry that throws stops the loop.
        Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = data.get(key);
            handleCacheEntry(key, value);
        }
    }

    /**
     * Values are cast by key, so "paper" must hold a String and "timelist" a List, or a
     * ClassCastException is thrown.
     */
    public final void handleCacheEntry(String key, Object value) throws PaperException {
        switch (key) {
            case "paper":
                saveLocalPaper((String) value);
                break;
            case "timelist":
                //本地缓存时间点,只存储第一次，以后更新均使用本地的;
                saveTimeList((List<PaperTime>) value);
                break;
        }
    }

    public void saveTimeList(List<PaperTime> timelist) throws PaperException {
        // A null list makes writeTimeList throw error 10, but only when timepoint.xml does not
        // exist yet.
        FileUtil.createFolder(this.request.getCacheDir());
        String path = request.getCacheDir() + File.separator + "timepoint.xml";
        File file = new File(path);
        if (!file.exists()){
            PaperXmlParser.writeTimeList(timelist, file);//保存时间点
        }
    }

}
