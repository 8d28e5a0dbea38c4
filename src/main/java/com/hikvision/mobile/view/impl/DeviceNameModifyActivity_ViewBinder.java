/*
 * Binds DeviceNameModifyActivity views by handing the target, finder and source to a new
 * DeviceNameModifyActivityUnbinder, which is returned as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class DeviceNameModifyActivity_ViewBinder implements ViewBinder<DeviceNameModifyActivity> {
  @Override public Unbinder bind(Finder finder, DeviceNameModifyActivity target,
      Object source) {
    return new DeviceNameModifyActivityUnbinder<>(target, finder, source);
  }
}
