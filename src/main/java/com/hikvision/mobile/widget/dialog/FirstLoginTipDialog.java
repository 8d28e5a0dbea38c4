/*
 * Non-cancellable notice whose single button opens ModifyPasswordNewActivity and then closes the
 * dialog, so neither the back key nor outside touches can skip it.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.config.IntentKeys;
import app.resources.ColorIds2;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.hikvision.mobile.view.impl.ModifyPasswordNewActivity;

public class FirstLoginTipDialog extends Dialog {

    protected Context context;
    protected Button button;

    public FirstLoginTipDialog(Context context) {
        super(context, ColorIds2.custom_dialog);
        this.context = context;
        setContentView(LayoutIds.dialog_first_login_tip);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initViews();
    }

    protected void initViews() {
        button = (Button) this.findViewById(ViewIds.btn_confirm);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModifyPasswordNewActivity.class);
                // The extras set the modifyPasswordOldPassword key to an empty string and
                // modifyPasswordFrom to 1.
                intent.putExtra(IntentKeys.modifyPasswordOldPassword, "");
                intent.putExtra(IntentKeys.modifyPasswordFrom, 1);
                // The activity is started from the stored context, and dismiss follows so the
                // dialog closes once navigation is requested.
                context.startActivity(intent);
                dismiss();
            }
        });
    }
}
