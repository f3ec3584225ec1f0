package app.crypto;

import com.obdera.framework.utils.BaseConfig;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the player's log lines before they are written to the log file (DLPlayerFileLogger): AES/ECB/PKCS5Padding with
 * the key MD5(PERSONAL_KEY3) from the configuration file. The constructor throws when the cipher cannot be made, and the
 * logger then writes nothing.
 */
public class Encryptor {

    private final Cipher cipher;

    public Encryptor() throws GeneralSecurityException {
        String keyText = BaseConfig.getInstance().getConfig().getProperty("PERSONAL_KEY3", "");
        byte[] key = MessageDigest.getInstance("MD5").digest(keyText.getBytes(Charset.forName("UTF-8")));
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
    }

    public synchronized byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return cipher.doFinal(data);
    }
}
