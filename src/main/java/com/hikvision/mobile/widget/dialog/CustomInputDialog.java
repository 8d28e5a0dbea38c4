/*
 * Dialog base that forwards taps on its confirm and cancel buttons to an optional DialogCallback;
 * it never dismisses itself, so closing is left to the callback or caller.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.view.View;

import app.resources.ViewIds;

public class CustomInputDialog extends Dialog implements View.OnClickListener {

    protected DialogCallback callback;

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.btn_confirm) {
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (id == ViewIds.btn_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        }

    }

    protected CustomInputDialog() {
        super(null);
    }
}
