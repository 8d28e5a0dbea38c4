/*
 * Bottom action sheet built on a full-screen PopupWindow. show() inflates the layout, configures
 * the window, binds the views and displays the sheet while the host activity's window fades
 * darker. Taps on the first or second action call the listener's onPositive or onNegative and
 * close the sheet. Every dismissal, including the close text and the mask, restores full
 * brightness through the dismiss listener. The context must be an Activity, because
 * setBackgroundDim casts it to one.
 */
package com.hikvision.mobile.widget.popup;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.resources.ColorIds2;
import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ActionPopup implements View.OnClickListener {

    protected Context context;
    protected PopupListener listener;
    /**
     * Null until show() runs; every call to show() creates a new window.
     */
    public PopupWindow popupWindow;

    protected TextView firstButton;
    protected TextView secondButton;
    protected TextView closeView;
    protected TextView titleView;

    protected ViewGroup maskView;
    protected ViewGroup bottomView;

    public ActionPopup(Context context) {
        this.context = context;
    }

    /**
     * The guard makes this a no-op before show() or after the sheet has already closed.
     */
    protected void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected void bindViews(View contentView) {

        closeView = (TextView) contentView.findViewById(ViewIds.tv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        maskView = (ViewGroup) contentView.findViewById(ViewIds.layout_mask);
        bottomView = (ViewGroup) contentView.findViewById(ViewIds.layout_bottom);
        // One listener class serves both areas and tells them apart by view id.
        maskView.setOnTouchListener(new OutsideTouchListener());
        bottomView.setOnTouchListener(new OutsideTouchListener());

        firstButton = (TextView) contentView.findViewById(ViewIds.tv_first_action);
        firstButton.setOnClickListener(this);
        secondButton = (TextView) contentView.findViewById(ViewIds.tv_second_action);
        secondButton.setOnClickListener(this);

        titleView = (TextView) contentView.findViewById(ViewIds.tv_title);
    }

    protected class OutsideTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            if (ViewIds.layout_mask == id) {
                dismiss(); // 点击在mask层，使列表消失
                return false;
            } else if (ViewIds.layout_bottom == id) {
                return true; // 点击在列表内部，不做事件处理
            }
            return false;
        }
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public void setBackgroundDim(boolean isDim) {
        Activity activity = (Activity) context;
        final Window window = activity.getWindow();
        // The alpha belongs to the activity window's attributes, so the whole page fades, not the
        // popup.
        final WindowManager.LayoutParams params = window.getAttributes();

        // Below API 11 the dim jumps straight to 0.5 or 1; from API 11 on it animates over 400 ms,
        // for example from 1 to 0.5 when dimming.
        if (Build.VERSION.SDK_INT < 11) {
            if (isDim) {
                params.alpha = 0.5f;
            } else {
                params.alpha = 1f;
            }

            window.setAttributes(params);
        } else {
            ValueAnimator valueAnimator;
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (isDim) {
                valueAnimator = ValueAnimator.ofFloat(1f, 0.5f);
            } else {
                valueAnimator = ValueAnimator.ofFloat(0.5f, 1f);
            }

            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the current value into the same params object and
                    // reapplies it to the window.
                    params.alpha = (Float) animation.getAnimatedValue();
                    window.setAttributes(params);
                }
            });
            valueAnimator.start();
        }
    }

    public interface PopupListener {
        void onPositive();
        void onNegative();
    }

    public void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(LayoutIds.popup_action, null);

        // 初始化弹框
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The full-screen size set above lets the mask area receive touches outside the bottom
        // panel.
        popupWindow.setFocusable(true);

        // 设置背景透明
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);

        // 点击外部收起
        popupWindow.setOutsideTouchable(true);

        // 设置弹出动画
        popupWindow.setAnimationStyle(ColorIds2.popup_animation);

        // 消失时恢复页面亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restoring brightness here covers every way the popup closes: action buttons,
                // close text, mask tap or outside touch.
                setBackgroundDim(false);
            }
        });

        bindViews(contentView);
        showPopup(contentView);
    }

    protected void showPopup(View contentView) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The sheet is anchored to the bottom with no offset, and the dim starts right after,
            // so the page and the sheet animate together.
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }

        setBackgroundDim(true);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.tv_first_action) {
            // The listener must be set through setListener before an action is tapped; it runs
            // before dismiss, so the page is still dimmed while it executes.
            listener.onPositive();
            dismiss();
        } else if (id == ViewIds.tv_second_action) {
            listener.onNegative();
            dismiss();
        }

    }
}
