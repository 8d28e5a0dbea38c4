/*
 * Builds a prompt dialog with a message and a confirm button labelled from string resources. It
 * returns the dialog unshown, and the caller shows it.
 */
package hik.business.ga.hikan.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lib.shared.core.module.common.ResIds;
import lib.shared.core.module.common.ResLayouts;
import lib.shared.core.module.common.ResStrings;
import lib.shared.core.module.common.ResStyles;

/**
 * 显示确认框的工厂类
 *
 */
public class ConfirmDialogFactory {

    public static Dialog create(Context context, String message, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, ResStyles.custom_dialog);
        dialog.setContentView(ResLayouts.dialog_custom_prompt);
        TextView messageView = dialog.findViewById(ResIds.prompt_message_text);
        messageView.setText(message);
        Button confirmBtn = dialog.findViewById(ResIds.confirm_button);
        confirmBtn.setText(context.getString(ResStrings.confirm_text));
        confirmBtn.setOnClickListener(listener);
        Button cancelBtn = dialog.findViewById(ResIds.cancel_button);

        // Cancel shares the confirm listener, so the listener must tell the buttons apart by view
        // id. Nothing here dismisses on either click.
        cancelBtn.setOnClickListener(listener);

        // Touching outside or pressing back closes it without calling the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }
}
