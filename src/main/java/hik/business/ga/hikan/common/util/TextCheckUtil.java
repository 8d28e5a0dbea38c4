package hik.business.ga.hikan.common.util;

import app.device.info.StringUtils;

public class TextCheckUtil {

    /** True when a name holds punctuation or a special character. */
    public static boolean containsIllegalCharacter(String name) {
        return StringUtils.isIllegal(name);
    }
}
