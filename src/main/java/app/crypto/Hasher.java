package app.crypto;

/**
 * Request signature hash: the lower-case hex MD5 of the UTF-8 text, 32 chars, as Md5Util.md5.
 * Signer's p and the pkey of the token, log and play-URL requests are made with it, so the server
 * checks them with the same MD5.
 */
public class Hasher {

    /**
     * For example hash("abc") is "900150983cd24fb0d6963f7d28e17f72". A null text is hashed as
     * "null".
     */
    public static String hash(String text) {
        return Md5Util.md5(text);
    }
}
