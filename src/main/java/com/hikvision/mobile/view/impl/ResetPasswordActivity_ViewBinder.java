/*
 * Binds a ResetPasswordActivity by returning a new ResetPasswordActivityUnbinder built from the
 * given target, finder and source object.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResetPasswordActivity_ViewBinder implements ViewBinder<ResetPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, ResetPasswordActivity target,
      Object source) {
    return new ResetPasswordActivityUnbinder<>(target, finder, source);
  }
}
