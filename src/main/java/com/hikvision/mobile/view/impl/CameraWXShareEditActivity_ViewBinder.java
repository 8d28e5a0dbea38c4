/*
 * Supplies ButterKnife's ViewBinder for CameraWXShareEditActivity. Each bind call wraps the
 * target, finder and source in a new CameraWXShareEditActivityUnbinder and returns it.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <p/>
 * Description: 微信分享修改界面ViewBinder
 */
public final class CameraWXShareEditActivity_ViewBinder implements ViewBinder<CameraWXShareEditActivity> {

    @Override public Unbinder bind(Finder finder, CameraWXShareEditActivity target, Object source) {
        return new CameraWXShareEditActivityUnbinder<>(target, finder, source);
    }
}
