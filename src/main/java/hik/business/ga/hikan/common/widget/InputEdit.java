/*
 * Wraps an EditText in an inflated layout with a left icon, a clear icon and a status icon, and
 * keeps the icons in step with focus and text. Focus changes swap the left icon between the two
 * resources given to setLeftIcon and notify the FocusCallback. Every text change updates the clear
 * icon's visibility and runs the optional validator, showing a toast when non-empty text fails.
 * Icon clicks and keyboard actions reach their callbacks with the id from setCurInputId, so one
 * handler can serve several fields. Until setLeftIcon and setClearIcon are called, the left-icon
 * resources are 0 and clearIconRes is -1, which keeps the clear icon hidden.
 */
package hik.business.ga.hikan.common.widget;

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

import app.module.common.core.base.CommonStringIds;
import app.module.common.core.base.DrawableIds;
import app.module.common.core.base.LayoutIds;
import app.module.common.core.base.ViewIds;

/**
 * 输入编辑框组件。
 * 提供一个可定制的输入框，支持左侧图标、右侧清除图标和状态图标。
 * 可以响应不同的焦点状态并显示相应的图标变化。
 */
public class InputEdit extends LinearLayout {

    Context context;

    /*----------编辑框组件----------*/
    ImageView leftIcon;
    EditText editText;
    ImageView clearIcon;
    ImageView statusIcon;
    
    LinearLayout leftContainer;
    LinearLayout rightContainer;

    /**
     * Set together by setLeftIcon; both are 0 until then.
     */
    private int unfocusedIconRes;
    private int focusedIconRes;

    private FocusCallback focusCallback;
    /**
     * -1 means no clear icon is configured, and afterTextChanged then keeps the clear icon hidden
     * whatever the text.
     */
    private int clearIconRes = -1;
    private int clearIconMode;

    private IconClickCallback clickCallback;

    /**
     * The id passed back through IconClickCallback and ImeActionCallback; it is 0 until
     * setCurInputId is called.
     */
    private int curInputId;
    private InputValidator validator;
    private ImeActionCallback imeCallback;

    /**
     * 焦点变化回调接口。
     * 用于通知编辑框获得或失去焦点的事件
     */
    public interface FocusCallback {
        /**
         * 当编辑框获得焦点时调用
         */
        void onFocusGained();
        
        /**
         * 当编辑框失去焦点时调用
         */
        void onFocusLost();
    }

    /**
     * 输入验证器接口。
     * 用于验证输入内容的有效性
     */
    public interface InputValidator {
        /**
         * 检查输入内容是否有效
         *
         * @param input 要验证的输入文本
         * @return 如果输入有效返回true，否则返回false
         */
        boolean isValid(String input);
    }

    /**
     * 图标点击回调接口。
     * 用于通知用户点击了编辑框中的某个图标
     */
    public interface IconClickCallback {
        /**
         * 当图标被点击时调用
         *
         * @param inputId 编辑框的唯一标识符
         */
        void onIconClick(int inputId);
    }

    private LayoutInflater inflater = null;

