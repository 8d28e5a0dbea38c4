/*
 * Binds a RegisterAccountActivity by returning a new RegisterAccountActivityUnbinder built from
 * the given target, finder and source object.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterAccountActivity_ViewBinder implements ViewBinder<RegisterAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterAccountActivity target,
      Object source) {
    return new RegisterAccountActivityUnbinder<>(target, finder, source);
  }
}
