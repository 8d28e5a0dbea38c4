package hik.business.ga.hikan.common.util;

import app.device.info.ToastUtils;

/** The toast helper under this module's name. */
public class ToastUtil extends ToastUtils {
}
