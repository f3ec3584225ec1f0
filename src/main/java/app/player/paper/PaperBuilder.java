/*
 * Loads a course's lecture notes and their time points and reports each outcome through a
 * PaperListener. It tries a signed new-API request first, then the old API, then an encrypted copy
 * in the cache directory. setPaperParams and setListener must be called before loadPaper, because
 * the listener is called without null checks. useNewApi is the shared switch: the callbacks of
 * requestPaper read it to pick the parser or the next fallback. Built URLs stay in fields until
 * reset, and images in fetched notes are downloaded on a background thread.
 */
package app.player.paper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.obdera.classroom.cdelplayer.paper.Timelist;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.ImageUtil;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.StringUtil;
import com.obdera.framework.utils.XmlUtil;

import com.obdera.gdjianli.R;
import app.crypto.Md5Util;
import app.util2.Logger;
import app.player.common.security.crypto.Crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.BadPaddingException;

/**
 * 讲义的请求和解析
 */
public class PaperBuilder {

    public String cwareId;

    public String kcjyId;
    public String pathUrl;
    public String secretKey;

    public String cacheDir;
    public Context context;

    /**
     * Starts true; the reply and error callbacks read it when a reply arrives, so the value at
     * that moment, not at request time, decides the path.
     */
    public boolean useNewApi = true;

    /**
     * Latest notes text; the image thread started in handleNewPaperResponse reads this field when
     * it runs, not a copy taken earlier.
     */
    public String paperContent;
    /**
     * 是否加载本地讲义
     */
    public boolean loadingLocal = false;
    /**
     * Dereferenced by setListener and handleOldPaperResponse, so it must not be null there; only
     * isTimelistReady handles null.
     */
    public Timelist timelist;
    //获取讲义的链接
    public String kcjyUrl = "";
    //讲义url，获取源xml
    public String paperApiUrl = "";
    public String extraUrl;
    public PaperListener listener;
    /**
     * Read once when the builder is created; imageapi, the base address for rewriting and
     * downloading old-API images, comes from it.
     */
    public Properties properties= BaseConfig.getInstance().getConfig();

    public String logTag = "PapaerBuilder";


    /**
     * Sets only the context and time list; the load paths read the fields from setPaperParams and
     * call the listener from setListener.
     */
    public PaperBuilder(Context context, Timelist timelist) {
        this.context = context;
        this.timelist = timelist;
    }

    /**
     * 设置文件存储和读取文件必要的参数
     *
     * @param cwareId   课程id
     * @param kcjyId    文件id
     * @param pathUrl   文件相对路径
     * @param cacheDir  文件缓存目录
     * @param secretKey 密钥
     */
    public void setPaperParams(String cwareId, String pathUrl, String kcjyId, String cacheDir,String secretKey) {
        // The arguments arrive as cwareId, pathUrl, kcjyId, cacheDir, secretKey, an order that
        // differs from the parameter notes above, so callers must follow the signature.
        this.cwareId = cwareId;
        this.pathUrl = pathUrl;
        this.kcjyId = kcjyId;
        this.secretKey = secretKey;
        this.cacheDir = cacheDir;
    }

    public final String buildKcjyUrl() {
        // Built once and cached: later calls return the same URL with the first keytime until
        // reset or setKcjyUrl replaces it.
        if (StringUtil.isEmpty(kcjyUrl)) {
            Date date = new Date();
            String keytime = DateUtil.getString(date);
            // The key is the MD5 of cwareId, kcjyId, keytime and a fixed string joined in that
            // order; for ids "12" and "34" at time T it hashes "1234" + T + that string.
            String md5key = cwareId + kcjyId + keytime
                    + "YOUR_KCJY_SIGN_KEY";
            String key = Md5Util.md5(md5key);

            Map<String, String> params = new HashMap<String, String>();
            params.put("cwareID", cwareId);
            params.put("id", kcjyId);
            params.put("keytime", keytime);
            params.put("key", key);
            // Base address from the classxapi config property; getRequestUrl then adds the four
            // parameters.
            kcjyUrl = BaseConfig.getInstance().getProperty("classxapi")
                    + "/Netwangxiao/api/GetKcjy.aspx";
            kcjyUrl = StringUtil.getRequestUrl(kcjyUrl, params);
        }
        return kcjyUrl;
    }

