/*
 * Dialog that collects a code, checks its format locally and only then reports confirmation.
 * onCreate inflates the layout and binds the views. On submit, onClick either shows a toast for a
 * malformed code, or calls the callback, clears the input and dismisses. Cancel also clears the
 * input, so a later show starts empty.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.mobile.widget.InputEdit;

public class CustomValidateDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    public InputEdit inputEdit;
    protected Button confirmButton;
    protected Button cancelButton;
    protected DialogCallback callback;

    /**
     * 判断验证码是否合法
     * 合法规则：6位,全部为大写字母
     * @param code 输入的验证码
     * @return true：合法；false：不合法
     */
    protected boolean isValidCode(String code) {
        // The length test plus the anchored pattern accept exactly six characters from A to Z:
        // "ABCDEF" passes, while "ABCDE1" and "abcdef" fail.
        return code.length() == 6 && code.matches("^[A-Z]+$");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound here rather than in the constructor, so inputEdit stays null until the
        // dialog is first created.
        setContentView(LayoutIds.dialog_validate);
        initViews();
    }

    protected void initViews() {
        inputEdit = (InputEdit) this.findViewById(ViewIds.input_code);
        inputEdit.setHintContent(StringIds.validate_code_hint);

        confirmButton = (Button) this.findViewById(ViewIds.btn_submit);
        cancelButton = (Button) this.findViewById(ViewIds.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }


    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == ViewIds.btn_submit) {
            if (this.callback != null) {
                // A malformed code keeps the dialog open for another try, and the callback is not
                // called.
                if (!isValidCode(inputEdit.getInputText())) {
                    Toast.makeText(context, "验证码格式错误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }

                callback.onConfirm();
                inputEdit.clearInputText();
                dismiss();
            }
        } else if (id == ViewIds.btn_cancel) {
            if (callback != null) {
                callback.onCancel();
                inputEdit.clearInputText();
                dismiss();
            }
        }
    }

    protected CustomValidateDialog() {
        super(null);
    }
}
