/*
 * Builds a 150dp-wide dropdown with three text options (all, first, second) and reports the tapped
 * option's index, 0, 1 or 2, to an OptionSelectListener. The constructor inflates the views and
 * creates the popup immediately, with the all option highlighted. Callers may relabel the options
 * and then call show with an anchor. A click highlights the chosen option, notifies the listener
 * and dismisses the popup. Callers can also call highlight directly to keep the display in line
 * with a selection made elsewhere.
 */
package app.camera.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.constant.ColorIds;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.device.info.DensityUtil;

/**
 * 三个选项的下拉选择pop
 */
public class FilterPopup implements View.OnClickListener {

    PopupWindow popupWindow;
    View contentView;
    TextView allOption;
    TextView firstOption;
    TextView secondOption;

    Context context;

    //选项点击监听
    OptionSelectListener listener;

    /**
     * listener must be non-null, since onClick calls it without a check.
     */
    public FilterPopup(Context context, OptionSelectListener listener) {
        this.context = context;
        this.listener = listener;

        initViews();
        initPopup();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(LayoutRes.popup_filter, null);
        allOption = (TextView) contentView.findViewById(IdRes.filter_option_all);
        firstOption = (TextView) contentView.findViewById(IdRes.filter_option_first);
        secondOption = (TextView) contentView.findViewById(IdRes.filter_option_second);

        allOption.setOnClickListener(this);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
    }

    /**
     * Marks the all option as selected, matching an initial selection of index 0.
     */
    private void initPopup() {
        //设置默认选项
        allOption.setBackgroundColor(context.getResources().getColor(ColorIds.option_selected));

        int width = DensityUtil.dpToPx(context, 150.0f);
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Clears all three backgrounds first, so only one option is ever highlighted. 1 and 2 select
     * the first and second options; any other value, including 0, falls back to all.
     */
    public void highlight(int index) {
        allOption.setBackground(null);
        firstOption.setBackground(null);
        secondOption.setBackground(null);

        if (index == 1) {
            firstOption.setBackgroundColor(context.getResources().getColor(ColorIds.option_selected));
        } else if (index == 2) {
            secondOption.setBackgroundColor(context.getResources().getColor(ColorIds.option_selected));
        } else {
            allOption.setBackgroundColor(context.getResources().getColor(ColorIds.option_selected));
        }
    }

    public void setAllText(String allText) {
        allOption.setText(allText);
    }

    public void setFirstText(String firstText) {
        firstOption.setText(firstText);
    }

    public void setSecondText(String secondText) {
        secondOption.setText(secondText);
    }

    /**
     * Centers the popup horizontally under the anchor by shifting it left by half the width
     * difference. For example, a 450px popup under a 150px anchor gets an x offset of -150px; if
     * the anchor is wider, the offset turns positive and shifts the popup right.
     */
    public void show(View anchor) {
        int anchorWidth = anchor.getWidth();
        int popupWidth = popupWindow.getWidth();
        int marginRight = (popupWidth - anchorWidth) / 2;

        popupWindow.showAsDropDown(anchor, -marginRight, 0);
    }

    /**
     * Each option passes the same index to highlight and to the listener, so the highlighted
     * option and the reported value always agree.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == IdRes.filter_option_all) {
            highlight(0);
            listener.onOptionSelected(0);

            dismiss();
        } else if (vid == IdRes.filter_option_first) {
            highlight(1);
            listener.onOptionSelected(1);

            dismiss();
        } else if (vid == IdRes.filter_option_second) {
            highlight(2);
            listener.onOptionSelected(2);

            dismiss();
        }
    }
}
