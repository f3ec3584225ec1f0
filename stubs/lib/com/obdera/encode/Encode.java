/*
 * Stand-in for com.obdera.encode.Encode, the JNI front of the maker's native video-protection library
 * (its .so is not in the project and no registry serves it). The real library runs a local HTTP proxy
 * that decodes protected videos on the fly (startHProxyOnLine / startHProxyOnLocal / stopHProxy /
 * isRun) and encodes or decodes downloaded files in place (isEncode / Encodefile4self / Decodefile).
 *
 * This plain stand-in does none of that: no proxy is ever started, so isRun() answers 0 and the
 * online-proxy play strategies give up after their wait; isEncode() answers 0 ("not encoded"); the
 * file operations leave the file untouched and answer -1 (failure), which the callers only log.
 * Plain (unprotected) local files therefore still play as they are.
 */
package com.obdera.encode;

public class Encode {

    /** Result of every operation this stand-in cannot perform. */
    public static final int FAILED = -1;

    private Encode() {
    }

    /**
     * Would start the local proxy for an online address; no proxy exists here, so nothing starts.
     */
    public static int startHProxyOnLine(String address) {
        return FAILED;
    }

    /**
     * Would start the local proxy for local files; no proxy exists here, so nothing starts.
     */
    public static int startHProxyOnLocal(String address) {
        return FAILED;
    }

    /**
     * Would stop the local proxy; there is none to stop.
     */
    public static int stopHProxy() {
        return 0;
    }

    /**
     * 1 while the local proxy runs; it never runs here, so always 0.
     */
    public static int isRun() {
        return 0;
    }

    /**
     * 1 when the file at path is encoded; this stand-in knows no encoding, so always 0 (not encoded).
     */
    public static int isEncode(String path) {
        return 0;
    }

    /**
     * Would encode the file at path with the device key; the file is left as it is.
     */
    public static int Encodefile4self(String path, String key) {
        return FAILED;
    }

    /**
     * Would decode the file at path with the device key; the file is left as it is.
     */
    public static int Decodefile(String path, String key) {
        return FAILED;
    }
}
