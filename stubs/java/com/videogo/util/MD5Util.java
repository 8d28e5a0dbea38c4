package com.videogo.util;

import dx.open.sdk.core.common.util.CryptoUtil;

/**
 * Stand-in for the camera cloud SDK's MD5 helper (com.videogo): lower-case hex of the UTF-8 text.
 */
public class MD5Util {

    public static String getMD5String(String text) {
        return CryptoUtil.md5(text);
    }
}
