/*
 * Spins an icon while the dialog is shown. show starts the rotate animation that was loaded once
 * at construction, and dismiss clears it, so the spin runs only while the window is up. Most
 * message setters are aliases that end in setMessage(int) or setMessageText(String).
 */
package hik.business.ga.hikan.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import lib.shared.core.module.common.ResAnims;
import lib.shared.core.module.common.ResIds;
import lib.shared.core.module.common.ResLayouts;
import lib.shared.core.module.common.ResStyles;

public class CustomLoadingDialog extends Dialog {
    /**
     * Loaded once and reused on every show.
     */
    private Animation mRotateAnimation;
    private Context mContext;
    private ImageView mLoadingIcon;
    private TextView messageView;

    public CustomLoadingDialog(Context context) {
        super(context, ResStyles.custom_dialog);
        mContext = context;
        setContentView(ResLayouts.dialog_custom_loading);
        initViews();
    }

    private void initViews() {
        mLoadingIcon = findViewById(ResIds.loading_image);
        messageView = findViewById(ResIds.loading_text);
        mRotateAnimation = AnimationUtils.loadAnimation(mContext, ResAnims.loading_rotate);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessageText(String message) {
        // A null message keeps the previous text instead of clearing it.
        if(message == null) {
            return;
        }
        messageView.setText(message);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    public void setMessageRes(int resId) {
        setMessage(resId);
    }

    public void setLoadingText(String message) {
        setMessageText(message);
    }

    public void setLoadingText(int resId) {
        setMessage(resId);
    }

    @Override
    public void dismiss() {
        // Stops the spin before the window goes away.
        mLoadingIcon.clearAnimation();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Restarted on every show, since dismiss clears it.
        mLoadingIcon.startAnimation(mRotateAnimation);
    }
}
