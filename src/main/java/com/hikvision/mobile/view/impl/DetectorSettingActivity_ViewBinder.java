/*
 * Binds views for DetectorSettingActivity by returning a new DetectorSettingActivityUnbinder built
 * from the activity, finder and source.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetectorSettingActivity_ViewBinder implements ViewBinder<DetectorSettingActivity> {
  @Override public Unbinder bind(Finder finder, DetectorSettingActivity target, Object source) {
    return new DetectorSettingActivityUnbinder<>(target, finder, source);
  }
}
