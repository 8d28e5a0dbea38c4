package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Binds a CameraRealPlayActivity: bind wraps the target, finder and source in a new
 * CameraRealPlayActivityUnbinder and returns it as the Unbinder.
 */
public final class CameraRealPlayActivity_ViewBinder
    implements ViewBinder<CameraRealPlayActivity> {
  @Override
  public Unbinder bind(Finder finder,
      CameraRealPlayActivity target, Object source) {
    return new CameraRealPlayActivityUnbinder<>(target, finder, source);
  }
}
