/*
 * Binds a ResetPasswordFragmentImpl by returning a new ResetPasswordFragmentImplUnbinder built
 * from the given target, finder and source object.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResetPasswordFragmentImpl_ViewBinder implements ViewBinder<ResetPasswordFragmentImpl> {
  @Override
  public Unbinder bind(Finder finder, ResetPasswordFragmentImpl target,
      Object source) {
    return new ResetPasswordFragmentImplUnbinder<>(target, finder, source);
  }
}
