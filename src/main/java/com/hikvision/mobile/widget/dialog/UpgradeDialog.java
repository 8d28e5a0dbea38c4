/*
 * Non-cancellable confirm/cancel dialog with a message. The constructor inflates the layout and
 * wires both buttons, and onClick reports the tap to the callback. Callers can hide the cancel
 * button to leave a single choice, and can call setKeepOpen so the dialog stays up after a tap.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.resources.ColorIds2;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class UpgradeDialog extends Dialog implements View.OnClickListener {

    protected DialogCallback callback;
    protected TextView messageView;
    protected Button confirmButton;
    protected Button cancelButton;
    protected boolean keepOpen = false;

    public UpgradeDialog(Context context, DialogCallback callback) {
        super(context, ColorIds2.custom_dialog);
        this.callback = callback;
        setContentView(LayoutIds.dialog_upgrade);

        initViews();
    }

    protected void initViews() {
        messageView = (TextView) this.findViewById(ViewIds.tv_message);
        confirmButton = (Button) this.findViewById(ViewIds.btn_confirm);
        cancelButton = (Button) this.findViewById(ViewIds.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        // The back key and outside touches are both blocked, so only the buttons close the dialog.
        setCancelable(false);
    }

    public void hideCancelButton() {
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * One-way switch: once it is set, neither button dismisses the dialog, and the caller must
     * close it.
     */
    public void setKeepOpen() {
        keepOpen = true;
    }

    public void setMessage(String message) {
        // Null is ignored, so the current text stays unchanged.
        if (message == null) {
            return;
        }

        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.btn_confirm) {
            // With a null callback the tap does nothing, not even dismiss.
            if (callback != null) {
                callback.onConfirm();
                if (!keepOpen) {
                    dismiss();
                }
            }
        } else if (id == ViewIds.btn_cancel) {
            if (callback != null) {
                callback.onCancel();
                if (!keepOpen) {
                    dismiss();
                }
            }
        }

    }
}
