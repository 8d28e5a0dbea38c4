/*
 * Supplies ButterKnife's ViewBinder for DetectorBindIpcActivity. Each bind call wraps the target,
 * finder and source in a new DetectorBindIpcActivityUnbinder and returns it as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <p/>
 * Description: 防区探测器绑定ipc界面ViewBinder
 */
public final class DetectorBindIpcActivity_ViewBinder implements
        ViewBinder<DetectorBindIpcActivity> {
    @Override
    public Unbinder bind(Finder finder, DetectorBindIpcActivity target, Object source) {
        return new DetectorBindIpcActivityUnbinder<>(target, finder, source);
    }
}
