/*
 * Two-method listener that the dialogs call when the user confirms or cancels.
 */
package com.hikvision.mobile.widget.dialog;

public interface DialogCallback {
    void onConfirm();
    void onCancel();
}
