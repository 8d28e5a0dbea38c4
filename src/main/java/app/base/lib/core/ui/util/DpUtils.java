package app.base.lib.core.ui.util;

import app.device.info.DensityUtil;

/** dp and sp conversions under this module's name. */
public class DpUtils extends DensityUtil {
}
