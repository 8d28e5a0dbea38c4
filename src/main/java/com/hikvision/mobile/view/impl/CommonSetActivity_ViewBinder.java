/*
 * Supplies ButterKnife's ViewBinder for CommonSetActivity. Each bind call wraps the target, finder
 * and source in a new CommonSetActivityUnbinder and returns it.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * <p/>
 * Description: 通用设置界面ViewBinder
 */
public final class CommonSetActivity_ViewBinder implements ViewBinder<CommonSetActivity> {

    @Override public Unbinder bind(Finder finder, CommonSetActivity target, Object source) {
        return new CommonSetActivityUnbinder<>(target, finder, source);
    }
}
