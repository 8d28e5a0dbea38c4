/*
 * Implements ButterKnife's ViewBinder for LoginFragmentImplNew by returning a new
 * LoginFragmentImplNewUnbinder built from target, finder and source.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragmentImplNew_ViewBinder implements ViewBinder<LoginFragmentImplNew> {
  @Override
  public Unbinder bind(Finder finder, LoginFragmentImplNew target, Object source) {
    return new LoginFragmentImplNewUnbinder<>(target, finder, source);
  }
}
