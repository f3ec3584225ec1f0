package app.core2.store.crypto;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密本地加密视频
 * <p>
 * A local-encode download keeps videofile.mp4 with its head zeroed and the original head bytes in
 * videofile.dat, encrypted with AES/ECB/PKCS5Padding under the 16-byte MD5 of the key's UTF-8
 * bytes (the key is the device's androidId) - the same cipher and key rule as
 * com.obdera.framework.utils.FileUtil.writeFile and app.crypto.SsoCodec, but the .dat holds the raw
 * cipher bytes, not Base64. decryptFile writes the head back; app.core2.util.common.FileUtil2.resetFile
 * zeroes it again after playback.
 */
public final class AesCipher {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AesCipher() {
    }

    /**
     * Decrypts the whole of dat and writes the result over the start of mp4, which is left open
     * for the caller to close. Returns false, writing nothing, when dat is empty or the decrypted
     * head is empty or longer than mp4. A wrong key fails the padding check and throws.
     */
    public static boolean decryptFile(File dat, RandomAccessFile mp4, String key)
            throws IOException, GeneralSecurityException {
        byte[] encrypted = readAll(dat);
        if (encrypted.length == 0) {
            return false;
        }
        byte[] head = cipher(Cipher.DECRYPT_MODE, key).doFinal(encrypted);
        if (head.length == 0 || head.length > mp4.length()) {
            return false;
        }
        mp4.seek(0);
        mp4.write(head);
        return true;
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException, IOException {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

    private static byte[] readAll(File file) throws IOException {
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("file too large: " + file);
        }
        byte[] data = new byte[(int) length];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }
}
