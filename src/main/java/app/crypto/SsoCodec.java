package app.crypto;

import android.util.Base64;

import com.obdera.framework.utils.BaseConfig;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 单点登录编解码
 * <p>
 * The codec the SSO servers use for protected values: the token answer's paramValue, the course
 * chapter answer's ret, and the login password. A value is encoded as
 * Base64(AES-128/ECB/PKCS5Padding(UTF-8 text)), standard Base64 alphabet with '=' padding and no
 * line breaks, and the AES key is the 16 raw bytes of MD5(UTF-8 of the configuration value
 * SSO_PRIVATE_KEY). decode reverses it and also accepts Base64 split over lines.
 */
public class SsoCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * The text of an encoded value, e.g. a token answer's paramValue decodes to
     * {"token":..,"longtime":..,"timeout":..}.
     *
     * @throws IllegalArgumentException when the value is not Base64 or not encrypted with the
     *                                  configured key
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            throw new IllegalArgumentException("nothing to decode");
        }
        try {
            byte[] data = Base64.decode(encoded.trim(), Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("not an SSO-encoded value", e);
        }
    }

    /**
     * The encoded form of a text; decode(encode(s)) gives s back. A null text is encoded as "".
     */
    public static String encode(String text) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal((text == null ? "" : text).getBytes(UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // AES/ECB/PKCS5Padding is on every Java and Android platform.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The password as the login request sends it (passwd) and signs it: encode(password).
     */
    public static String encodePassword(String password) {
        return encode(password);
    }

    /**
     * The AES key is MD5 of SSO_PRIVATE_KEY from the configuration file; while the file is not
     * read the key text is "".
     */
    private static Cipher cipher(int mode) throws GeneralSecurityException {
        String keyText = BaseConfig.getInstance().getConfig().getProperty("SSO_PRIVATE_KEY", "");
        byte[] key = MessageDigest.getInstance("MD5").digest(keyText.getBytes(UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
