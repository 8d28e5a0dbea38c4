package com.hikvision.common;

/**
 * The network check under the name old screens import.
 */
public class NetworkUtil extends d.a.a.a.a.h.NetworkUtil {
}
