package com.hikvision.dxopensdk.util;

import android.util.Base64;

/**
 * Bytes of a Base64 text; line breaks are skipped.
 */
public class Base64Decoder {

    public static byte[] decodeToBytes(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
