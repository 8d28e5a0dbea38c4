/*
 * Gives ButterKnife the binding for AdActivity by returning a new AdActivityViewBinding, built
 * from the target, finder and source, as its Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdActivity_ViewBinder implements ViewBinder<AdActivity> {
    @Override
    public Unbinder bind(Finder finder, AdActivity target, Object source) {
        return new AdActivityViewBinding<>(target, finder, source);
    }
}
