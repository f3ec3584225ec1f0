package com.obdera.framework.utils;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * xml读取和解析
 */
public class XmlUtil {

	/**
	 * 把输入流按UTF-8读成字符串
	 *
	 * @param in 输入流，读完后不关闭
	 * @return 内容，换行保留；读取出错或in为null时返回null
	 */
	public static String parseInputStream(InputStream in) {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Bytes are decoded only once the whole stream is read, so a character split across
			// two reads is not broken.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 把xml字符串解析为DOM文档
	 *
	 * @param xml xml字符串
	 * @return 文档
	 */
	public static Document parseString(String xml)
			throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		// A null string is parsed as empty and fails with a SAXException, like any bad xml.
		return builder.parse(new InputSource(new StringReader(xml == null ? "" : xml)));
	}
}
