/*
 * Confirm/cancel prompt whose callback is fixed at construction. The constructor inflates the
 * layout and wires both buttons to onClick. onClick forwards the tap to the callback and then
 * closes the dialog unless keepOpen is set. Back-key cancel is allowed; outside touches are not.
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

public class CustomPromptDialog extends Dialog implements View.OnClickListener {

    protected DialogCallback callback;
    protected TextView messageView;
    protected Button confirmButton;
    protected Button cancelButton;

    /**
     * When true, button taps run the callback but leave the dialog showing; nothing in this class
     * sets it, so only a subclass or package code can.
     */
    protected boolean keepOpen = false;

    public CustomPromptDialog(Context context, DialogCallback callback) {
        super(context, ColorIds2.custom_dialog);
        this.callback = callback;
        setContentView(LayoutIds.dialog_prompt);

        initViews();
    }

    protected void initViews() {
        messageView = (TextView) this.findViewById(ViewIds.tv_message);
        confirmButton = (Button) this.findViewById(ViewIds.btn_confirm);
        cancelButton = (Button) this.findViewById(ViewIds.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setMessage(int messageRes) {
        messageView.setText(messageRes);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.btn_confirm) {
            // With a null callback neither branch dismisses, so both buttons do nothing at all.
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
