/*
 * Part of the engine stand-ins (ExoPlayer 2, Vitamio), not a library class: what they read of a medium instead of
 * decoding it, its length. An http(s) address is fetched (through the app's app.server.url redirect, as every other
 * client of the app), a path or file:// address is read from disk. An HLS playlist lasts the sum of its #EXTINF
 * segments, an MP4 what its movie header box (mvhd) says. An answer of 400 or more, a missing file or a medium of
 * neither kind fails as the library's source errors do.
 */
package com.google.android.exoplayer2.source;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public final class MediaProbe {

    private static final int MAX_BYTES = 1 << 20;

    private MediaProbe() {
    }

    /** The medium's length in milliseconds. */
    public static long durationMs(String location) throws IOException {
        if (location == null || location.isEmpty()) {
            throw new IOException("no media address");
        }
        byte[] head = read(location);
        String text = new String(head, 0, Math.min(head.length, 7), StandardCharsets.ISO_8859_1);
        if (text.equals("#EXTM3U")) {
            double seconds = 0;
            for (String line : new String(head, StandardCharsets.UTF_8).split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                }
            }
            if (seconds > 0) {
                return (long) (seconds * 1000);
            }
        }
        for (int i = 4; i + 24 <= head.length; i++) {
            if (head[i] == 'm' && head[i + 1] == 'v' && head[i + 2] == 'h' && head[i + 3] == 'd') {
                boolean wide = head[i + 4] == 1;
                int at = i + 8 + (wide ? 16 : 8);
                long timescale = number(head, at, 4);
                long duration = number(head, at + 4, wide ? 8 : 4);
                if (timescale > 0) {
                    return duration * 1000 / timescale;
                }
            }
        }
        throw new IOException("unrecognized media: " + location);
    }

    private static byte[] read(String location) throws IOException {
        InputStream in;
        if (location.startsWith("http://") || location.startsWith("https://")) {
            URLConnection connection = app.network.ServerRedirect.openConnection(new URL(location));
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode() + ": " + location);
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(location.startsWith("file://") ? location.substring(7) : location);
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while (out.size() < MAX_BYTES && (n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static long number(byte[] b, int at, int length) {
        long value = 0;
        for (int i = 0; i < length && at + i < b.length; i++) {
            value = (value << 8) | (b[at + i] & 0xff);
        }
        return value;
    }
}
