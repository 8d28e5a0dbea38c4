/*
 * Lets the user edit the current account's nickname (type 1) or user name (type 2), chosen by the
 * "intent_modify_username" extra and prefilled from the shared UserInfo account record. onCreate
 * binds the views, sets up a cancel/confirm title bar, then loads the text and attaches a watcher
 * that strips illegal characters and places the caret. Confirm hands the text to the presenter
 * only for type 1. The presenter answers through the InputView callbacks: setHint stores the new
 * nickname in the shared record and closes the screen, and onDismiss and hideLoading show and hide
 * the loading dialog.
 */
package com.hikvision.mobile.view.impl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.view.ChildGroupListener;
import app.account.presenter.ModifyNicknamePresenter;
import app.account.view.InputView;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;

import hik.business.ga.hikan.common.bean.UserInfo;

/**
 * 修改用户名或者昵称的页面
 */
public class ModifyUserNameActivity extends AppCompatActivity implements InputView, View.OnClickListener {

    /**
     * Which value is edited: 1 for the nickname, 2 for the user name. initData replaces it with
     * the intent extra, and onClick checks it before submitting.
     */
    protected int modifyType = 1;

    protected TextView titleText;
    protected EditText nameEdit;
    protected ImageView clearButton;
    protected TextView hintText;

    protected ImageView leftIcon;
    protected TextView cancelText;
    protected ImageView rightIcon;
    protected TextView confirmText;

    /**
     * Created when the activity object is constructed, before onCreate runs, with this activity
     * passed as both arguments.
     */
    protected ChildGroupListener presenter = new ModifyNicknamePresenter(this, this);
    protected CustomLoadingDialog loadingDialog = null;
    /**
     * Caret position carried between onTextChanged calls. When an edit starts at index 0 the
     * previous value is reused and then clamped to the text length.
     */
    protected int cursorPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Views are bound first because the title bar and data setup both read the fields
        // initViews assigns.
        initViews();
        initTitleBar();
        initData();
    }

    public int getLayoutId(){
        return LayoutIds.modifyUserName;
    }

    protected void initViews(){
        titleText=findViewById(ViewIds.titleText);
        nameEdit=findViewById(ViewIds.nameEdit);
        clearButton=findViewById(ViewIds.clearButton);
        hintText=findViewById(ViewIds.hintText);

        leftIcon=findViewById(ViewIds.titleLeftIcon);
        cancelText=findViewById(ViewIds.titleLeftText);
        rightIcon=findViewById(ViewIds.titleRightIcon);
        confirmText=findViewById(ViewIds.titleRightText);

        clearButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);

        cancelText.setVisibility(View.VISIBLE);
        confirmText.setVisibility(View.VISIBLE);

        cancelText.setText(StringIds.cancel);
        confirmText.setText(StringIds.confirm);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void initData() {
        Bundle extras = getIntent().getExtras();
        // A missing key falls back to 1, so the nickname is edited by default.
        int type = extras.getInt("intent_modify_username", 1);
        this.modifyType = type;

        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        switch (type) {
            case 1: {
                titleText.setText(StringIds.modifyNickNameTitle);
                hintText.setText(StringIds.nameHint);
                nameEdit.setText(accountInfo.nickName);
                break;
            }
            case 2: {
                titleText.setText(StringIds.modifyUserNameTitle);
                hintText.setText(StringIds.nameHint);
                nameEdit.setText(accountInfo.userName);
                break;
            }
            // Any other type leaves the title, hint and text as the layout defines them, and the
            // watcher below is still attached.
            default: {
                break;
            }
        }

        // The caret goes to the end of the prefilled name, then focus and the soft keyboard are
        // requested so the user can type at once.
        int length = nameEdit.getText().length();
        nameEdit.setSelection(length);
        nameEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameEdit, 0);

        // The watcher is attached after the prefill, so the stored name is shown unfiltered and
        // only later edits pass through it.
        nameEdit.addTextChangedListener(new TextWatcher() {
            String lastText = "";
            String illegalChars = "%<\":?/*|&'>\\";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits starting at index 0 keep the previous cursorPos. Otherwise a deletion
                // leaves the caret at start and a one-character insertion puts it after that
                // character: typing at index 2 of "abc" gives 3. Multi-character inserts away from
                // 0 also keep the old value.
                if (start != 0) {
                    if (count == 0) {
                        cursorPos = start;
                    } else if (count == 1) {
                        cursorPos = start + 1;
                    }
                }

                // Clamped to the range 0 to length so setSelection gets a valid index after the
                // text shrank. For example, cursorPos 5 becomes 2 after deleting down to "ab".
                if (cursorPos > s.length()) {
                    cursorPos = s.length();
                }

                if (cursorPos < 0) {
                    cursorPos = 0;
                }

                if (s.length() == 1) {
                    cursorPos = 1;
                }
                String textSelPos = "textSelPos=" + cursorPos;

                nameEdit.setSelection(cursorPos);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Ends the recursion that setText below starts by running the watcher again.
                // beforeTextChanged records the text being replaced, so once the filtered text is
                // set over identical text the two match and nothing more is written.
                if (str.equals(lastText)) {
                    return;
                }
                // Keeps each character not found in illegalChars, so "a%b" becomes "ab". The
                // rewritten text moves the caret to its end, after the position onTextChanged
                // chose.
                StringBuffer buf = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    int index = illegalChars.indexOf(str.charAt(i));
                    if (index < 0) {
                        buf.append(str.charAt(i));
                    }
                }
                lastText = buf.toString();
                nameEdit.setText(lastText);
                int pos = lastText.length();
                nameEdit.setSelection(pos);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.clearButton) {
            // Setting empty text passes through the watcher like any other edit.
            nameEdit.setText("");
        } else if (id == ViewIds.titleRightText) {
            // Only type 1 is submitted; for type 2 the confirm tap does nothing here.
            if (modifyType == 1) {
                presenter.onChildGroupSelected(nameEdit.getText().toString(), null, null);
            }
        }
    }

    @Override
    public void setHint(String nickName) {
        DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
        // Writes the accepted nickname into the shared account record so later reads of UserInfo
        // return it, then closes this screen.
        accountInfo.nickName = nickName;
        finish();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        // The dialog is created once and reused, and its message is set after show.
        loadingDialog.show();
        loadingDialog.setMessageRes(StringIds.loadingMessage);
    }

    @Override
    public void hideLoading() {
        // Nothing is dismissed if onDismiss never created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
