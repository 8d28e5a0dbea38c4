/*
 * Base prompt with a title, message and positive/negative buttons. Its fields and setup steps are
 * protected so a subclass can override initViews or configureWindow. Unlike the other prompts
 * here, it always dismisses on either button, with or without a callback. The callback is supplied
 * later through setCallback.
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
 * 提示对话框（有“确认”和“取消”两个选项）
 *
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    protected Button cancelButton;
    protected Button confirmButton;
    protected DialogCallback listener;
    protected TextView messageView;
    protected TextView titleView;

    public PromptDialog(Context context) {
        super(context, ResStyles.prompt_dialog);
        setContentView(ResLayouts.dialog_prompt);
        initViews();
        // Both run from the constructor, so an override executes before the subclass's own field
        // initialisers.
        configureWindow();
    }

    protected void initViews() {
        titleView = findViewById(ResIds.title_text);
        messageView = findViewById(ResIds.message_text);
        confirmButton = findViewById(ResIds.positive_button);
        cancelButton = findViewById(ResIds.negative_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    protected void configureWindow() {
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setPositiveText(int resId) {
        confirmButton.setText(resId);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setCallback(DialogCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Negative maps to onCancel and positive to onConfirm. A null callback only skips the
        // notification.
        if (id == ResIds.negative_button) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == ResIds.positive_button) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }
}
