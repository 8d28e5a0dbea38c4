/*
 * Shows an upgrade prompt that, unlike the other prompts here, can't be closed by back or an
 * outside touch. hideCancelButton leaves confirm as the only button. disableDismiss also keeps the
 * dialog up after clicks, so with both it stays until code calls dismiss.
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

public class UpgradeDialog extends Dialog implements View.OnClickListener {

    private Button cancelButton;
    private Button confirmButton;
    private DialogCallback listener;
    private TextView messageView;
    private boolean keepOpen = false;

    public UpgradeDialog(Context context,
                         DialogCallback listener) {
        super(context, ResStyles.custom_dialog);
        this.listener = listener;
        setContentView(ResLayouts.dialog_upgrade);
        initViews();
    }

    private void initViews() {
        messageView = findViewById(ResIds.prompt_message_text);
        confirmButton = findViewById(ResIds.confirm_button);
        cancelButton = findViewById(ResIds.cancel_button);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // Back is ignored too, so only the buttons or a dismiss call close it.
        setCancelable(false);
    }

    public void hideCancelButton() {
        if(cancelButton != null) {
            // GONE also removes the button from the layout.
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void disableDismiss() {
        // One-way: nothing here sets it back to false.
        keepOpen = true;
    }

    public void setMessage(String message) {
        if(message == null) {
            return;
        }
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.confirm_button) {
            // With a null callback nothing happens, and since back is disabled the user can't
            // close the dialog.
            if (listener != null) {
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