    public final String buildPaperApiUrl() {
        if (StringUtil.isEmpty(paperApiUrl)) {
            Map<String, String> params = new HashMap<String, String>();
            Date date = new Date();
            String ptime = DateUtil.getString(date);
            // Unlike the new-API key, this signature covers only a fixed string and ptime; the ids
            // travel as plain parameters.
            String pKey = Md5Util.md5Hex("YOUR_PAPER_SIGN_KEY" + ptime);
            params.put("Pkey", pKey);
            params.put("Ptime", ptime);
            params.put("id", kcjyId);
            params.put("pathurl", pathUrl);
            paperApiUrl = BaseConfig.getInstance().getProperty("classapi")
                    + "/wangxiao/api/getKcjy.ashx";
            paperApiUrl = StringUtil.getRequestUrl(paperApiUrl, params);
        }
        return paperApiUrl;
    }


    public boolean isLoadingLocal() {
        return loadingLocal;
    }

    /**
     * 判断时间点是否加载完毕
     */
    public boolean isTimelistReady() {
        return timelist != null ? timelist.isFromCache() : false;
    }

    /**
     * 是否使用新接口
     */
    public boolean shouldUseNewApi() {
        return useNewApi;
    }

    public final void loadLocalPaper(String cacheDir, String secretKey) {
        // Set before the argument check, so an empty directory or key leaves the flag true while
        // no file is read and no callback fires.
        loadingLocal = true;
        if (StringUtil.isNotNull(cacheDir) && StringUtil.isNotNull(secretKey)) {
            // 获取本地文件的存放目录
            File paperFile = new File(cacheDir + File.separator,
                    "paper.xml");
            InputStream is;
            try {
                is = new FileInputStream(paperFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.error(logTag, context.getString(R.string.local_paper_not_exist));
                // A missing paper.xml ends the attempt with one failure callback, before any
                // decryption.
                listener.onGetPaperFail();
                return;
            }
            String html = XmlUtil.parseInputStream(is);
            // Cleared first, so a decrypt failure reports a failure, not an earlier paper.
            paperContent = null;
            try {
                paperContent = Crypto.decrypt(secretKey, html);
            } catch (BadPaddingException e) {
                // BadPaddingException usually means a wrong key or damaged data; it is logged
                // under FD002 without a stack trace, and the null content then leads to
                // onGetPaperFail.
                Logger.error("FD002", context.getString(R.string.decrypting_paper_error));
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.toString());
            }
            if (StringUtil.isNotNull(paperContent)) {
                listener.onGetPaperSuccess(paperContent);
                Logger.info(logTag, "读取本地讲义成功");
            } else {
                listener.onGetPaperFail();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void loadPaper() {
        // Network availability alone picks the source; the cached copy is used only offline or
        // after both requests fail.
        if (NetUtil.detectAvailable(context)) {
            loadingLocal = false;
            Logger.info(logTag, "从服务器加载讲义和时间点");
            // New API first; the old API address is requested directly only when the built new-API
            // URL is empty.
            buildKcjyUrl();
            if (StringUtil.isNotNull(kcjyUrl)) {
                requestPaper(kcjyUrl);
            } else {
                buildPaperApiUrl();
                if (StringUtil.isNotNull(paperApiUrl)) {
                    requestPaper(paperApiUrl);
                }
            }
        } else {
            Logger.info(logTag, "从本地加载讲义和时间点");
            // Offline loading needs both the key and the directory; otherwise failure is reported
            // without touching files.
            if (StringUtil.isEmpty(secretKey) || StringUtil.isEmpty(cacheDir)) {
                Logger.error(logTag, context.getString(R.string.local_paper_maybe_not_exist));
                listener.onGetPaperFail();
            } else {
                loadLocalPaper(cacheDir, secretKey);
                // Time points load from the same directory whether or not the notes above loaded.
                Timelist.getInstanceWithContext(context).loadFromLocal(cacheDir, secretKey);
            }

        }
    }

    public void requestOldPaper() {
        // Cleared before the request, so its reply goes to handleOldPaperResponse and an error to
        // loadLocalPaperAndTime; an empty old URL goes straight to the local files.
        this.useNewApi = false;
        buildPaperApiUrl();
        if (StringUtil.isNotNull(paperApiUrl)) {
            requestPaper(paperApiUrl);
        } else {
            loadLocalPaperAndTime();
        }
    }

    /**
     * 处理讲义请求成功
     *
     * @param is xml解析流
     */
    public void handleNewPaperResponse(InputStream is) {
        // A null stream returns without any callback.
        if (is != null) {
            Map<String, Object> map = PaperXmlParser.parseResponse(is);
            String code = (String) map.get("code");
            // Only code "1" counts as success; any other or missing code, like empty notes below,
            // moves on to the old API.
            if ("1".equals(code)) {
                useNewApi = true;// 请求成功标记为true
                paperContent = (String) map.get("paper");
                if (StringUtil.isNotNull(paperContent)) {
                    Logger.info(logTag, "请求新讲义成功");
                    // Downloads run on their own thread with every exception caught, so
                    // onGetPaperSuccess fires right away and download errors never reach the
                    // listener.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Map<String, String> urlMap = PaperUtil.collectImageUrls(
                                        paperContent, cacheDir);
                                for (Map.Entry<String, String> entry : urlMap.entrySet()) {
                                    ImageUtil.download(entry.getKey(), entry.getValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    listener.onGetPaperSuccess(paperContent);
                    // The parser stores this list together with the notes, so it is present
                    // whenever notes are; an empty list still goes to onTimeListSuccess.
                    List<TimePoint> timePointList = (List<TimePoint>) map.get("timelist");
                    if (timePointList != null) {
                        listener.onTimeListSuccess(timePointList);
                    } else {
                        listener.onTimeListFail();
                    }
                } else {
                    // 请求讲义失败
                    Logger.error(logTag, context.getString(R.string.request_paper_failed));
                    requestOldPaper();
                }
            } else {
                Logger.error(logTag, context.getString(R.string.request_paper_failed));
                requestOldPaper();
            }
        }
    }

    public void loadLocalPaperAndTime() {
        loadLocalPaper(cacheDir, secretKey);
        Timelist.getInstanceWithContext(context).loadFromLocal(cacheDir, secretKey);
    }

    /**
     * 处理讲义请求成功
     */
    public void handleOldPaperResponse(final InputStream is) {
        if (is != null) {
            String imageapi = properties.getProperty("imageapi");
            final String rawHtml = XmlUtil.parseInputStream(is);
            // Rewriting happens here so the notes can be shown at once; the thread below
            // reprocesses the raw HTML and uses only the download map it returns.
            paperContent = PaperUtil.rewriteHtmlResources(
                    rawHtml, pathUrl, imageapi);
            if (StringUtil.isNotNull(paperContent)) {
                Logger.info(logTag, "请求旧讲义成功并显示");
                useNewApi = false;
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String imageapi = properties.getProperty("imageapi");
                            HashMap<String, Object> result = PaperUtil.processPaperHtml(
                                    rawHtml, pathUrl, cacheDir, imageapi);
                            if (result != null) {
                                String paperHtml = (String) result.get("html");
                                HashMap<String, String> map = (HashMap<String, String>) result
                                        .get("map");
                                for (Map.Entry<String, String> entry : map.entrySet()) {
                                    ImageUtil.download(entry.getKey(), entry.getValue());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                listener.onGetPaperSuccess(paperContent);
                // Old-API time points are fetched separately through the time list, which reports
                // to the listener passed in setListener.
                timelist.requestTimeList(pathUrl, kcjyId, cacheDir, secretKey);
            } else {
                Logger.error(logTag, context.getString(R.string.load_old_paper_failed));
                listener.onGetPaperFail();
            }
        } else {
            // A null stream is only logged; the listener gets no callback.
            Logger.error(logTag, context.getString(R.string.load_old_paper_failed));
        }

    }

    /**
     * Volley delivers both callbacks on the main thread by default, so the XML parsing and
     * decryption they trigger run there.
     */
    public final void requestPaper(String url) {
        InputStreamRequest request = new InputStreamRequest(Request.Method.GET, url,
                new Response.Listener<InputStream>() {
                    @Override
                    public void onResponse(InputStream inputStream) {
                        if (shouldUseNewApi()) {
                            handleNewPaperResponse(inputStream);
                        } else {
                            handleOldPaperResponse(inputStream);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.error(logTag, "请求新讲义错误，继续请求旧讲义" + volleyError.toString());
                // Error fallback: a failed new-API request tries the old API, and a failed old-API
                // request reads the local files.
                if (shouldUseNewApi()) {
                    requestOldPaper();
                } else {
                    loadLocalPaperAndTime();
                }
            }
        });
        Logger.info(logTag, "请求讲义url=" + url);
        BaseVolleyApplication.getInstance().addToRequestQueue(request, logTag);
    }

    public void reset() {
        // Restores the starting state, so the next loadPaper rebuilds both URLs with fresh
        // timestamps and begins with the new API.
        useNewApi = true;
        loadingLocal = false;
        kcjyUrl = "";
        paperApiUrl = "";
        extraUrl = "";
    }

    public void setKcjyUrl(String kcjyUrl) {
        this.kcjyUrl = kcjyUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public void setPaperApiUrl(String paperApiUrl) {
        this.paperApiUrl = paperApiUrl;
    }

    public void setListener(PaperListener paperListener) {
        this.listener = paperListener;
        // Also given to the time list, so time-point results from requestTimeList reach the same
        // listener.
        timelist.setListener(paperListener);
    }

}
