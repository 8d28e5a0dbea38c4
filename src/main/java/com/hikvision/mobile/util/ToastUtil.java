package com.hikvision.mobile.util;

/**
 * Another name the screens use for the same toasts.
 */
public class ToastUtil extends app.device.info.ToastUtils {
}
