/*
 * Binds a CameraPlaybackActivity by returning a new CameraPlaybackActivityUnbinder built from the
 * target, finder and source that bind receives.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CameraPlaybackActivity_ViewBinder
    implements ViewBinder<CameraPlaybackActivity> {
  @Override
  public Unbinder bind(Finder finder,
      CameraPlaybackActivity target, Object source) {
    return new CameraPlaybackActivityUnbinder<>(target, finder, source);
  }
}
