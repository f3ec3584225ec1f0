/*
 * Fetches a video's list of time points as XML from a web API and parses it into TimePoint
 * objects. If there is no network, the request fails, or parsing the stream throws, it falls back
 * to a local timepoint.xml file. requestTimeList builds a signed request: the response goes to
 * parseStream, and errors go to loadFromLocal, which reads the file into a DOM and hands it to
 * parseDocument. Both parsers replace timeNodes, set loaded and report through the shared
 * listener, while fromCache records which path was taken. One shared instance holds all this
 * state, so the listener must be set before a request for the result to be delivered.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.content.Context;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.StringUtil;
import com.obdera.framework.utils.TimeUtil;
import com.obdera.framework.utils.XmlUtil;

import app.player.res.DownloadStrings;
import app.player.paper.PaperListener;
import app.player.paper.TimePoint;
import app.crypto.Md5Util;
import app.util2.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

/**
 * 功能： 时间点下载和解析
 */
public class Timelist {
    /**
     * 上下文对象
     */
    public Context context;
    /**
     * 配置文件
     */
    public Properties config;
    /**
     * 是否从缓存来的
     */
    public boolean fromCache = false;
    /**
     * 本地时间点所在目录
     */
    public String cacheDir;
    /**
     * 本地时间点文件名称
     */
    public String cacheName;
    /**
     * 时间点数组
     */
    public List<TimePoint> timeNodes;
    /**
     * 异步响应对象
     */
    public PaperListener listener;
    /**
     * 是否加载完成
     */
    public boolean loaded;
    /**
     * 单例
     */
    public static Timelist instance;

    /**
     * Lazily creates the shared instance on the first call and returns the same object afterwards,
     * so every caller shares timeNodes, listener and the flags.
     */
    public static Timelist getInstance() {
        if (instance == null) {
            instance = new Timelist();
        }
        return instance;
    }

    @Deprecated
    public static Timelist getInstanceWithContext(Context context) {
        if (instance == null) {
            instance = new Timelist(context);
        }
        return instance;
    }

    @Deprecated
    public Timelist(Context context) {
        this.context = context;
        config = BaseConfig.getInstance().getConfig();
    }

    public Timelist() {
        // The application context is used for the network check and for looking up the parse-error
        // string.
        this.context = BaseVolleyApplication.appContext;
        config = BaseConfig.getInstance().getConfig();
    }

    /**
     * 时间点列表是空的吗？
     */
    public boolean isTimeListEmpty() {
        // True both before any load (null) and after reset, which empties the list but keeps the
        // object.
        return timeNodes == null || timeNodes.size() <= 0;
    }

