package com.android.volley.ex;

import app.network.ServerRedirect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP请求
 * Blocking GET for code that runs on its own worker thread (e.g. the download IP look-up). The
 * request goes through ServerRedirect like every other client.
 */
public class HttpClient {

    public int connectTimeoutMs = 10 * 1000;
    public int readTimeoutMs = 15 * 1000;

    /**
     * The body of a GET on url, read as UTF-8; "" when the request fails or the status is not 2xx,
     * so a caller's JSON parse fails and reports it.
     */
    public String getJson(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) ServerRedirect.openConnection(new URL(url));
            connection.setConnectTimeout(connectTimeoutMs);
            connection.setReadTimeout(readTimeoutMs);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                return "";
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
