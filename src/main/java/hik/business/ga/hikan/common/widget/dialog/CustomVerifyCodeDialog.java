/*
 * Collects a verification code in an EditText and reports confirm or cancel to a DialogCallback.
 * Confirm with an empty or all-blank code shows a toast and stays open. Otherwise the callback
 * runs and the dialog dismisses itself, leaving the typed text in place. The callback can be
 * swapped after construction, and getVerifyCode, setCallback and reset are thin aliases.
 */
package hik.business.ga.hikan.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import lib.shared.core.module.common.ResIds;
import lib.shared.core.module.common.ResLayouts;
import lib.shared.core.module.common.ResStrings;
import lib.shared.core.module.common.ResStyles;
import app.device.info.ToastUtils;

/**
 * 输入框弹窗对话框（简单封装实现）
 *
 */
public class CustomVerifyCodeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Button cancelButton;
    private Button confirmButton;
    private DialogCallback listener;
    private EditText codeEdit;

    public CustomVerifyCodeDialog(Context context,
                                  DialogCallback listener) {
        super(context, ResStyles.custom_dialog);
        this.context = context;
        this.listener = listener;
        setContentView(ResLayouts.dialog_custom_verify_code);
        initViews();
    }

    private void initViews() {
        codeEdit = findViewById(ResIds.verify_code_edit);
        confirmButton = findViewById(ResIds.confirm_button);
        cancelButton = findViewById(ResIds.cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void clearInput() {
        if (codeEdit != null) {
            codeEdit.setText("");
        }
    }

    public String getCode() {
        // Trimmed, so "   " counts as empty: getCode returns "", and onClick shows the toast.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        return code;
    }

    /**
     * Can be called at any time. Each click uses whichever callback is current.
     */
    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public void setCallback(DialogCallback listener) {
        setListener(listener);
    }

    public String getVerifyCode() {
        return getCode();
    }

    /** Empties the field before the dialog is shown again. */
    public void reset() {
        clearInput();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.confirm_button) {
            // Checked before the null-callback test, so the toast shows even when no callback is
            // set.
            if (TextUtils.isEmpty(getCode())) {
                ToastUtils.showTextRes(context, ResStrings.verify_code_empty);
            } else {
                // Without a callback, a non-empty confirm does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
            }
        } else if (id == ResIds.cancel_button) {
            if (listener != null) {
                listener.onCancel();
                // Cancel skips the empty check, and the code is not cleared on either path.
                dismiss();
            }
        }
    }
}
