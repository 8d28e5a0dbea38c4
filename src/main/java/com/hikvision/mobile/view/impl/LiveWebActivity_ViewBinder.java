/*
 * Implements ButterKnife's ViewBinder for LiveWebActivity by returning a new
 * LiveWebActivityUnbinder built from target, finder and source.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LiveWebActivity_ViewBinder implements ViewBinder<LiveWebActivity> {
  @Override
  public Unbinder bind(Finder finder, LiveWebActivity target, Object source) {
    return new LiveWebActivityUnbinder<>(target, finder, source);
  }
}
