/*
 * Binds a CameraWXShareActivity by passing target, finder and source to a new
 * CameraWXShareActivityUnbinder, which bind returns.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraWXShareActivity_ViewBinder
    implements ViewBinder<CameraWXShareActivity> {
  @Override
  public Unbinder bind(Finder finder,
      CameraWXShareActivity target, Object source) {
    return new CameraWXShareActivityUnbinder<>(target, finder, source);
  }
}
