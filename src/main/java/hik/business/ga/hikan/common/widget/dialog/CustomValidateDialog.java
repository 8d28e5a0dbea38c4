/*
 * Collects a verification code, but inflates its layout in onCreate, not the constructor. So
 * codeInput and the buttons are null until the dialog is first created, by show or create. Confirm
 * with an empty code shows a toast and keeps the dialog open. Otherwise confirm or cancel notifies
 * the callback, clears the field and dismisses.
 */
package hik.business.ga.hikan.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import lib.shared.core.module.common.ResIds;
import lib.shared.core.module.common.ResLayouts;
import lib.shared.core.module.common.ResStrings;
import lib.shared.core.module.common.ResStyles;
import app.device.info.ToastUtils;

import hik.business.ga.hikan.common.widget.InputEdit;

/**
 * 验证码弹窗对话框（简单封装实现）
 *
 */
public class CustomValidateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button cancelButton;
    private Button confirmButton;
    private DialogCallback listener;
    /**
     * Public. A callback that needs the code must read it inside onConfirm, because the field is
     * cleared right after that returns.
     */
    public InputEdit codeInput;

    public CustomValidateDialog(Context context,
                                DialogCallback listener) {
        super(context, ResStyles.custom_dialog);
        this.context = context;
        this.listener = listener;
    }

    private void initViews() {
        codeInput = findViewById(ResIds.validate_code_edit);
        codeInput.setHintContent(ResStrings.validate_code_hint);
        confirmButton = findViewById(ResIds.ok_button);
        cancelButton = findViewById(ResIds.cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.ok_button) {
            // The empty check sits inside the null test, so with no callback a click does nothing
            // at all.
            if (listener != null) {
                //验证验证码信息非空校验
                if (TextUtils.isEmpty(codeInput.getInputText())) {
                    ToastUtils.showText(context, "验证码不能为空，请先输入");
                    // Returns before clearing, so the dialog stays open with whatever was typed.
                    return;
                }
                listener.onConfirm();
                codeInput.clearText();
                this.dismiss();
            }
        } else if (id == ResIds.cancel_button) {
            if (listener != null) {
                listener.onCancel();
                codeInput.clearText();
                this.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set here, which is why view access before the first creation finds
        // nothing.
        setContentView(ResLayouts.dialog_custom_validate);
        initViews();
    }

}
