package dx.open.sdk.core.common.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashes and cipher of the password proofs (PwdEncryptUtil): md5 and digest (SHA-256) as lower-case
 * hex of the UTF-8 text; encrypt is AES/CBC/PKCS5Padding with UTF-8 key and IV, Base64 without
 * line breaks. The server checks the proofs the same way.
 */
public class CryptoUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String md5(String data) {
        return hash("MD5", data);
    }

    public static String digest(String data) {
        return hash("SHA-256", data);
    }

    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"),
                    new IvParameterSpec(iv.getBytes(UTF8)));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String hash(String algorithm, String data) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(data.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
