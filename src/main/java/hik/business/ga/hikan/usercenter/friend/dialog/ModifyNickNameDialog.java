/*
 * Dialog holding one input field with cancel and confirm buttons, used to edit a nickname. Its
 * child views are looked up in onCreate, which runs when the dialog is first shown, so clearInput,
 * getInputText, setInputText and setHint need the dialog to have been shown first. Each button
 * reports to the DialogCallback given at construction and then closes the dialog.
 */
package hik.business.ga.hikan.usercenter.friend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.res.ids.LayoutIds;
import app.res.ids.StringIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.widget.InputEdit;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;

public class ModifyNickNameDialog extends Dialog implements View.OnClickListener {

    InputEdit inputEdit;
    Button cancelButton;
    Button confirmButton;

    DialogCallback listener;

    public ModifyNickNameDialog(Context context, DialogCallback listener) {
        super(context, StringIds.messageTextId);
        this.listener = listener;
    }

    public void clearInput() {
        inputEdit.clearText();
    }

    public String getInputText() {
        return inputEdit.getInputText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.dialog_modify_nickname);
        inputEdit = (InputEdit) findViewById(ViewIds.input_nickname);
        cancelButton = (Button) findViewById(ViewIds.btn_cancel);
        confirmButton = (Button) findViewById(ViewIds.btn_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissal sits inside the listener check, so with a null listener neither button closes
        // the dialog.
        if (id == ViewIds.btn_cancel) {
            if (listener != null) {
                listener.onCancel();
                this.dismiss();
            }
        } else if (id == ViewIds.btn_confirm) {
            // The callback runs before dismiss, so it can still read the entered text through
            // getInputText.
            if (listener != null) {
                listener.onConfirm();
                this.dismiss();
            }
        }
    }

    public void setInputText(String nickName) {
        inputEdit.setInputEditText(nickName);
    }

    public void setHint() {
        inputEdit.setHintContent(StringRes.hint_nickname);
    }
}
