/*
 * A compound text field made from an inflated layout: an EditText with an optional left icon, a
 * right icon and an action button. Listeners attached in the constructors swap the left icon
 * between its normal and focused images as focus and text change. They show the action button only
 * when an action icon is set and text is present, and report invalid non-empty text with a toast
 * through an optional validator. Callers set icons, input type and IME behaviour through setters,
 * and receive action-button and IME events tagged with the id from setCurInputId.
 */
package com.hikvision.mobile.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class InputEdit extends LinearLayout {

    Context context;
    protected LayoutInflater layoutInflater = null;
    ImageView leftIcon;
    EditText editText;
    ImageView actionButton;
    ImageView rightIcon;
    LinearLayout leftContainer, rightContainer;

    protected int normalIconResId;
    protected int focusedIconResId;
    /**
     * -1 means no action icon has been set, and afterTextChanged then keeps the action button
     * hidden.
     */
    protected int actionIconResId = -1;
    protected int actionExtra;
    /**
     * Passed to the action and IME callbacks so one listener can tell several fields apart; it
     * stays 0 unless setCurInputId is called.
     */
    protected int curInputId;

    protected InputValidator listenerCallbacks;
    protected ActionClickListener clickCallbacks;
    protected ImeActionListener imeOptionsCallbacks;

    public InputEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must run before initListeners, because the listeners attach to editText, which
        // bindViews only fills in after inflation.
        initView();
        initListeners();
    }

    public InputEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initListeners();
    }

    public void clearInputText(){
        if(editText != null) {
            editText.setText("");
        }
    }

    public void requestInputFocus(){
        editText.requestFocus();
    }

    protected void bindViews() {
        leftIcon = (ImageView) findViewById(ViewIds.inputLeftIcon);
        editText = (EditText) findViewById(ViewIds.inputEditText);
        actionButton = (ImageView) findViewById(ViewIds.inputActionButton);
        rightIcon = (ImageView) findViewById(ViewIds.inputRightIcon);
        leftContainer = (LinearLayout) findViewById(ViewIds.inputLeftContainer);
        rightContainer = (LinearLayout) findViewById(ViewIds.inputRightContainer);
    }

    protected void initView() {
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root and attachToRoot true adds the layout's views as
        // children, so the findViewById calls in bindViews can reach them.
        layoutInflater.inflate(LayoutIds.inputEdit, this, true);
        bindViews();
        // The action button starts hidden; only setActionIcon or a later text change shows it.
        actionButton.setVisibility(GONE);
    }

    /**
     * Has no effect if the left icon was not found. The two ids are kept so the focus and text
     * listeners can swap images later; until this runs both are 0.
     */
    public void setLeftIconResource(int normalIconResId, int focusedIconResId) {
        if (leftIcon != null) {
            leftIcon.setImageResource(normalIconResId);
            leftIcon.setVisibility(VISIBLE);
            this.normalIconResId = normalIconResId;
            this.focusedIconResId = focusedIconResId;
        }
    }

    protected void initListeners() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always shows the focused left icon. Losing focus restores the
                // normal icon only when the field is empty, so a filled field keeps its focused
                // look.
                if (hasFocus) {
                    rightIcon.setImageResource(DrawableRes.inputRightIcon);
                    if(leftIcon != null && leftIcon.getVisibility() == View.VISIBLE) {
                        leftIcon.setImageResource(focusedIconResId);
                    }
                } else {
                    if (editText.getText().toString().length() <= 0) {
                        rightIcon.setImageResource(DrawableRes.inputRightIcon);
                        if(leftIcon != null && leftIcon.getVisibility() == View.VISIBLE) {
                            leftIcon.setImageResource(normalIconResId);
                        }
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Covers text cleared while unfocused, for example through clearInputText or
                // setInputEditText(""), which the focus listener would not see.
                if (editText.getText().toString().length() == 0 && !editText.isFocused()) {
                    rightIcon.setImageResource(DrawableRes.inputRightIcon);
                    if(leftIcon != null && leftIcon.getVisibility() == View.VISIBLE) {
                        leftIcon.setImageResource(normalIconResId);
                    }
                }
                // With an action icon set, typing "a" shows the button, and deleting back to empty
                // hides it again.
                if (actionIconResId != -1 && editText.getText().toString().length() > 0) {
                    actionButton.setVisibility(VISIBLE);
                } else {
                    actionButton.setVisibility(GONE);
                }
                if(listenerCallbacks != null){
                    // Empty text never triggers the toast, even if the validator rejects it. While
                    // the text stays invalid, the toast repeats on every change.
                    if(!listenerCallbacks.validate(editText.getText().toString()) && !editText.getText().toString().isEmpty()){
                        Toast.makeText(context, StringIds.inputInvalid, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Shows the button at once, even before any text is typed. The next text change hides it again
     * if the field is still empty.
     */
    public void setActionIcon(int actionIconResId, int actionExtra) {
        if (actionButton != null) {
            actionButton.setImageResource(actionIconResId);
            actionButton.setVisibility(VISIBLE);
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickCallbacks != null) {
                        clickCallbacks.onActionClick(curInputId);
                    }
                }
            });
            this.actionIconResId = actionIconResId;
            this.actionExtra = actionExtra;
        }
    }


    public String getInputText(){
        return editText.getText().toString();
    }

    public void setSingleLineMode(){
        editText.setSingleLine();
    }

    public void setClickCallbacks(ActionClickListener clickCallbacks){
        this.clickCallbacks = clickCallbacks;
    }

    public void setCurInputId(int curInputId){
        this.curInputId = curInputId;
    }

    public void setHintContent(int resId){
        editText.setHint(resId);
    }

    /**
     * For IME_ACTION_DONE only a custom action label is set, and setImeOptions is not called. Each
     * call replaces the editor action listener. That listener consumes every action by returning
     * true and forwards only NEXT and DONE to imeOptionsCallbacks.
     */
    public void setIMEOptions(int imeOptions){
        if(imeOptions == EditorInfo.IME_ACTION_DONE) {
            editText.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
        }else {
            editText.setImeOptions(imeOptions);
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        if(imeOptionsCallbacks != null){
                            imeOptionsCallbacks.onNext(curInputId);
                        }
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        if(imeOptionsCallbacks != null){
                            imeOptionsCallbacks.onDone();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void setImeOptionsCallbacks(ImeActionListener callbacks) {
        this.imeOptionsCallbacks = callbacks;
    }

    public void setInputEditText(String text){
        editText.setText(text);
    }

    // -1 hides the text as a password, -2 shows it; any other value is an input type
    public void setInputType(int type){
        if(type == -1){
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else if(type == -2){
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            editText.setInputType(type);
        }
    }

    public void setListenerCallbacks(InputValidator callbacks){
        this.listenerCallbacks = callbacks;
    }

    public interface ActionClickListener {
        void onActionClick(int inputId);
    }

    public interface ImeActionListener {
        void onNext(int inputId);

        void onDone();
    }

    /**
     * Called with the full text after each change. Returning false for non-empty text shows the
     * invalid-input toast.
     */
    public interface InputValidator{
        boolean validate(String inputText);
    }

}
