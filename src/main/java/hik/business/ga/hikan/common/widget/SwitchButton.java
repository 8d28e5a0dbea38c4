/*
 * An image button with on and off states, each drawn with a normal and a pressed drawable that
 * come from XML attributes or from the setters. The touch listener swaps to the pressed image on
 * down and back to the normal image on up or cancel, but never changes the state itself. Callers
 * switch the state with setOnState, setOffState or the drawable setters. When disabled, touches
 * are consumed, and a disabled drawable is shown if one was given.
 */
package hik.business.ga.hikan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

import com.app.module.common.base.StyleableIds;

public class SwitchButton extends ImageView implements OnTouchListener {
    private Drawable onNormalDrawable = null;

    private Drawable onPressedDrawable = null;

    private Drawable offNormalDrawable = null;

    private Drawable offPressedDrawable = null;

    /**
     * The current state; it decides which drawable pair the touch and enable handlers use.
     */
    private boolean buttonOn = false;

    /**
     * Set by setEnabled; when false, onTouch swallows events.
     */
    private boolean touchEnabled = true;

    private Drawable disabledDrawable = null;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any exception while reading the attributes is printed and skipped, leaving any drawables
        // not yet read as null.
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.SwitchButton);
            if (ta != null) {
                onNormalDrawable = ta.getDrawable(StyleableIds.SwitchButton_onNormal);
                onPressedDrawable = ta.getDrawable(StyleableIds.SwitchButton_onPressed);
                offNormalDrawable = ta.getDrawable(StyleableIds.SwitchButton_offNormal);
                offPressedDrawable = ta.getDrawable(StyleableIds.SwitchButton_offPressed);
                buttonOn = ta.getBoolean(StyleableIds.SwitchButton_buttonOn, false);
                disabledDrawable = ta.getDrawable(StyleableIds.SwitchButton_disabled);
                // The starting image matches the buttonOn attribute, which defaults to off.
                if (buttonOn) {
                    setImageDrawable(onNormalDrawable);
                    onNormalDrawable.setColorFilter(new ColorFilter());
                } else {
                    setImageDrawable(offNormalDrawable);
                }
                // recycle sits inside the try, so it is skipped if a read above throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only this constructor reads the attributes and registers the touch listener.
        setupTouchListener();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only down, up and cancel change the image; moves keep whatever the down event showed.
     */
    private void applyTouchDrawable(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (buttonOn) {
                    setImageDrawable(onPressedDrawable);
                } else {
                    setImageDrawable(offPressedDrawable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (buttonOn) {
                    setImageDrawable(onNormalDrawable);
                } else {
                    setImageDrawable(offNormalDrawable);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Registers the view as its own touch listener; a later setOnTouchListener call replaces it,
     * and the pressed images stop switching.
     */
    private void setupTouchListener(){
        this.setOnTouchListener(this);
    }
    
    public void setOffState(){
        this.setImageDrawable(offNormalDrawable);
        this.buttonOn = false;
    }
    
    public void setOnState(){
        this.setImageDrawable(onNormalDrawable);
        this.buttonOn = true;
    }

    public boolean getButtonState(){
        return this.buttonOn;
    }
    
    /**
     * Returning false when enabled lets the view's normal touch handling, such as click listeners,
     * run after the image swap; returning true when disabled consumes the event, so no click
     * follows.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchEnabled) {
            applyTouchDrawable(v, event);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each setter loads a drawable, shows it at once and sets the matching state, so the "stay"
     * setters leave the pressed image on screen until the next touch or state change.
     */
    public void setButtonOffBg(int id) {
        offNormalDrawable = getContext().getResources().getDrawable(id);
        this.setImageDrawable(offNormalDrawable);
        this.buttonOn = false;
    }

    public void setButtonOffStayBg(int id) {
        offPressedDrawable = getContext().getResources().getDrawable(id);
        this.setImageDrawable(offPressedDrawable);
        this.buttonOn = false;
    }

    public void setButtonOnBg(int id) {
        onNormalDrawable = getContext().getResources().getDrawable(id);
        this.setImageDrawable(onNormalDrawable);
        this.buttonOn = true;
    }

    public void setButtonOnStayBg(int id) {
        onPressedDrawable = getContext().getResources().getDrawable(id);
        this.setImageDrawable(onPressedDrawable);
        this.buttonOn = true;
    }

    /**
     * Disabling without a disabled drawable keeps the current image but still blocks touches;
     * enabling always restores the normal image of the current state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        touchEnabled = enabled;
        if ((!enabled) && disabledDrawable != null) {
            setImageDrawable(disabledDrawable);
        } else if (enabled) {
            if (buttonOn) {
                setImageDrawable(onNormalDrawable);
            } else {
                setImageDrawable(offNormalDrawable);
            }
        }
    }
}
