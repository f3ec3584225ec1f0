/*
 * Stand-in for com.obdera.encode.Encode, the JNI front of the maker's native video-protection library
 * (its .so is not in the project and no registry serves it). The real library runs a local HTTP proxy
 * that decodes protected videos on the fly (startHProxyOnLine / startHProxyOnLocal / stopHProxy /
 * isRun) and encodes or decodes downloaded files in place (isEncode / Encodefile4self / Decodefile).
 *
 * This small working replacement does the same with an encoding of its own: an encoded file has its
 * first HEAD bytes mixed with a stream made from the key (so its head holds hardly any zero bytes, as
 * BaseLocalPlayUrl.isProxyFile expects of a protected file) and ends with a mark naming the key; decoding
 * with another key fails. The proxy listens on 127.0.0.1:11211 and 127.0.0.1:11213 (the addresses the
 * legacy VideoPlayer and OnlineProxyHelper write into play addresses) from a start until stopHProxy, and
 * answers GET/HEAD of /ssec<rest> with the online address' /ssec<rest> (fetched through the app's
 * app.server.url redirect, as every other client of the app), decoding a body encoded for online play
 * (the empty key). The ports are the machine's: when two test processes run at once, the one holding a
 * port forwards to its own online address and server, or else to those of the other processes (a file
 * each in the temporary folder) until one has the file, and the other takes the port over once it is let go.
 */
package com.obdera.encode;

import com.sun.net.httpserver.HttpServer;

