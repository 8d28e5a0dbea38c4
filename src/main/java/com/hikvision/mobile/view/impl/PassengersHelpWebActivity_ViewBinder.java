/*
 * Binds PassengersHelpWebActivity's views: bind builds a PassengersHelpWebUnbinder from the
 * target, finder and source, and returns it as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class PassengersHelpWebActivity_ViewBinder implements ViewBinder<PassengersHelpWebActivity> {
  @Override 
  public Unbinder bind(Finder finder, PassengersHelpWebActivity target, Object source) {
    return new PassengersHelpWebUnbinder<>(target, finder, source);
  }
}
