/*
 * Dialog that reads a trimmed code from a text field and refuses to confirm while it is empty,
 * showing a toast instead. On a valid confirm, or on cancel, it closes first and then calls the
 * callback; with no callback the buttons do nothing.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.mobile.util.ToastUtils;

/**
 * 消息验证弹出框
 */

public class CustomVerifyCodeDialog extends Dialog implements View.OnClickListener {

    protected EditText codeEdit;
    protected Context context;
    protected DialogCallback callback;

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.btn_confirm) {
            String code = getCode();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(context, StringIds.verify_code_empty);
            } else if (callback != null) {
                dismiss();
                callback.onConfirm();
            }
        } else if (id == ViewIds.btn_cancel) {
            if (callback != null) {
                dismiss();
                callback.onCancel();
            }
        }

    }

    public String getCode() {

        // Trimming makes input of only spaces count as empty: "  " yields "" and blocks
        // confirmation.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return "";
        } else {
            return code;
        }
    }

    protected CustomVerifyCodeDialog(Context context) {
        super(context);
        this.context = context;
    }
}