import app.network.ServerRedirect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Encode {

    /** Result of an operation that could not be done. */
    public static final int FAILED = -1;

    private static final int HEAD = 1024;
    private static final byte[] MARK = "DLENCODE".getBytes(StandardCharsets.US_ASCII);

    private static volatile int running;
    private static final String TARGETS = "encode-proxy-target.";
    private static final File TARGET = new File(System.getProperty("java.io.tmpdir"), TARGETS + ProcessHandle.current().pid());
    private static final int[] PORTS = {11211, 11213};
    private static final HttpServer[] proxies = new HttpServer[PORTS.length];

    private Encode() {
    }

    /** Starts the local proxy for an online address. */
    public static int startHProxyOnLine(String address) {
        try {
            Files.write(TARGET.toPath(), (ServerRedirect.target() + "\n" + address).getBytes(StandardCharsets.UTF_8));
            TARGET.deleteOnExit();
        } catch (IOException e) {
            // the proxy still tries the other processes' targets
        }
        return startProxy();
    }

    /** Starts the local proxy for local files. */
    public static int startHProxyOnLocal(String address) {
        return startProxy();
    }

    /** Stops the local proxy. */
    public static synchronized int stopHProxy() {
        running = 0;
        for (int i = 0; i < PORTS.length; i++) {
            if (proxies[i] != null) {
                proxies[i].stop(0);
                proxies[i] = null;
            }
        }
        return 0;
    }

    /** 1 while the local proxy runs, else 0. */
    public static int isRun() {
        return running;
    }

    /** 1 when the file at path is encoded, else 0. */
    public static int isEncode(String path) {
        return mark(path) != null ? 1 : 0;
    }

    /** Encodes the file at path in place with the device key; fails on an encoded file. */
    public static int Encodefile4self(String path, String key) {
        if (key == null || mark(path) != null || !new File(path).isFile()) {
            return FAILED;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            mixHead(file, key);
            file.seek(file.length());
            file.write(keyMark(key));
            return 0;
        } catch (IOException e) {
            return FAILED;
        }
    }

    /** Decodes the file at path in place with the device key; fails on a plain file or another key. */
    public static int Decodefile(String path, String key) {
        byte[] mark = mark(path);
        if (key == null || mark == null || !Arrays.equals(mark, keyMark(key))) {
            return FAILED;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.setLength(file.length() - mark.length);
            mixHead(file, key);
            return 0;
        } catch (IOException e) {
            return FAILED;
        }
    }

    // ---- the encoding ----

    private static byte[] mark(String path) {
        File f = path == null ? null : new File(path);
        if (f == null || !f.isFile() || f.length() < 16) {
            return null;
        }
        byte[] tail = new byte[16];
        try (RandomAccessFile file = new RandomAccessFile(f, "r")) {
            file.seek(f.length() - 16);
            file.readFully(tail);
        } catch (IOException e) {
            return null;
        }
        return Arrays.equals(Arrays.copyOfRange(tail, 8, 16), MARK) ? tail : null;
    }

    private static byte[] keyMark(String key) {
        byte[] mark = Arrays.copyOf(md5(key + "#mark"), 16);
        System.arraycopy(MARK, 0, mark, 8, 8);
        return mark;
    }

    private static void mixHead(RandomAccessFile file, String key) throws IOException {
        byte[] head = new byte[(int) Math.min(HEAD, file.length())];
        file.seek(0);
        file.readFully(head);
        mix(head, head.length, key);
        file.seek(0);
        file.write(head);
    }

    private static void mix(byte[] b, int length, String key) {
        for (int i = 0; i < Math.min(length, HEAD); i += 16) {
            byte[] stream = md5(key + ":" + i);
            for (int j = 0; j < 16 && i + j < length; j++) {
                b[i + j] ^= (byte) (stream[j] | 1);
            }
        }
    }

    private static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the proxy ----

    private static synchronized int startProxy() {
        List<Integer> held = new ArrayList<>();
        for (int i = 0; i < PORTS.length; i++) {
            if (proxies[i] == null && !bind(i)) {
                held.add(i);
            }
        }
        // running once the addresses this process could take are listened on
        running = 1;
        for (int port : held) {
            // the address is held by another proxy on this machine, which answers it until it lets go
            Thread retry = new Thread(() -> {
                while (running == 1 && proxies[port] == null && !bindWhileRunning(port)) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            retry.setDaemon(true);
            retry.start();
        }
        return 0;
    }

    private static synchronized boolean bindWhileRunning(int i) {
        return running != 1 || proxies[i] != null || bind(i);
    }

    private static List<String[]> targets() {
        List<String[]> targets = new ArrayList<>();
        File[] files = TARGET.getParentFile().listFiles((dir, name) -> name.startsWith(TARGETS));
        Arrays.sort(files, (a, b) -> Boolean.compare(!a.equals(TARGET), !b.equals(TARGET)));
        for (File file : files) {
            try {
                String[] target = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n");
                if (target.length == 2) {
                    targets.add(target);
                }
            } catch (IOException e) {
                // a file being written or gone
            }
        }
        return targets;
    }

    private static boolean bind(int i) {
        HttpServer proxy;
        try {
            proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", PORTS[i]), 0);
        } catch (IOException e) {
            return false;
        }
        proxy.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getRawPath();
                String query = exchange.getRequestURI().getRawQuery();
                // this process's target first, then those of the other processes on this machine, until one has the file
                HttpURLConnection upstream = null;
                for (String[] target : targets()) {
                    try {
                        HttpURLConnection tried = (HttpURLConnection) new URL(target[0] + path + (query == null ? "" : "?" + query)).openConnection();
                        tried.setRequestProperty(ServerRedirect.HEADER, target[1]);
                        if (upstream == null || tried.getResponseCode() < 400) {
                            upstream = tried;
                        }
                        if (tried.getResponseCode() < 400) {
                            break;
                        }
                    } catch (IOException e) {
                        // a process that is gone
                    }
                }
                if (!path.startsWith("/ssec") || upstream == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                int status = upstream.getResponseCode();
                byte[] body = new byte[0];
                try (InputStream in = status < 400 ? upstream.getInputStream() : upstream.getErrorStream()) {
                    if (in != null) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        in.transferTo(out);
                        body = out.toByteArray();
                    }
                }
                byte[] online = keyMark("");
                if (body.length >= 16 && Arrays.equals(Arrays.copyOfRange(body, body.length - 16, body.length), online)) {
                    body = Arrays.copyOf(body, body.length - 16);
                    mix(body, body.length, "");
                }
                if (upstream.getContentType() != null) {
                    exchange.getResponseHeaders().set("Content-Type", upstream.getContentType());
                }
                boolean head = exchange.getRequestMethod().equals("HEAD");
                exchange.sendResponseHeaders(status, head ? -1 : body.length);
                if (!head) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            } finally {
                exchange.close();
            }
        });
        proxy.start();
        proxies[i] = proxy;
        return true;
    }
}
