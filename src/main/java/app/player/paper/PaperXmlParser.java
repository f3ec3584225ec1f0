/*
 * Parses the notes API's XML reply into a map and writes time points out as XML. parseResponse
 * walks the pull-parser events once. It keeps the ReturnCode text under "code", and inside
 * ReturnHTML it joins every nodeText into the notes string under "paper" and builds one TimePoint
 * per node into the list under "timelist". Each node's videotime becomes its start time and also
 * the end time of the node before it. writeTimeList serializes a list into a ret document of
 * timeNode entries. Both methods catch every exception and print it instead of throwing.
 */
package app.player.paper;

import android.util.Xml;

import com.obdera.framework.utils.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 解析html中的时间点
 */
@SuppressWarnings("unchecked")
public class PaperXmlParser {

    /**
     * 获取时间段信息
     *
     * @param is xml输入
     */
    public static Map<String, Object> parseResponse(InputStream is) {
        // Stays null until the START_DOCUMENT event, the first event of a fresh parser, so a
        // failure in setInput makes the method return null.
        Map<String, Object> map = null;
        TimePoint point = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            List<TimePoint> timePointList = new ArrayList<TimePoint>();
            StringBuffer stringBuffer = null;
            // Shared across nodes: if a videotime text fails to parse, the previous value is
            // reused, so 30 followed by "abc" gives both points a start of 30.
            int videoTime = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    // 文档开始事件，可以进行数据初始化处理
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<String, Object>();
                        break;

                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("ReturnCode")) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag.
                            map.put("code", parser.nextText());
                        } else if (parser.getName().equalsIgnoreCase("ReturnHTML")) {
                            stringBuffer = new StringBuffer();
                            // Steps past the ReturnHTML start tag so the inner loop sees only its
                            // contents.
                            int type = parser.next();
                            // 文本事件没有标签名，读到下一个名为ReturnHTML的标签为止
                            while (type == XmlPullParser.TEXT
                                    || !parser.getName().equalsIgnoreCase("ReturnHTML")) {
                                if (type == XmlPullParser.START_TAG) {
                                    if (parser.getName().equalsIgnoreCase("node")) {
                                        // A fresh point for each node; nodeid and videotime write
                                        // into the most recently opened node.
                                        point = new TimePoint();
                                    } else if (parser.getName().equalsIgnoreCase("nodeid")) {
                                        // The nodeid text becomes the point's text, which
                                        // writeTimeList later writes as id.
                                        point.setText(parser.nextText());
                                    } else if (parser.getName().equalsIgnoreCase("timestart")) {
                                        // Read and discarded; start times come only from
                                        // videotime.
                                        parser.nextText();
                                    } else if (parser.getName().equalsIgnoreCase("videotime")) {
                                        try {
                                            videoTime = Integer.valueOf(parser.nextText());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        point.setStartTime(videoTime);
                                        // The current point joins the list only at its end tag, so
                                        // the last element is the previous node: videotimes 0, 30
                                        // and 75 give ranges 0–30, 30–75, and 75 with no end set.
                                        int size = timePointList.size();
                                        if (size > 0) {
                                            timePointList.get(size - 1).setEndTime(videoTime);
                                        }
                                    } else if (parser.getName().equalsIgnoreCase("nodeText")) {
                                        // Text from all nodes is joined in document order with no
                                        // separator.
                                        stringBuffer.append(parser.nextText());
                                    }
                                } else if (type == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("node")) {
                                    // A point is listed only when its node's end tag is reached.
                                    timePointList.add(point);
                                }
                                type = parser.next();
                            }
                            // Both keys are written only after ReturnHTML closes, so a reply
                            // without that element yields a map holding only "code".
                            map.put("paper", stringBuffer.toString());
                            map.put("timelist", timePointList);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;

                    default:
                        break;
                }
                // After the inner loop the parser sits on ReturnHTML's end tag, and the outer loop
                // resumes from there.
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Parsing stops at the first exception and the map is returned as filled so far, for
            // example with "code" but no "paper".
            e.printStackTrace();
        }
        return map;
    }

    /**
     * xml写入本地
     * writeTimeList
     *
     */
    public static void writeTimeList(List<TimePoint> timePointList, File timeFile) {
        // A null list creates no file; an empty list writes a ret element with no children.
        if (timePointList == null)
            return;
        try {
            if (!timeFile.exists())
                timeFile.createNewFile();
            XmlSerializer serializer = Xml.newSerializer();
            // The stream truncates any existing content, so the file holds only this list.
            FileOutputStream output = new FileOutputStream(timeFile);
            try {
            serializer.setOutput(output, "UTF-8");
            // Writes an XML declaration with UTF-8 encoding and standalone set to yes.
            serializer.startDocument("UTF-8", Boolean.valueOf(true));
            serializer.startTag("", "ret");
            int pointSize = timePointList.size();
            for (int index = 0; index < pointSize; index++) {
                // These tags differ from the node, videotime and nodeid tags parseResponse reads,
                // so parseResponse does not turn this file back into time points.
                serializer.startTag("", "timeNode");
                serializer.startTag("", "timestart");
                // Times are written as strings produced by TimeUtil.getString, not as the raw
                // integers.
                serializer.text(TimeUtil.getString(timePointList.get(index).getStartTime()));
                serializer.endTag("", "timestart");
                serializer.startTag("", "timeEnd");
                serializer.text(TimeUtil.getString(timePointList.get(index).getEndTime()));
                serializer.endTag("", "timeEnd");
                serializer.startTag("", "id");
                serializer.text(timePointList.get(index).getText());
                serializer.endTag("", "id");
                serializer.endTag("", "timeNode");
            }
            serializer.endTag("", "ret");
            serializer.endDocument();
            output.flush();
            } finally {
                // Closed even when serialization throws; that exception is then caught and printed
                // below.
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
