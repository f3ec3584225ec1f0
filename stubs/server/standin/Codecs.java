package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's text codecs, from the server's side: an encode here is the inverse of the app's decode, a decode the
 * inverse of the app's encode (a protocol's encoding, nothing hidden).
 */
final class Codecs {

    private Codecs() {
    }

    /**
     * As app.crypto.SsoCodec.encode: Base64 (standard alphabet, '=' padding, no line breaks) of AES-128/ECB/PKCS5Padding
     * of the UTF-8 text, the key being the 16 bytes of MD5(UTF-8 of SSO_PRIVATE_KEY).
     */
    static String ssoEncode(String ssoPrivateKey, String text) {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, ssoPrivateKey, text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] aes(int mode, String keyText, byte[] data) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(keyText.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("SSO codec: " + e, e);
        }
    }

    /**
     * The content of batchUploadBaseInfo, as app.common.analytics.encode.DeviceInfoEncoder.encode writes it: a JSON array
     * of records, each an object of strings (verName, deviceUniqueId, brandModel, appType, netType, operator, resolution,
     * sessionId, phoneVersion).
     */
    static List<Map<String, String>> decodeDeviceInfo(String content) {
        List<Map<String, String>> records = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(content).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Map<String, String> record = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                record.put(f.getKey(), f.getValue().isJsonNull() ? "" : f.getValue().getAsString());
            }
            records.add(record);
        }
        return records;
    }
}
