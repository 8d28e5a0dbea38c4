/*
 * Implements ButterKnife's ViewBinder for LoginFragmentImpl by returning a new
 * LoginFragmentImplUnbinder built from target, finder and source.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragmentImpl_ViewBinder implements ViewBinder<LoginFragmentImpl> {
  @Override
  public Unbinder bind(Finder finder, LoginFragmentImpl target, Object source) {
    return new LoginFragmentImplUnbinder<>(target, finder, source);
  }
}
