/*
 * Wraps a platform Dialog, instead of subclassing it, as an action sheet pinned to the bottom of
 * the screen. The constructor inflates the layout and wires the fixed negative button to dismiss.
 * addAction appends buttons to a container, and each call restyles the previous last button so the
 * backgrounds join into single, top, middle and bottom pieces split by one-dp lines. show sizes
 * and places the window.
 */
package hik.business.ga.hikan.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.shared.core.module.base.util.DpUtils;
import lib.shared.core.module.common.ResDimens;
import lib.shared.core.module.common.ResDrawables;
import lib.shared.core.module.common.ResIds;
import lib.shared.core.module.common.ResLayouts;
import lib.shared.core.module.common.ResStyles;

/**
 * 底部弹起式对话框
 *
 */
public class BottomActionDialog {

    private Context context;
    private Dialog dialog;
    /**
     * Holds buttons and divider lines interleaved. Only addAction adds to it, and it always ends
     * with a button, so the cast to Button on the last child holds.
     */
    private LinearLayout buttonContainer;

    public BottomActionDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, ResStyles.bottom_action_dialog);
        dialog.setContentView(ResLayouts.dialog_bottom_action);
        buttonContainer = dialog.findViewById(ResIds.button_container);
        // The negative button is not in buttonContainer. It only dismisses and never reaches any
        // action listener.
        dialog.findViewById(ResIds.negative_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 添加按钮
     */
    public void addAction(String title, View.OnClickListener listener) {
        Button button = new Button(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)context.getResources().getDimension(ResDimens.action_button_height));
        button.setLayoutParams(params);
        // A null or empty title becomes an empty label.
        button.setText(TextUtils.isEmpty(title) ? "" : title);
        button.setTextColor(0xFF006DBF);
        button.setOnClickListener(listener);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The child count picks the styling. Take a third call: the container holds button, line,
        // button (3 children), so child 2 becomes a middle piece and the new button the bottom
        // piece.
        if (buttonContainer.getChildCount() == 0) {
            // 1. 如果当前没有按钮，直接放
            button.setBackgroundResource(ResDrawables.action_button_single_bg);
        } else if (buttonContainer.getChildCount() == 1) {
            // 2. 已经有一个按钮：更换上面按钮的背景，新按钮前加分割线
            ((Button)buttonContainer.getChildAt(0)).setBackgroundResource(ResDrawables.action_button_top_bg);
            button.setBackgroundResource(ResDrawables.action_button_bottom_bg);
            // 中间插入分隔线
            TextView splitLine = new TextView(context);
            splitLine.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DpUtils.dp2px(context, 1)));
            splitLine.setBackgroundColor(0xFFC0C0C0);
            // The divider goes in before the new button, so it sits between the old last button
            // and the new one.
            buttonContainer.addView(splitLine);
        } else if (buttonContainer.getChildCount() > 1) {
            // 3. 已有多个子视图：更换末尾按钮的背景，新按钮前加分割线
            ((Button)buttonContainer.getChildAt(buttonContainer.getChildCount() - 1)).setBackgroundResource(ResDrawables.action_button_middle_bg);
            button.setBackgroundResource(ResDrawables.action_button_bottom_bg);
            TextView splitLine = new TextView(context);
            splitLine.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DpUtils.dp2px(context, 1)));
            splitLine.setBackgroundColor(0xFFC0C0C0);
            buttonContainer.addView(splitLine);
        }
        // Every branch ends here, which keeps a button as the final child for the next call.
        buttonContainer.addView(button);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
        // The window attributes are changed after dialog.show().
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // width
        size.x = display.getWidth();
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        // The width is the display width less 24dp. At 1080px and density 3 that is 1080 − 72 =
        // 1008px.
        params.width = size.x - DpUtils.dp2px(context, 24);
        params.gravity = Gravity.BOTTOM;
        // With BOTTOM gravity this y offset lifts the window off the bottom edge by 24, used as
        // raw pixels.
        params.y = 24;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(ResStyles.bottom_action_animation);
    }
}
