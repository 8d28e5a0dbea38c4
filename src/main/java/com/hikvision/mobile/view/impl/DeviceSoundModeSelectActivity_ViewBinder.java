package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife calls this. The returned unbinder holds this activity's view bindings and click
 * bindings.
 */
@SuppressWarnings("unchecked")
public final class DeviceSoundModeSelectActivity_ViewBinder implements ViewBinder<DeviceSoundModeSelectActivity> {
  @Override public Unbinder bind(Finder finder, DeviceSoundModeSelectActivity target,
      Object source) {
    return new DeviceSoundModeSelectActivityUnbinder<>(target, finder, source);
  }
}
