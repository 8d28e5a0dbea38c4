/*
 * Shows a full-width camera menu as a three-column grid inside a PopupWindow centered over the
 * hosting activity, and dims the activity window while it is open. The caller sets the selected
 * camera, then calls show, which builds the list, adapter and popup and passes control to showAt.
 * The adapter's finish callback dismisses the popup, and the popup's dismiss listener restores
 * full window alpha. The context must be an Activity, since both the dimming and the anchor come
 * from its window.
 */
package app.camera.popup;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.device.adapter.CameraMenuAdapter;

import hik.business.ga.hikan.common.widget.recyclerview.AutoHeightGridLayoutManager;
import hik.business.ga.hikan.common.widget.recyclerview.SpaceItemDecoration;

/**
 * 设备菜单弹出pop
 */
public class CameraPickerPopup {

    /**
     * Must be an Activity, because setBackgroundAlpha and show cast it to reach the window.
     */
    protected Context context;
    /**
     * Passed unchanged to the adapter, together with pageSize.
     */
    protected int mode;

    /**
     * Null until show runs, so dismissPopup and showAt check it first.
     */
    public PopupWindow popupWindow;

    protected int pageSize;
    protected RecyclerView cameraList;
    protected CameraMenuAdapter adapter;

    /**
     * Read only when show builds the adapter, so it must be set before show to take effect.
     */
    protected DX_CameraInfo selectedCamera;

    public CameraPickerPopup(Context context, int mode, int pageSize) {
        this.context = context;
        this.mode = mode;
        this.pageSize = pageSize;
    }

    /**
     * Does nothing before show has created the popup, or when the popup is already closed.
     */
    protected void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setSelectedCamera(DX_CameraInfo selectedCamera) {
        this.selectedCamera = selectedCamera;
    }

    /**
     * Animates the activity window's alpha toward 0.5 when dimming, or back to 1.0 when restoring.
     * Below API level 11, where ValueAnimator is unavailable, the alpha is set in one step
     * instead.
     */
    public void setBackgroundAlpha(boolean shouldDim) {
        final Window window = ((Activity) context).getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();

        if (Build.VERSION.SDK_INT < 11) {
            if (shouldDim) {
                attrs.alpha = 0.5f;
            } else {
                attrs.alpha = 1.0f;
            }

            window.setAttributes(attrs);
            return;
        }

        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ValueAnimator valueAnimator = null;
        if (shouldDim) {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }

        // Each frame writes the animated value into the same attrs object and reapplies it, so
        // over 400 ms the alpha moves, for example, 1.0 → 0.75 → 0.5 when dimming.
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (Float) animation.getAnimatedValue();

                attrs.alpha = value;
                window.setAttributes(attrs);
            }
        });

        valueAnimator.start();
    }

    public void show() {
        // Views, adapter and popup are rebuilt on every call, so each show reflects the current
        // mode, pageSize and selectedCamera.
        View contentView = LayoutInflater.from(context).inflate(LayoutRes.popup_camera_menu, null);
        cameraList = (RecyclerView) contentView.findViewById(IdRes.camera_menu_list);
        AutoHeightGridLayoutManager layoutManager = new AutoHeightGridLayoutManager(context, 3);
        cameraList.setLayoutManager(layoutManager);

        adapter = new CameraMenuAdapter(context, mode, pageSize, selectedCamera);
        cameraList.setAdapter(adapter);

        //关闭pop
        adapter.setMenuListener(new CameraMenuAdapter.MenuListener() {
            @Override
            public void onActionFinished() {
                dismissPopup();
            }
        });
        //九宫格item间分割线
        SpaceItemDecoration decoration = new SpaceItemDecoration(context, DrawableRes.menu_divider);
        decoration.setSpace(2);
        cameraList.addItemDecoration(decoration);

        // Full screen width and content height; the final true makes the popup focusable so it
        // receives input such as the back key.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A non-null background lets outside touches dismiss the popup on older platform versions,
        // where a null background ignores them.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Undimming happens here rather than in dismissPopup, so any way of closing, including
        // outside touches, restores the window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(false);
            }
        });

        showAt(((Activity) context).getWindow().getDecorView());
    }

    /**
     * Shows the popup centered on the anchor's window if it is not already visible, then dims the
     * activity window.
     */
    protected void showAt(View anchor) {
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }
        }

        setBackgroundAlpha(true);
    }
}
