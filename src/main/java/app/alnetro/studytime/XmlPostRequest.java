/*
 * A Volley POST request whose body is a prebuilt XML string and whose reply is reduced to a small
 * map. parseNetworkResponse turns the response bytes into a stream, parseResponse reads the Code
 * and Time elements from it, and deliverResponse passes the map to the listener given at
 * construction.
 */
package app.alnetro.studytime;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlPostRequest extends Request<Map<String, String>> {

	public Response.Listener<Map<String, String>> listener;
	/**
	 * Only the first element is used, as the body string; it must be set through setParams before
	 * Volley asks for the body.
	 */
	public Object[] params;

	public XmlPostRequest(String url,
						  Response.Listener<Map<String, String>> listener,
						  Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);

		this.listener = listener;
	}

	public static Map<String, String> parseResponse(Object object) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			try {
				// Doctype declarations are refused where the parser supports the feature;
				// otherwise parsing goes on with only entity expansion turned off.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持该特性
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse((InputStream) object);
			Element root = document.getDocumentElement();
			// Both lookups search all descendants of the root, and only the first match of each is
			// read.
			NodeList nodes = root.getElementsByTagName("Code");
			NodeList timeNodes = root.getElementsByTagName("Time");
			Node singleNode = null;
			Node timeNode = null;
			if (nodes != null) {
				singleNode = nodes.item(0);
			}

			if (timeNodes != null) {
				timeNode = timeNodes.item(0);
			}
			// 同步学习时长成功
			if (null != singleNode && null != singleNode.getFirstChild()
					&& "1".equalsIgnoreCase(singleNode.getFirstChild().getNodeValue())) {
				// A Code whose text matches 1, ignoring case, sets code to 1 and copies Time's
				// text when present. Any other or missing Code gives code 0, and a parse failure
				// leaves the map empty.
				map.put("code", "1");
				if (null != timeNode && null != timeNode.getFirstChild()) {
					map.put("time", timeNode.getFirstChild().getNodeValue());
				}
			} else {
				// 同步学习时长失败
				map.put("code", "0");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	@Override
	public void deliverResponse(Map<String, String> response) {
		if (listener != null)
			listener.onResponse(response);
	}
	
	public void setParams(Object[] params){
		this.params = params;
	}

	public InputStream getResponseStream(NetworkResponse networkResponse)
			throws UnsupportedEncodingException {
		if (networkResponse != null) {
			return new ByteArrayInputStream(networkResponse.data);
		}
		return null;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Casts the first parameter to String, so a missing params array or a non-string first
		// element makes this throw.
		return ((String) params[0]).getBytes();
	}

	@Override
	public String getBodyContentType() {
		return "text/xml; charset=UTF-8";
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("Content-Type", "text/xml; charset=UTF-8");
		return headers;
	}

	@Override
	public Response<Map<String, String>> parseNetworkResponse(
			NetworkResponse response) {
		Map<String, String> maps = null;
		try {
			// parseResponse catches its own exceptions, so a null or malformed body gives an empty
			// map, which is delivered as a successful response.
			maps = parseResponse(getResponseStream(response));
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new ParseError());
		}
		return Response.success(maps, HttpHeaderParser.parseCacheHeaders(response));
	}
}
