package app.shared.modules.core.common.util;

/** The toast helper under this module's name. */
public class ToastUtil extends app.device.info.ToastUtils {
}
