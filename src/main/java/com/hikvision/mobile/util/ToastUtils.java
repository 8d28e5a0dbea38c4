package com.hikvision.mobile.util;

/**
 * The toasts of the com screens under this package's name; the toasts themselves are
 * app.device.info.ToastUtils'.
 */
public class ToastUtils extends app.device.info.ToastUtils {
}
