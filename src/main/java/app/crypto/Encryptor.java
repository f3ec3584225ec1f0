package app.crypto;

import com.obdera.framework.utils.BaseConfig;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts the log lines before the file loggers (FileNewLogger, DLPlayerFileLogger) write them: DES (ECB, PKCS5 padding),
 * as their comments say, keyed by the first 8 bytes of PERSONAL_KEY3 from the configuration file. The constructor throws
 * when the cipher cannot be made (a key shorter than 8 bytes included), and the logger then writes nothing.
 */
public class Encryptor {

    private final Cipher cipher;

    public Encryptor() throws GeneralSecurityException {
        String keyText = BaseConfig.getInstance().getConfig().getProperty("PERSONAL_KEY3", "");
        DESKeySpec key = new DESKeySpec(keyText.getBytes(Charset.forName("UTF-8")));
        cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(key));
    }

    public synchronized byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return cipher.doFinal(data);
    }
}
