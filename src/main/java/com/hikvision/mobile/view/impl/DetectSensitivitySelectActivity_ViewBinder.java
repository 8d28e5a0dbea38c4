/*
 * Supplies ButterKnife's ViewBinder for DetectSensitivitySelectActivity. Each bind call wraps the
 * target, finder and source in a new DetectSensitivitySelectActivityUnbinder and returns it as the
 * Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <p/>
 * Description: 探测器声音灵敏度设置界面  ViewBinder
 */
public final class DetectSensitivitySelectActivity_ViewBinder implements
        ViewBinder<DetectSensitivitySelectActivity> {

    @Override public Unbinder bind(Finder finder, DetectSensitivitySelectActivity target, Object source) {
        return new DetectSensitivitySelectActivityUnbinder<>(target, finder, source);
    }

}
