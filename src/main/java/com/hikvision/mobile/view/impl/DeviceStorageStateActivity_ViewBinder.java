/*
 * Binds DeviceStorageStateActivity views by constructing a DeviceStorageStateActivityUnbinder with
 * the target, finder and source and returning it as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class DeviceStorageStateActivity_ViewBinder implements ViewBinder<DeviceStorageStateActivity> {
  @Override public Unbinder bind(Finder finder, DeviceStorageStateActivity target,
      Object source) {
    return new DeviceStorageStateActivityUnbinder<>(target, finder, source);
  }
}
