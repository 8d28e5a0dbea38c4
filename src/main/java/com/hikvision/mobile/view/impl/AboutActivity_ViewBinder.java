/*
 * Gives ButterKnife the binding for AboutActivity by returning a new AboutActivityViewBinding,
 * built from the target, finder and source, as its Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutActivity_ViewBinder implements ViewBinder<AboutActivity> {
    @Override
    public Unbinder bind(Finder finder, AboutActivity target, Object source) {
        return new AboutActivityViewBinding<>(target, finder, source);
    }
}
