/*
 * Shows a message with confirm and cancel buttons. Each click goes to a DialogCallback, and the
 * dialog then closes itself unless keepOpen is true. The message comes from a resource id or a
 * string, and the confirm label can be replaced.
 */
package hik.business.ga.hikan.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lib.shared.core.module.common.ResIds;
import lib.shared.core.module.common.ResLayouts;
import lib.shared.core.module.common.ResStyles;

/**
 * 提示框对话框（简单封装实现）
 *
 */
public class CustomPromptDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private Button confirmButton;
    private DialogCallback listener;
    private TextView messageView;
    /**
     * When true, clicks still reach the callback but the dialog stays up.
     */
    private boolean keepOpen = false;

    public CustomPromptDialog(Context context,
                              DialogCallback listener) {
        super(context, ResStyles.custom_dialog);
        this.listener = listener;
        setContentView(ResLayouts.dialog_custom_prompt);
        initViews();
    }

    private void initViews() {
        messageView = findViewById(ResIds.prompt_message_text);
        confirmButton = findViewById(ResIds.confirm_button);
        cancelButton = findViewById(ResIds.cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setConfirmText(int resId) {
        confirmButton.setText(resId);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessageText(String message) {
        // A null message keeps the current text.
        if (message == null) {
            return;
        }
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.confirm_button) {
            // With no callback a click neither notifies nor dismisses, so the dialog stays until
            // back is pressed.
            if (listener != null) {
                // The callback runs before dismiss and can still read the dialog's views.
                listener.onConfirm();
                if (!keepOpen) {
                    dismiss();
                }
            }
        } else if (id == ResIds.cancel_button) {
            if (listener != null) {
                listener.onCancel();
                if (!keepOpen) {
                    dismiss();
                }
            }
        }
    }
}
