/*
 * Encrypts and decrypts strings with AES, turning UTF-8 text into Base64 ciphertext and back. Key,
 * IV and transformation all come from DesKeyUtil. initCipher builds a new Cipher on every call, so
 * no cipher state is shared between calls. Both public methods return null or empty input
 * unchanged and return null on any failure.
 */
package com.hikvision.dxopensdk.util;

import com.hikvision.dxinnersdk.DesKeyUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @describe</br> AES加密、解密工具类
 */
public class DX_AESUtil {
    private static final String ENCODING_FORMAT = "UTF-8";
    private static final String AES = "AES";

    /**
     * 解密
     */
    public static String decrypt(String data) {
        // Null and empty input are returned as they are, not decrypted.
        if (data == null || "".equals(data)) return data;
        try {
            // The input must be Base64. Bad Base64, a wrong key or a padding error all fall into
            // the catch and yield null, so callers must tell null (failure) apart from an empty
            // result.
            byte[] byteData = Base64Decoder.decodeToBytes(data);
            byte[] result = initCipher(Cipher.DECRYPT_MODE).doFinal(byteData);
            return new String(result, ENCODING_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 加密
     */
    public static String encrypt(String data) {
        if (data == null || "".equals(data)) return data;
        try {
            // The mirror of decrypt: UTF-8 bytes, then cipher, then Base64 text. Any exception
            // also returns null.
            byte[] byteData = data.getBytes(ENCODING_FORMAT);
            byte[] result = initCipher(Cipher.ENCRYPT_MODE).doFinal(byteData);
            return Base64Encoder.encode(result, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key string's UTF-8 byte length must be a valid AES key size (16, 24 or 32 bytes), or
     * init throws InvalidKeyException. The IV is always passed, so the transformation from
     * getCipherMode must accept one.
     */
    public static Cipher initCipher(int encryptMode) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        byte[] keyBytesData = DesKeyUtil.getAesKey().getBytes(ENCODING_FORMAT);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytesData, AES);
        Cipher cipher = Cipher.getInstance(DesKeyUtil.getCipherMode());
        cipher.init(encryptMode, keySpec, new IvParameterSpec(DesKeyUtil.getAesIV().getBytes(Charset.forName(ENCODING_FORMAT))));

        return cipher;
    }

    /**
     * Manual round-trip demo that prints the encryption of a sample string and the decryption of a
     * fixed ciphertext.
     */
    public static void main(String[] args) {
        String strCover =  encrypt("sampleuser");
        System.out.print(strCover);
        System.out.print("\n");

        String strDeCover =  decrypt("rEtbcpyjQtU=");
        System.out.print(strDeCover);
    }

}
