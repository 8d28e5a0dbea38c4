package cn.bingoogolapple.qrcode.core;

/**
 * Stand-in for the BGA QR scanner library's barcode kinds (cn.bingoogolapple.qrcode, not served):
 * the one its callers ask for.
 */
public enum BarcodeType {
    ONLY_QR_CODE
}