    /**
     * 是否从缓存来的
     */
    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * 请求时间点
     *
     * @param url      路径
     * @param id       视频id
     * @param cacheDir 本地时间点所在目录
     * @param fileName 本地时间点文件名称
     */
    public void requestTimeList(String url, String id, String cacheDir,
                                String fileName) {
        fromCache = false;
        // The directory and name are stored on the instance because the error callback later reads
        // them through Timelist.this rather than from these parameters.
        this.cacheDir = cacheDir;
        this.cacheName = fileName;
        // reset clears the existing list in place, so a list handed to the listener by an earlier
        // load is emptied as well.
        reset();
        Map<String, String> params = new HashMap<String, String>();
        String currenTime = DateUtil.getString(new Date());
        // Pkey is the MD5 hex of a fixed prefix followed by the same time string sent as Ptime;
        // taking both from one currenTime keeps them consistent.
        params.put("Pkey", Md5Util.md5Hex("YOUR_PKEY_SALT" + currenTime));
        params.put("Ptime", currenTime);
        // id
        params.put("id", StringUtil.formatVid(id));
        params.put("pathurl", url);
        // The base address comes from the classapi config property, and getRequestUrl appends the
        // params map to it.
        String timeListUrl = StringUtil.getRequestUrl(
                config.getProperty("classapi") + "/wangxiao/api/getTime.ashx",
                params);
        // 网络连接正常
        if (NetUtil.detectAvailable(context)) {
            InputStreamRequest request = new InputStreamRequest(timeListUrl,
                    new Response.Listener<InputStream>() {
                        @Override
                        public void onResponse(InputStream is) {
                            // A null stream is skipped, so in that case neither a listener
                            // callback nor the local fallback happens.
                            if (is != null) {
                                parseStream(is);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error("Timelist", error.toString());
                    // 请求失败，从本地加载
                    loadFromLocal(Timelist.this.cacheDir, Timelist.this.cacheName);
                }
            });
            // The request runs asynchronously on the shared Volley queue under the tag "Timelist";
            // this method returns before any result arrives.
            BaseVolleyApplication.getInstance().addToRequestQueue(request, "Timelist");
            Logger.info("Timelist", "从网络加载旧时间点，url=" + timeListUrl);
        } else {
            Logger.info("Timelist", "无网络连接");
            // Offline goes straight to the cache, and loadFromLocal sets fromCache to true.
            loadFromLocal(cacheDir, cacheName);
        }
    }

    /**
     * 解析从网络获取的流
     */
    @SuppressWarnings("unchecked")
    public final void parseStream(InputStream is) {
        if (is == null) {
            loaded = false;
        }
        TimePoint tp = null;
        XmlPullParser xmlParser = Xml.newPullParser();
        try {
            // A fresh list is built on every parse rather than appending to the previous one.
            timeNodes = new ArrayList<TimePoint>();
            xmlParser.setInput(is, "UTF-8"); // 为xml设置要解析的xml数据
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 判断当前事件是否是标签元素开始事件
                    case XmlPullParser.START_TAG:
                        // Tag names are compared case-insensitively. A child tag met before any
                        // timeNode leaves tp null, which throws and sends control to the catch
                        // block's local fallback. Surrounding double quotes are stripped from the
                        // text before use.
                        if (xmlParser.getName().equalsIgnoreCase("timeNode")) {
                            // 初始化timePoint
                            tp = new TimePoint();
                        } else if (xmlParser.getName().equalsIgnoreCase("id")) {
                            // 获取下一个文本节点的值
                            tp.setText(xmlParser.nextText().replace("\"", ""));
                        } else if (xmlParser.getName().equalsIgnoreCase(
                                "timestart")) {
                            tp.setStartTime(TimeUtil.getSecond(xmlParser
                                    .nextText().replace("\"", "")));
                        } else if (xmlParser.getName().equalsIgnoreCase(
                                "timeEnd")) {
                            tp.setEndTime(TimeUtil.getSecond(xmlParser
                                    .nextText().replace("\"", "")));
                        }
                        break;
                    // 判断当前事件是否是标签元素结束事件
                    case XmlPullParser.END_TAG:
                        // A TimePoint is added only when its closing timeNode tag is reached;
                        // unlike parseDocument, no point is dropped for equal start and end.
                        if (xmlParser.getName().equalsIgnoreCase("timeNode")) {
                            timeNodes.add(tp);
                        }
                        break;
                }
                // 进入下一个元素并触发相应事件
                eventType = xmlParser.next();
            }
            if (listener != null) {
                // Success is reported even when the list is empty.
                listener.onTimeListSuccess(timeNodes);
            }
            loaded = true;
            Logger.info("Timelist", "时间点解析成功");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Timelist",
                    context.getString(DownloadStrings.timePointParseError));
            // The listener is not told here; the fallback path through loadFromLocal and
            // parseDocument reports success or failure instead.
            loaded = false;
            // 解析失败，从本地加载
            loadFromLocal(cacheDir, cacheName);
        }
    }

    /**
     * 解析从本地得到的document
     */
    @SuppressWarnings("unchecked")
    public final void parseDocument(Document document) {
        if (document == null) {
            loaded = false;
        }
        try {
            timeNodes = new ArrayList<TimePoint>();
            Element elment = document.getDocumentElement();
            NodeList timeNodeList = elment.getElementsByTagName("timeNode");
            // DOM tag lookup is case-sensitive, so the lowercase spelling is tried when the
            // camel-case one finds nothing.
            if (timeNodeList == null || timeNodeList.getLength() == 0) {
                timeNodeList = elment.getElementsByTagName("timenode");
            }
            for (int i = 0, len = timeNodeList.getLength(); i < len; i++) {
                Element timeEl = (Element) timeNodeList.item(i);
                TimePoint timePoint = new TimePoint();
                // Only the first id child is read; a missing or empty one leaves the TimePoint's
                // text unset.
                Node idNode = timeEl.getElementsByTagName("id").item(0);
                if (idNode != null && idNode.getFirstChild() != null) {
                    String id = idNode.getFirstChild().getNodeValue();
                    // Any quote in the value triggers dropping the first and last character, so
                    // "\"12\"" becomes 12.
                    if (StringUtil.isNotNull(id) && id.contains("\"")) {
                        id = id.substring(1, id.length() - 1);
                    }
                    timePoint.setText(id);
                }
                // Starts as an empty string so that the comparison below still works when the tag
                // is absent.
                String timeStartText = "";
                Node timeStartNode = timeEl.getElementsByTagName("timestart")
                        .item(0);
                if (timeStartNode != null
                        && timeStartNode.getFirstChild() != null) {
                    timeStartText = timeStartNode.getFirstChild()
                            .getNodeValue();
                    if (StringUtil.isNotNull(timeStartText)
                            && timeStartText.contains("\"")) {
                        timeStartText = timeStartText.substring(1,
                                timeStartText.length() - 1);
                    }
                    timePoint.setStartTime(TimeUtil.getSecond(timeStartText));
                }
                String timeEndText = "";
                // 尝试加载endtime
                Node timeEndNode = timeEl.getElementsByTagName("timeEnd")
                        .item(0);
                if (timeEndNode != null && timeEndNode.getFirstChild() != null) {
                    timeEndText = timeEndNode.getFirstChild().getNodeValue();
                    if (StringUtil.isNotNull(timeEndText)
                            && timeEndText.contains("\"")) {
                        timeEndText = timeEndText.substring(1,
                                timeEndText.length() - 1);
                    }
                    timePoint.setEndTime(TimeUtil.getSecond(timeEndText));
                }
                // 删除起始位置和结尾相同的问题时间点
                if (!timeEndText.equals(timeStartText)) {
                    timeNodes.add(timePoint);
                }
            }

            if (listener != null) {
                // Reports the filtered list; exceptions instead report onTimeListFail without any
                // further fallback.
                listener.onTimeListSuccess(timeNodes);
            }
            loaded = true;
            Logger.info("Timelist", "时间点解析成功");
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
            Logger.error("Timelist",
                    context.getString(DownloadStrings.timePointParseError));
            if (listener != null) {
                listener.onTimeListFail();
            }
        }
    }

    /**
     * 从本地加载时间点
     *
     * @param cacheDir 本地时间点所在目录
     * @param fileName 本地时间点文件名称
     */
    public void loadFromLocal(String cacheDir, String fileName) {
        // Marks the result as cached even when nothing is found or read.
        fromCache = true;
        this.cacheDir = cacheDir;
        this.cacheName = fileName;
        // With a null or empty directory nothing happens: no reset, no parse and no callback.
        if (StringUtil.isNotNull(cacheDir)) {
            reset();
            // The file name is always timepoint.xml; the fileName argument is only stored in
            // cacheName.
            File xmlFile = new File(cacheDir + File.separator, "timepoint.xml");

            Logger.trace("", "从本地读取时间点" + cacheDir + File.separator, "timepoint.xml");

            FileInputStream inputStream = null;
            try {
                // A missing file leaves loaded false from reset and calls no listener method.
                if (xmlFile.exists()) {
                    inputStream = new FileInputStream(xmlFile);
                    // 从流中获取xml文件内容
                    String xmlContent = XmlUtil.parseInputStream(inputStream);
                    // 解析
                    Document document = null;
                    // A failure to parse the string reports onTimeListFail, while a failure
                    // reading the file (outer catch) only clears loaded.
                    try {
                        document = XmlUtil.parseString(xmlContent);
                        parseDocument(document);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loaded = false;
                        if (listener != null) {
                            listener.onTimeListFail();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                loaded = false;
            } finally {
                // The stream is closed whatever happened above; an error while closing is only
                // printed.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 重置加载状态并清空时间点
     */
    public void reset() {
        // Lets isTimeListEmpty and loaded reflect that a new load is in progress.
        loaded = false;
        if (timeNodes != null) {
            timeNodes.clear();
        }
    }

    /**
     * 设置时间点加载完成后的回调
     *
     * @param listener 回调
     */
    public void setListener(PaperListener listener) {
        this.listener = listener;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setTimeNodes(List<TimePoint> timeNodes) {
        // Stores the given list reference itself, so later reset calls clear the caller's list.
        this.timeNodes = timeNodes;
    }
}
