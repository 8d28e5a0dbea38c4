/*
 * Implements ButterKnife's ViewBinder for ManualSerialNoActivity by returning a new
 * ManualSerialNoActivityUnbinder built from target, finder and source.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ManualSerialNoActivity_ViewBinder implements ViewBinder<ManualSerialNoActivity> {
  @Override
  public Unbinder bind(Finder finder, ManualSerialNoActivity target, Object source) {
    return new ManualSerialNoActivityUnbinder<>(target, finder, source);
  }
}
