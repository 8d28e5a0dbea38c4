package com.hikvision.dxopensdk.util;

import android.util.Base64;

/**
 * Base64 text of bytes, with line breaks (every 76 characters) unless asked without.
 */
public class Base64Encoder {

    public static String encode(byte[] data) {
        return encode(data, true);
    }

    public static String encode(byte[] data, boolean lineBreaks) {
        return Base64.encodeToString(data, lineBreaks ? Base64.DEFAULT : Base64.NO_WRAP);
    }
}
