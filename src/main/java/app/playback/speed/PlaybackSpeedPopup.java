/*
 * Shows eight speed buttons from one inflated layout in a PopupWindow beside an anchor view and
 * reports the chosen level. The constructor inflates the layout and registers this object as every
 * button's click listener. showAt creates the window on first use, switches which buttons are
 * visible for cloud or device playback and highlights the current level. A click maps the button
 * id to a level, re-highlights and forwards the level to SpeedSelectListener.
 */
package app.playback.speed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import app.common.constant.ColorIds;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;

public class PlaybackSpeedPopup implements View.OnClickListener {
    protected View rootView;

    /**
     * Each field is named after the level onClick assigns to its button's id.
     */
    Button speed9Button;
    Button speed7Button;
    Button speed5Button;
    Button speed1Button;
    Button speed4Button;
    Button speed6Button;
    Button speed8Button;
    Button speed10Button;

    /**
     * Null until the first showAt call.
     */
    public PopupWindow popupWindow;
    protected Context context;
    protected SpeedSelectListener speedListener;

    public PlaybackSpeedPopup(Context context, SpeedSelectListener speedListener) {
        this.context = context;
        this.speedListener = speedListener;

        initViews();
    }

    /**
     * Cloud playback offers level 10 in place of 9, 7 and 5; levels 1, 4, 6 and 8 keep the
     * visibility the layout gives them.
     */
    void updateControlVisibility(boolean isCloud) {
        if (isCloud) {
            speed9Button.setVisibility(View.GONE);
            speed7Button.setVisibility(View.GONE);
            speed5Button.setVisibility(View.GONE);
            speed10Button.setVisibility(View.VISIBLE);
        } else {
            speed9Button.setVisibility(View.VISIBLE);
            speed7Button.setVisibility(View.VISIBLE);
            speed5Button.setVisibility(View.VISIBLE);
            speed10Button.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the first showAt or when the window is already hidden.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(int speed);
    }

    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(LayoutRes.w0, null);
        speed9Button = (Button) rootView.findViewById(IdRes.o8);
        speed7Button = (Button) rootView.findViewById(IdRes.u8);
        speed5Button = (Button) rootView.findViewById(IdRes.s8);
        speed1Button = (Button) rootView.findViewById(IdRes.p8);

        speed4Button = (Button) rootView.findViewById(IdRes.r8);
        speed6Button = (Button) rootView.findViewById(IdRes.t8);

        speed8Button = (Button) rootView.findViewById(IdRes.n8);
        speed10Button = (Button) rootView.findViewById(IdRes.q8);


        speed9Button.setOnClickListener(this);
        speed7Button.setOnClickListener(this);
        speed5Button.setOnClickListener(this);
        speed1Button.setOnClickListener(this);

        speed4Button.setOnClickListener(this);
        speed6Button.setOnClickListener(this);

        speed8Button.setOnClickListener(this);
        speed10Button.setOnClickListener(this);

    }

    /**
     * Only the button whose level equals speedLevel gets the first color; a level with no button,
     * such as 2, leaves all eight in the second.
     */
    protected void highlightSpeed(int speedLevel) {
        if (speedLevel == 9) {
            speed9Button.setTextColor(context.getResources().getColor(ColorIds.A));
        } else {
            speed9Button.setTextColor(context.getResources().getColor(ColorIds.q));
        }

        if (speedLevel == 7) {
            speed7Button.setTextColor(context.getResources().getColor(ColorIds.A));
        } else {
            speed7Button.setTextColor(context.getResources().getColor(ColorIds.q));
        }
        if (speedLevel == 5) {
            speed5Button.setTextColor(context.getResources().getColor(ColorIds.A));
        } else {
            speed5Button.setTextColor(context.getResources().getColor(ColorIds.q));
        }

        if (speedLevel == 1) {
            speed1Button.setTextColor(context.getResources().getColor(ColorIds.A));
        } else {
            speed1Button.setTextColor(context.getResources().getColor(ColorIds.q));
        }

        if (speedLevel == 4) {
            speed4Button.setTextColor(context.getResources().getColor(ColorIds.A));
        } else {
            speed4Button.setTextColor(context.getResources().getColor(ColorIds.q));
        }
        if (speedLevel == 6) {
            speed6Button.setTextColor(context.getResources().getColor(ColorIds.A));
        } else {
            speed6Button.setTextColor(context.getResources().getColor(ColorIds.q));
        }

        if (speedLevel == 8) {
            speed8Button.setTextColor(context.getResources().getColor(ColorIds.A));
        } else {
            speed8Button.setTextColor(context.getResources().getColor(ColorIds.q));
        }
        if (speedLevel == 10) {
            speed10Button.setTextColor(context.getResources().getColor(ColorIds.A));
        } else {
            speed10Button.setTextColor(context.getResources().getColor(ColorIds.q));
        }
    }

    public void showAt(View anchor, boolean isCloud, int speed) {
        int h = anchor.getHeight();
        int w = anchor.getWidth();
        // Built once and reused. With a background and outside touch enabled, a touch outside
        // closes it; setFocusable(false) replaces the true passed to the constructor.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, h, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);

        }
        updateControlVisibility(isCloud);
        highlightSpeed(speed);
        // Height is reapplied every call to follow the anchor. The offsets put the popup's left
        // edge at the anchor's right edge, level with its top: a 120 by 48 anchor gives offsets
        // 120 and -48.
        popupWindow.setHeight(h);
        popupWindow.showAsDropDown(anchor, w, -h);
    }

    @Override
    public void onClick(View v) {
        // Unlisted ids fall back to level 1. A click does not close the popup.
        int speedLevel = 1;
        if (v.getId() == IdRes.o8) {
            speedLevel = 9;
        } else if (v.getId() == IdRes.u8) {
            speedLevel = 7;
        } else if (v.getId() == IdRes.s8) {
            speedLevel = 5;
        } else if (v.getId() == IdRes.p8) {
            speedLevel = 1;
        } else if (v.getId() == IdRes.r8) {
            speedLevel = 4;
        } else if (v.getId() == IdRes.t8) {
            speedLevel = 6;
        } else if (v.getId() == IdRes.n8) {
            speedLevel = 8;
        } else if (v.getId() == IdRes.q8) {
            speedLevel = 10;
        }
        highlightSpeed(speedLevel);
        if (speedListener != null) {
            speedListener.onSpeedSelected(speedLevel);
        }
    }
}
