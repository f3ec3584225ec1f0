package app.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, used for the pkey/securecode signatures of the request URLs.
 * Same result as MainActivity.Md5(s, type): 32 chars, or the middle 16 (chars 8–23) for type 16.
 */
public class Md5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s, always 32 chars. A null s is hashed as "null",
     * as string concatenation would print it.
     */
    public static String md5(String s) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(String.valueOf(s).getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder(32);
        for (byte b : digest) {
            // Each byte gives two chars, e.g. 10 gives "0a" and -1 gives "ff".
            int h = b & 0xff;
            if (h < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(h));
        }
        return sb.toString();
    }

    /**
     * The same 32-char lower-case hex as md5.
     */
    public static String md5Hex(String s) {
        return md5(s);
    }

    /**
     * Type 16 gives the middle 16 chars (8–23) of md5(s); any other type gives all 32.
     */
    public static String md5Truncated(String s, int type) {
        String hex = md5(s);
        if (type == 16) {
            return hex.substring(8, 24);
        }
        return hex;
    }
}
