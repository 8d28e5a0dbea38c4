package app.device.info;

import java.io.IOException;

import dx.open.sdk.core.common.util.CryptoUtil;

/** The app's AES and SHA-256 helpers under this package's name. */
class CryptoHelper {

    static String encrypt(String text, String key, String iv) throws IOException {
        return CryptoUtil.encrypt(text, key, iv);
    }

    static String digest(String text) {
        return CryptoUtil.digest(text);
    }
}
