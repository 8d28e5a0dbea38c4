/*
 * Shows a guide message with confirm and cancel buttons, notifies the DialogCallback, then
 * dismisses. With a null callback clicks do nothing, so back is the only way out.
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

public class PhoneCheckGuideDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private Button confirmButton;
    private DialogCallback listener;
    private TextView messageView;

    public PhoneCheckGuideDialog(Context context, DialogCallback listener) {
        super(context, ResStyles.custom_dialog);
        this.listener = listener;
        setContentView(ResLayouts.dialog_phone_check_guide);
        initViews();
    }

    private void initViews() {
        messageView = findViewById(ResIds.guide_message_text);
        confirmButton = findViewById(ResIds.confirm_button);
        cancelButton = findViewById(ResIds.cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Outside touches are ignored. Back cancels without reaching the callback.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.confirm_button) {
            if (listener != null) {
                // The callback runs before dismiss.
                listener.onConfirm();
                this.dismiss();
            }
        } else if (id == ResIds.cancel_button) {
            if (listener != null) {
                listener.onCancel();
                this.dismiss();
            }
        }
    }
}
