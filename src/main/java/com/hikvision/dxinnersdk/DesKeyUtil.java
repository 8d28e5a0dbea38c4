package com.hikvision.dxinnersdk;

/**
 * Key material of the reply encryption (DX_AESUtil). The app platform's server encrypts every
 * reply with the same key, IV and mode.
 */
public class DesKeyUtil {
    private static final String AES_KEY = "dxOpenSdkReplyK1";
    private static final String AES_IV = "dxOpenSdkReplyIV";
    private static final String CIPHER_MODE = "AES/CBC/PKCS5Padding";

    public static String getAesKey() {
        return AES_KEY;
    }

    public static String getAesIV() {
        return AES_IV;
    }

    public static String getCipherMode() {
        return CIPHER_MODE;
    }
}
