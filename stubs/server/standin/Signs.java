package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The request signatures, made as the app makes them, so the server can check the pkey / p it receives:
 *  - md5: app.crypto.Md5Util.md5 (lower-case hex MD5 of the UTF-8 bytes), used for the pkey of the Volley stacks;
 *  - hash: app.crypto.Hasher.hash, the same MD5;
 *  - signer: app.util2.Signer.sign(params...) = hash(params joined + SIGN_SALT + t), t the timestamp sent beside it.
 */
final class Signs {

    private Signs() {
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hash(String s) {
        return md5(s);
    }

    /** Signer.sign(params) for the timestamp t. */
    static String signer(Store store, String t, String... params) {
        StringBuilder sb = new StringBuilder();
        for (String p : params) {
            sb.append(p);
        }
        sb.append(store.key("SIGN_SALT")).append(t);
        return hash(sb.toString());
    }

    /** True when the two are equal (and the sent one is not empty). */
    static boolean matches(String expected, String sent) {
        return sent != null && !sent.isEmpty() && MessageDigest.isEqual(
                expected.getBytes(StandardCharsets.UTF_8), sent.getBytes(StandardCharsets.UTF_8));
    }
}
