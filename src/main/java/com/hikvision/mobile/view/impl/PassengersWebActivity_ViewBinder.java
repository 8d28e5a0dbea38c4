/*
 * Binds PassengersWebActivity's views: bind builds a PassengersWebUnbinder from the target, finder
 * and source, and returns it as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class PassengersWebActivity_ViewBinder implements ViewBinder<PassengersWebActivity> {
  @Override 
  public Unbinder bind(Finder finder, PassengersWebActivity target, Object source) {
    return new PassengersWebUnbinder<>(target, finder, source);
  }
}
