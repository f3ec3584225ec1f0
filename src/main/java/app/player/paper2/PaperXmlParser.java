/*
 * Static XML helpers for paper data. parsePaperHtml and parsePaperXml turn a remote XML response
 * into a map with "code", "paper" and "timelist" entries. writePaperFile and writeTimeList store
 * the html and time points on disk, and parseTimeList with parseTimeNodes reads the time file
 * back. getTextAtTime and getTimeByNodeId map between a playback position and a node name in a
 * PaperTime list, whose duration field acts as the node's end time.
 */
package app.player.paper2;

import android.text.TextUtils;
import android.util.Xml;

import app.player.common.security.crypto.Crypto;
import app.util3.StringUtil2;
import app.util3.TimeUtil2;
import player.log.DLPlayerLog;
import app.player.paper.model.PaperTime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PaperXmlParser {
    /**
     * 获取指定时间点讲义文本
     */
    public static String getTextAtTime(List<PaperTime> timeList, int timePositon) {
        String name = "";
        if ( timeList != null) {
            for (PaperTime item : timeList) {
                if ( (timePositon >= item.getPosition()
                        && timePositon < item.getDuration()
                    ) ||
                    item.getDuration() == 0
                    ) {
                    name = item.getName();
                    break;
                }
            }
        }
        return name;
    }

    /**
     * Plain int multiplication, so 3 gives 3000 and inputs above Integer.MAX_VALUE / 1000
     * overflow.
     */
    public  static int secondsToMillis(int seconds) {
        return seconds * 1000;
    }

    /**
     * Integer division truncates, e.g. 1999 ms gives 1; the cast drops the high bits of results
     * past the int range.
     */
    public static int millisToSeconds(long millis) {
        return (int) (millis / 1000);
    }

    /**
     * Reads only the first node's first child value; an empty list or a node with no child gives
     * "".
     */
    public static String getNodeText(NodeList nodeList){
        Node node = nodeList.item(0);
        if (node == null || node.getFirstChild() == null) {
            return "";
        } else {
            return node.getFirstChild().getNodeValue();
        }
    }

    /////////////////////////////----------------------时间点---------------------/////////////////////////////////

    /**
     * 根据时间点实体集合，解析选中的节点，获取其所在时间位置
     */
    public static int getTimeByNodeId(List<PaperTime> timeList, String nodeId) {
        int currentTime = 0;
        if (timeList != null) {
            if (timeList.size() > 0) {
                String diff = timeList.get(0).getName();
                if (diff.length() - nodeId.length() == 1) {
                    nodeId = nodeId.replace("node", "node0");
                } else if (diff.length() - nodeId.length() == 2) {
                    nodeId = nodeId.replace("node", "node00");
                } else if (diff.length() - nodeId.length() == 3) {
                    nodeId= nodeId.replace("node", "node000");
                }
            }
            // 将集合中的时间点项与选中的讲义项比较，若相等则赋值出时间点
            if (timeList.size() > 0) {
                for (PaperTime item : timeList) {
                    if (item.getName().equals(nodeId)) {
                        currentTime = item.getPosition();
                        break;
                    }
                }
            }
        }
        return currentTime;
    }

    /**
     * 解析时间点，封装成实体集合，解析出错时返回null
     * @param timeXml   时间点文档
     */
    public static List<PaperTime> parseTimeList(Document timeXml) throws PaperException {
        try {
            try {
                Element root = timeXml.getDocumentElement();
                if (root == null) return null;
                NodeList nodeList = root.getElementsByTagName("timeNode");
                if (nodeList == null || nodeList.getLength() == 0) {
                    // 兼容小写标签
                    nodeList = root.getElementsByTagName("timenode");
                }
                if (nodeList == null) return null;
                List<PaperTime> timeList = parseTimeNodes(nodeList);
                return timeList;
            } catch (Exception e) {
                e.printStackTrace();
                throw new PaperException(
                        5,
                        "parseTimeList is fail because : " + e.toString(),
                        "解析时间点失败"
                );
            }
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 时间点序列化，保存本地文件
     * @param timeList  时间点实体类集合
     * @param file      xml文件
     */
    public static void writeTimeList(List<PaperTime> timeList, File file) throws PaperException {
        if (timeList == null) {
            throw new PaperException(
                    10,
                    "serializeTimeList is fail,because : timeList is empty",
                    "生成时间点失败"
            );
        }
        //序列化XML文件
        XmlSerializer serializer;
        FileOutputStream fos = null;
        try {
            if (!file.exists())
                file.createNewFile();
            serializer = Xml.newSerializer();
            fos = new FileOutputStream(file);
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "ret");

            for (int j = 0; j < timeList.size(); j++) {
                serializer.startTag("", "timeNode");
                serializer.startTag("", "timestart");
                serializer.text(TimeUtil2.formatDuration(timeList.get(j).getPosition()));
                serializer.endTag("", "timestart");
                serializer.startTag("", "timeEnd");
                serializer.text(TimeUtil2.formatDuration(timeList.get(j).getDuration()));
                serializer.endTag("", "timeEnd");
                serializer.startTag("", "id");
                serializer.text(timeList.get(j).getName());
                serializer.endTag("", "id");
                serializer.endTag("", "timeNode");
            }

            serializer.endTag("", "ret");
            serializer.endDocument();

            fos.flush();
            // Closing here and again in finally does no harm, since a second close of a
            // FileOutputStream does nothing; the finally close covers the error path.
            fos.close();

        }catch (Exception e) {
            e.printStackTrace();
            throw new  PaperException(
                    3,
                    "serializeTimeList is fail,because :" + e.toString(),
                    " 生成时间点失败");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }


    /**
     * 解析时间点节点列表
     */
    public static List<PaperTime> parseTimeNodes(NodeList timeNodeList) {
        List<PaperTime> timeList = new ArrayList<>();
        if (timeNodeList != null && timeNodeList.getLength() != 0) {
            for (int i = 0; i < timeNodeList.getLength(); i++) {
                Element node = (Element) timeNodeList.item(i);
                if (node != null) {
                    NodeList idNodeList = node.getElementsByTagName("id");
                    NodeList nodeList1 = node.getElementsByTagName("timestart");
                    NodeList nodeList2 = node.getElementsByTagName("timeEnd");

                    if (idNodeList != null && nodeList1 != null && nodeList2 != null) {
                        String idStr = getNodeText(idNodeList);
                        String startStr = getNodeText(nodeList1);
                        String endStr = getNodeText(nodeList2);
                        if (StringUtil2.isNotEmpty(idStr)
                                && StringUtil2.isNotEmpty(startStr)
                                && StringUtil2.isNotEmpty(endStr)) {
                            // Any quote in the text makes it lose its first and last character,
                            // e.g. a quoted "node01" becomes node01.
                            if (idStr.contains("\"")) {
                                idStr = idStr.substring(1, idStr.length() - 1);
                            }
                            if (startStr.contains("\"")) {
                                startStr = startStr.substring(1, startStr.length() - 1);
                            }
                            if (endStr.contains("\"")) {
                                endStr = endStr.substring(1, endStr.length() - 1);
                            }
                            PaperTime timeItem = new PaperTime(
                                    idStr,
                                    TimeUtil2.parseDurationSeconds(startStr),
                                    TimeUtil2.parseDurationSeconds(endStr)
                            );
                            timeList.add(timeItem);
                        }
                    }
                }
            }
        }
        return timeList;
    }

    /////////////////////////////----------------------讲义---------------------/////////////////////////////////

    /**
     * 存储讲义html文件（加密）
     * @param path  保存地址
     * @param html  讲义文本
     * @param key   加密key
     */
    public static void writePaperFile(String path, String html, String key) {
        if (StringUtil2.isNotEmpty(path) && StringUtil2.isNotEmpty(html)) {
            File tempFile = new File(path);//建立一个文件夹
            if (!tempFile.exists())
                tempFile.mkdir();
            String filePath = path + File.separator +"paper.xml";//文件名
            tempFile = new File(filePath);

            if (!tempFile.exists()) {//如果文件不存在,创建文件
                try {
                    tempFile.createNewFile();
                    // 加密保存
                    String encrypted;
                    if (StringUtil2.isNotEmpty(key)) {
                        encrypted = Crypto.encrypt(key, html);
                    } else {
                        encrypted = html;
                    }

                    FileOutputStream out = new FileOutputStream(tempFile);
                    try {
                        out.write(encrypted.getBytes());
                        out.flush();
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DLPlayerLog.warn("PaperUtil", "writeFile is fail,because : file path is empty. path is" + path);
                }
            }

        }
    }

    /**
     * 从未知xml文本中，解析出讲义和时间点
     * @param response  未知xml文本
     * @return 封装到map中
     */
    public static Map<String, Object> parsePaperHtml(String response) throws PaperException {
        XmlPullParser parser = Xml.newPullParser();
        try {
            if (TextUtils.isEmpty(response)) {
                throw new PaperException(
                        2,
                        "parsePaperTimeList is fail,because html is null",
                        "讲义html片段为空"
                );
            }

            if (parser == null) {
                throw new PaperException(
                        2,
                        "parsePaperTimeList is fail,because parser is null",
                        "解析时间点失败,实例化解析器失败"
                );
            }

            parser.setInput(new ByteArrayInputStream(
                    response.getBytes("UTF-8")),"UTF-8");
            return parsePaperXml(null, parser);
        } catch (Exception e) {
            throw new PaperException(
                    2,
                    "parsePaperTimeList is fail , because is :" + e.toString(),
                    "解析讲义时间点失败"
            );
        }

    }


    /**
     * 解析未知xml文件
     * @param map 返回的数据
     * @param parser 解析器
     */
    public static Map<String, Object> parsePaperXml(Map<String, Object> map, XmlPullParser parser) throws Exception {
        if (parser == null) {
            throw new PaperException(
                    2,
                    "parse Paper and time_list fail , because XmlPullParser is empty",
                    "解析讲义失败"
            );
        }
        int eventType = parser.getEventType();
        PaperTime paperTime = null;
        List<PaperTime> timeList = new ArrayList<>();
        String code, html;StringBuffer pureHtml;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:// 文档开始事件,可以进行数据初始化处理
                    map = new HashMap<>(16);
                    break;
                case XmlPullParser.START_TAG:// 开始元素事件
                    if ("ReturnCode".equalsIgnoreCase(parser.getName())) {
                        code = parser.nextText();
                        map.put("code", code);
                    } else if ("ReturnHTML".equalsIgnoreCase(parser.getName())) {
                        pureHtml = new StringBuffer();
                        int xmlNode = parser.next();
                        // The inner loop runs until the next start or end tag named ReturnHTML,
                        // ignoring case, so it consumes the whole block before the outer loop
                        // resumes.
                        while (!((xmlNode == XmlPullParser.START_TAG || xmlNode == XmlPullParser.END_TAG) &&
                                "ReturnHTML".equalsIgnoreCase(parser.getName()))) {
                            switch (xmlNode) {
                                case XmlPullParser.START_TAG:
                                    if ("node".equalsIgnoreCase(parser.getName())) {
                                        paperTime = new PaperTime();
                                    } else if ("nodeid".equalsIgnoreCase(parser.getName())) {
                                        paperTime.setName(parser.nextText());
                                    } else if ("timestart".equalsIgnoreCase(parser.getName())) {
                                        // timestart text is consumed and discarded; only videotime
                                        // sets positions.
                                        parser.nextText();
                                    } else if ("videotime".equalsIgnoreCase(parser.getName())) {
                                        // A non-numeric videotime throws NumberFormatException,
                                        // which parsePaperHtml reports as code 2. Each videotime
                                        // also becomes the duration of the previous node, e.g.
                                        // videotimes 0, 30 and 75 give durations 30, 75 and, for
                                        // the last node, whatever the PaperTime constructor set.
                                        int position = Integer.valueOf(parser.nextText());
                                        paperTime.setPosition(position);

                                        int timeSize = timeList.size();
                                        if (timeSize > 0) {
                                            timeList.get(timeSize - 1).setDuration(position);
                                        }
                                    } else if ("nodeText".equalsIgnoreCase(parser.getName())) {
                                        pureHtml.append(parser.nextText());
                                    }
                                    break;
                                case  XmlPullParser.END_TAG:
                                    if ("node".equalsIgnoreCase(parser.getName())) {
                                        timeList.add(paperTime);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            xmlNode = parser.next();
                        }
                        html = pureHtml.toString();
                        map.put("paper", html);
                        map.put("timelist", timeList);
                    }break;
                case XmlPullParser.END_TAG:// 结束元素事件
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return map;
    }


}
