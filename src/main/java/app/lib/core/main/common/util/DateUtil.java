package app.lib.core.main.common.util;

import app.device.info.DateUtils;

/** Date helpers under this module's name. */
public class DateUtil extends DateUtils {
}
