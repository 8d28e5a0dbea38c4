/*
 * Binds DeviceSettingActivity views by constructing a DeviceSettingActivityUnbinder from the
 * target, finder and source and returning it as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class DeviceSettingActivity_ViewBinder implements ViewBinder<DeviceSettingActivity> {
  @Override public Unbinder bind(Finder finder, DeviceSettingActivity target,
      Object source) {
    return new DeviceSettingActivityUnbinder<>(target, finder, source);
  }
}
