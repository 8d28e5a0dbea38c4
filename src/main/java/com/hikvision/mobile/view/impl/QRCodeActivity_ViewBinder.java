/*
 * Binds a QRCodeActivity by returning a new QRCodeActivityUnbinder built from the given target,
 * finder and source object.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QRCodeActivity_ViewBinder implements ViewBinder<QRCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, QRCodeActivity target, Object source) {
    return new QRCodeActivityUnbinder<>(target, finder, source);
  }
}
