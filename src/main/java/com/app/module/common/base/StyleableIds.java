/*
 * Copies the SwitchButton and ZoomScrollView attribute sets, with their indexes, from the imported
 * common R; each int constant is a position in the TypedArray obtained with its matching int[]
 * set.
 */
package com.app.module.common.base;

import hik.business.ga.hikan.common.R;

/** Attribute sets of the common widgets. */
public final class StyleableIds {
    /**
     * Pass this to obtainStyledAttributes, then read entries through the SwitchButton_ indexes
     * below.
     */
    public static final int[] SwitchButton = R.styleable.SwitchButton;
    public static final int SwitchButton_buttonOn = R.styleable.SwitchButton_buttonOn;
    public static final int SwitchButton_disabled = R.styleable.SwitchButton_disabled;
    public static final int SwitchButton_offNormal = R.styleable.SwitchButton_offNormal;
    public static final int SwitchButton_offPressed = R.styleable.SwitchButton_offPressed;
    public static final int SwitchButton_onNormal = R.styleable.SwitchButton_onNormal;
    public static final int SwitchButton_onPressed = R.styleable.SwitchButton_onPressed;
    public static final int[] ZoomScrollView = R.styleable.ZoomScrollView;
    public static final int ZoomScrollView_zoomView = R.styleable.ZoomScrollView_zoomView;

    private StyleableIds() {
    }
}
