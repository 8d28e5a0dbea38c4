/*
 * Dialog for editing a nickname. onCreate inflates the layout and wires both buttons, and onClick
 * forwards the tap to the callback and dismisses. The typed text is not read here, and the
 * callback takes no arguments, so any reading of nickNameEdit happens outside this class.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.hikvision.mobile.widget.InputEdit;

public class ModifyNickNameDialog extends Dialog implements View.OnClickListener {

    Button confirmButton;
    Button cancelButton;
    InputEdit nickNameEdit;

    /**
     * Package-private and never assigned in this class, so it stays null unless package code or a
     * subclass sets it.
     */
    DialogCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_modify_nick_name);
        nickNameEdit = (InputEdit) findViewById(ViewIds.input_nick_name);
        cancelButton = (Button) findViewById(ViewIds.btn_cancel);
        confirmButton = (Button) findViewById(ViewIds.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_cancel) {
            // Without a callback neither button dismisses, so the dialog stays open.
            if (callback != null) {
                callback.onCancel();
                dismiss();
            }
        } else if (id == ViewIds.btn_confirm) {
            if (callback != null) {
                callback.onConfirm();
                dismiss();
            }
        }
    }

    protected ModifyNickNameDialog(Context context) {
        super(context);
    }

}
