/*
 * Shows a dialog with a text field, a message line and confirm/cancel buttons, and reports clicks
 * to a DialogCallback. The callback reads the text back through getInput. Neither button dismisses
 * the dialog, so the caller decides when to close it, for example after checking the input.
 */
package hik.business.ga.hikan.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lib.shared.core.module.common.ResIds;
import lib.shared.core.module.common.ResLayouts;
import lib.shared.core.module.common.ResStrings;
import lib.shared.core.module.common.ResStyles;

import hik.business.ga.hikan.common.widget.InputEdit;

/**
 * 输入框弹窗对话框（简单封装实现）
 *
 */
public class CustomInputDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private Button confirmButton;
    /**
     * May be null, in which case clicks are ignored.
     */
    private DialogCallback listener;
    private InputEdit inputEdit;
    private TextView messageView;

    public CustomInputDialog(Context context,
                             DialogCallback listener) {
        super(context, ResStyles.custom_dialog);
        this.listener = listener;
        setContentView(ResLayouts.dialog_custom_input);
        initViews();
    }

    private void initViews() {
        inputEdit = findViewById(ResIds.input_edit);
        messageView = findViewById(ResIds.input_message_text);
        confirmButton = findViewById(ResIds.confirm_button);
        cancelButton = findViewById(ResIds.cancel_button);
        inputEdit.setHintContent(ResStrings.input_hint);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Touches outside do nothing. Back still cancels without calling the callback.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void clearInput() {
        inputEdit.clearText();
    }

    public String getInput() {
        // Leading and trailing whitespace is trimmed. "  ab " returns "ab", and all-blank input
        // returns "".
        String content = inputEdit.getInputText().trim();
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return content;
    }

    public void setHint(int res) {
        inputEdit.setHintContent(res);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id only. The dialog stays open after either button.
        int id = v.getId();
        if (id == ResIds.confirm_button) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == ResIds.cancel_button) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
