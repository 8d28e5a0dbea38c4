package app.lib.core.main.common.util;

import app.device.info.ToastUtils;

/** Toasts under this module's name. */
public class ToastUtil extends ToastUtils {
}
