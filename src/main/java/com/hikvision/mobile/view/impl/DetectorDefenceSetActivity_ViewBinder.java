/*
 * Binds views for DetectorDefenceSetActivity by handing the activity, finder and source to a new
 * DetectorDefenceSetActivityUnbinder, which bind returns.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DetectorDefenceSetActivity_ViewBinder implements ViewBinder<DetectorDefenceSetActivity> {
  @Override public Unbinder bind(Finder finder, DetectorDefenceSetActivity target, Object source) {
    return new DetectorDefenceSetActivityUnbinder<>(target, finder, source);
  }
}