    /**
     * 构造函数。
     * 初始化输入编辑框组件。
     * 
     * @param context 上下文环境
     * @param attrs 属性集
     * @param defStyleAttr 默认样式属性
     */
    public InputEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
        setupListeners();
    }

    /**
     * 构造函数。
     * 初始化输入编辑框组件。
     * 
     * @param context 上下文环境
     * @param attrs 属性集
     */
    public InputEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
        setupListeners();
    }

    /**
     * 绑定布局中的视图组件。
     * 将XML布局中的界面元素与类成员变量关联起来
     *
     * @param view 包含编辑框组件的根视图
     */
    private void bindViews(View view) {
        leftIcon = (ImageView) view.findViewById(ViewIds.input_left_icon);
        editText = (EditText) view.findViewById(ViewIds.input_edit_text);
        clearIcon = (ImageView) view.findViewById(ViewIds.input_clear_icon);
        statusIcon = (ImageView) view.findViewById(ViewIds.input_status_icon);
        leftContainer = (LinearLayout) view.findViewById(ViewIds.input_left_layout);
        rightContainer = (LinearLayout) view.findViewById(ViewIds.input_right_layout);
    }

    /**
     * 加载并初始化布局。
     * 使用LayoutInflater加载界面布局
     */
    private void inflateLayout() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // returned view is this layout itself.
        View rootView = inflater.inflate(LayoutIds.input_edit_layout, this, true);
        bindViews(rootView);
        // Hidden at first; it appears after setClearIcon, or when text is entered while a clear
        // icon is configured.
        clearIcon.setVisibility(View.GONE);
    }

    /**
     * 设置各种监听器。
     * 配置焦点变化、文本变化等事件的监听器
     */
    private void setupListeners() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always shows the focused left icon. Losing focus restores the
                // unfocused icon only when the field is empty, so a filled field keeps the focused
                // icon.
                if (hasFocus) {
                    statusIcon.setImageResource(DrawableIds.input_status_normal);
                    if (leftIcon != null && leftIcon.getVisibility() == View.VISIBLE) {
                        leftIcon.setImageResource(focusedIconRes);
                    }
                    if (focusCallback != null) {
                        focusCallback.onFocusGained();
                    }
                } else {
                    if (editText.getText().toString().length() <= 0) {
                        statusIcon.setImageResource(DrawableIds.input_status_normal);
                        if (leftIcon != null && leftIcon.getVisibility() == View.VISIBLE) {
                            leftIcon.setImageResource(unfocusedIconRes);
                        }
                    }
                    if (focusCallback != null) {
                        focusCallback.onFocusLost();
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
                // Runs after every edit, including the setText calls in clearText and
                // setInputEditText. Emptying an unfocused field resets the icons the same way
                // losing focus does.
                if (editText.getText().toString().length() == 0 && !editText.isFocused()) {
                    statusIcon.setImageResource(DrawableIds.input_status_normal);
                    if (leftIcon != null && leftIcon.getVisibility() == View.VISIBLE) {
                        leftIcon.setImageResource(unfocusedIconRes);
                    }
                }
                // With a clear icon set, typing the first character shows it and deleting the last
                // one hides it.
                if (clearIconRes != -1 && editText.getText().toString().length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
                // The validator sees the full text on every change, so each edit that leaves
                // invalid non-empty text shows another toast, while empty text never does.
                if (validator != null && !validator.isValid(editText.getText().toString()) && !editText.getText().toString().isEmpty()) {
                    Toast.makeText(context, CommonStringIds.input_invalid_tip, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取输入框中的文本内容。
     * 
     * @return 输入框中的文本
     */
    public String getInputText() {
        return editText.getText().toString();
    }

    /**
     * 清空输入框中的内容。
     */
    public void clearText() {
        if (editText != null) {
            // Setting empty text runs afterTextChanged, which hides the clear icon.
            editText.setText("");
        }
    }

    /**
     * 请求编辑框获得焦点。
     * 使输入框获得焦点并准备接收用户输入
     */
    public void clearInput() {
        // Same as clearText.
        clearText();
    }

    public void requestEditFocus() {
        editText.requestFocus();
    }

    /**
     * 设置左侧图标。
     * 可以为获得焦点和失去焦点状态设置不同的图标
     * 
     * @param unfocusedIcon 未获得焦点时的图标资源ID
     * @param focusedIcon 获得焦点时的图标资源ID
     */
    public void setLeftIcon(int unfocusedIcon, int focusedIcon) {
        if (leftIcon != null) {
            // The unfocused icon is applied now even if the field has focus; the focused one
            // appears at the next focus gain.
            leftIcon.setImageResource(unfocusedIcon);
            leftIcon.setVisibility(View.VISIBLE);
            this.unfocusedIconRes = unfocusedIcon;
            this.focusedIconRes = focusedIcon;
        }
    }

    /**
     * 设置清除图标。
     * 配置右侧图标，点击时回调当前输入框ID
     * 
     * @param iconRes 图标资源ID
     * @param mode 随图标保存的附加参数
     */
    public void setClearIcon(int iconRes, int mode) {
        if (clearIcon != null) {
            // The icon becomes visible at once, even with empty text, until the next text change
            // checks it again.
            clearIcon.setImageResource(iconRes);
            clearIcon.setVisibility(View.VISIBLE);
            clearIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only reports curInputId; the text is not cleared here.
                    if (clickCallback != null) {
                        clickCallback.onIconClick(curInputId);
                    }
                }
            });
            this.clearIconRes = iconRes;
            this.clearIconMode = mode;
        }
    }

    /**
     * 设置单行模式。
     * 限制输入框为单行输入
     */
    public void setSingleLineMode() {
        editText.setSingleLine();
    }

    /**
     * 设置图标点击回调。
     * 
     * @param callback 点击回调接口
     */
    public void setClickCallbacks(IconClickCallback callback) {
        this.clickCallback = callback;
    }

    /**
     * 设置当前输入框的ID。
     * 用于在回调中识别具体的输入框
     * 
     * @param id 输入框ID
     */
    public void setCurInputId(int id) {
        this.curInputId = id;
    }

    /**
     * 设置焦点变化回调。
     * 
     * @param callback 焦点回调接口
     */
    public void setFocusListenerCallbacks(FocusCallback callback) {
        this.focusCallback = callback;
    }

    /**
     * 设置提示文本。
     * 当输入框为空时显示的提示信息
     * 
     * @param hintResId 提示文本的资源ID
     */
    public void setHintContent(int hintResId) {
        editText.setHint(hintResId);
    }

    /**
     * 设置输入法选项。
     * 配置键盘上回车键的行为
     * 
     * @param options 输入法选项
     */
    public void setIMEOptions(int options) {
        // For IME_ACTION_DONE only a custom action label with the DONE id is set; any other value
        // is applied directly as the IME options.
        if (options == EditorInfo.IME_ACTION_DONE) {
            editText.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setImeOptions(options);
        }
        // Each call replaces the editor listener. Returning true for every action marks it
        // handled, so the TextView skips its default handling, such as moving focus on NEXT or
        // closing the keyboard on DONE.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        if (imeCallback != null) {
                            imeCallback.onNextAction(curInputId);
                        }
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        if (imeCallback != null) {
                            imeCallback.onDoneAction();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 设置输入法回调。
     * 
     * @param callback 输入法动作回调接口
     */
    public void setImeOptionsCallbacks(ImeActionCallback callback) {
        this.imeCallback = callback;
    }

    /**
     * 设置输入框初始文本。
     * 
     * @param text 要设置的文本内容
     */
    public void setInputEditText(String text) {
        editText.setText(text);
    }

    /**
     * 设置输入类型。
     * 配置输入框的内容类型
     *
     * @param type 输入类型，可以是特定的输入类型常量
     */
    public void setInputType(int type) {
        // -1 and -2 are sentinels: -1 masks the text with the password transformation and -2 shows
        // it plainly, and both keep the current input type. Any other value goes to setInputType.
        if (type == -1) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (type == -2) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setInputType(type);
        }
    }

    /**
     * 设置输入验证器。
     * 
     * @param validator 输入验证器
     */
    public void setListenerCallbacks(InputValidator validator) {
        // The validator is used from the next text change on; the current text is not checked when
        // it is set.
        this.validator = validator;
    }

    /**
     * 输入法动作回调接口。
     * 用于通知键盘上回车键被点击的事件
     */
    public interface ImeActionCallback {
        /**
         * 当"下一项"动作被触发时调用
         * 
         * @param currentInputId 当前输入框的ID
         */
        void onNextAction(int currentInputId);
        
        /**
         * 当"完成"动作被触发时调用
         */
        void onDoneAction();
    }
}
