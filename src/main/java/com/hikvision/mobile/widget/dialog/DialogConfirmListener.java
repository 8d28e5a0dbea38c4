package com.hikvision.mobile.widget.dialog;

/**
 * The name the screens give the confirm and cancel hooks of these dialogs.
 */
public interface DialogConfirmListener extends DialogCallback {
}
