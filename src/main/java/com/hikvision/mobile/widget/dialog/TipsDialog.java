/*
 * Any view that registers this dialog as its click listener confirms it: onConfirm runs if a
 * callback is set, and the dialog dismisses either way.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TipsDialog extends Dialog implements View.OnClickListener {

    protected DialogCallback callback;

    @Override
    public void onClick(View v) {

        if (callback != null) {
            callback.onConfirm();
        }

        dismiss();
    }

    protected TipsDialog(Context context) {
        super(context);
    }
}
