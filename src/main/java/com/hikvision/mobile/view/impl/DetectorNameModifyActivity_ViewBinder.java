/*
 * Binds views for DetectorNameModifyActivity by handing the activity, finder and source to a new
 * DetectorNameModifyActivityUnbinder, which bind returns.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetectorNameModifyActivity_ViewBinder implements ViewBinder<DetectorNameModifyActivity> {
  @Override public Unbinder bind(Finder finder, DetectorNameModifyActivity target, Object source) {
    return new DetectorNameModifyActivityUnbinder<>(target, finder, source);
  }
}
