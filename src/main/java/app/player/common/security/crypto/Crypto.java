package app.player.common.security.crypto;

import android.util.Base64;

import com.obdera.framework.utils.FileUtil;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the cached handouts: AES/ECB/PKCS5Padding with the MD5 of the key's UTF-8 bytes as
 * the 16-byte key, the cipher text kept as Base64 without line breaks - the format
 * com.obdera.framework.utils.FileUtil.writeFile stores, so files written either way read back here.
 */
public final class Crypto {

    private Crypto() {
    }

    public static String encrypt(String key, String text) throws Exception {
        return FileUtil.encrypt(key, text);
    }

    /**
     * Throws (BadPaddingException for a wrong key, IllegalArgumentException for text that is not
     * Base64) when the text was not encrypted with this key.
     */
    public static String decrypt(String key, String text) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(text.trim(), Base64.NO_WRAP));
        return new String(plain, "UTF-8");
    }
}
