/*
 * Modal progress dialog that shows a message beside a spinning image. The constructor inflates the
 * layout and binds the views; show() starts the rotation once the window is up, and dismiss()
 * stops it before the window closes. The back key can cancel it, but touches outside cannot.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.AttrIds;
import app.resources.ColorIds2;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class CustomLoadingDialog extends Dialog {

    protected Context context;
    protected TextView messageView;
    protected ImageView spinnerView; // 菊花图片
    protected Animation rotateAnimation; // 加载动画

    public CustomLoadingDialog(Context context) {
        super(context, ColorIds2.custom_dialog);
        this.context = context;
        setContentView(LayoutIds.dialog_loading);
        initViews();
    }

    protected void initViews() {
        spinnerView = (ImageView) this.findViewById(ViewIds.iv_loading);
        messageView = (TextView) this.findViewById(ViewIds.tv_loading_message);
        // The animation is loaded once here and reused on every show().
        rotateAnimation = AnimationUtils.loadAnimation(context, AttrIds.loading_rotate);

        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setMessageRes(int messageRes) {
        messageView.setText(messageRes);
    }

    public void setMessage(String message) {
        // A null message is ignored, so the previous text stays in place.
        if (message == null) {
            return;
        }

        messageView.setText(message);
    }

    @Override
    public void dismiss() {
        spinnerView.clearAnimation(); // 清理菊花动画
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();

        spinnerView.startAnimation(rotateAnimation); // 启动菊花动画

    }
}
