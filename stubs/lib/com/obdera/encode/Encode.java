/*
 * Stand-in for com.obdera.encode.Encode, the JNI front of the maker's native video-protection library
 * (its .so is not in the project and no registry serves it). The real library runs a local HTTP proxy
 * that decodes protected videos on the fly (startHProxyOnLine / startHProxyOnLocal / stopHProxy /
 * isRun) and encodes or decodes downloaded files in place (isEncode / Encodefile4self / Decodefile).
 *
 * This plain stand-in decodes nothing: starting the proxy only marks it as running (isRun() answers 1
 * from startHProxyOnLine / startHProxyOnLocal until stopHProxy), so the online play strategies go on
 * with their address; nothing listens on the proxy's port, so an address the code rewrites to the
 * proxy fails in the player as an unreachable proxy would. isEncode() answers 0 ("not encoded"); the
 * file operations leave the file untouched and answer -1 (failure), which the callers only log.
 * Plain (unprotected) local files therefore still play as they are.
 */
package com.obdera.encode;

public class Encode {

    /** Result of every operation this stand-in cannot perform. */
    public static final int FAILED = -1;

    private static volatile int running;

    private Encode() {
    }

    /**
     * Marks the local proxy for an online address as running.
     */
    public static int startHProxyOnLine(String address) {
        running = 1;
        return 0;
    }

    /**
     * Marks the local proxy for local files as running.
     */
    public static int startHProxyOnLocal(String address) {
        running = 1;
        return 0;
    }

    /**
     * Marks the local proxy as stopped.
     */
    public static int stopHProxy() {
        running = 0;
        return 0;
    }

    /**
     * 1 while the local proxy is marked running, else 0.
     */
    public static int isRun() {
        return running;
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
