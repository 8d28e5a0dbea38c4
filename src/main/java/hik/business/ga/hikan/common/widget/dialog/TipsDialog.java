/*
 * A one-button notice: each click notifies onConfirm when a callback is set and then always
 * dismisses.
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
 * 提示对话框（没有“取消”选项，只有一个“确认”选项的提示对话框）
 *
 */
public class TipsDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private, so code in this package can change the label directly.
     */
    Button confirmButton;
    private DialogCallback listener;
    TextView messageView;

    public TipsDialog(Context context, DialogCallback listener) {
        super(context, ResStyles.custom_dialog);
        this.listener = listener;
        setContentView(ResLayouts.dialog_tips);
        initViews();
    }

    private void initViews() {
        messageView = findViewById(ResIds.tips_message_text);
        confirmButton = findViewById(ResIds.ok_button);
        confirmButton.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // There is no id check. Only the ok button is registered here, so every click is a
        // confirm.
        if (listener != null) {
            listener.onConfirm();
        }
        this.dismiss();
    }
}
