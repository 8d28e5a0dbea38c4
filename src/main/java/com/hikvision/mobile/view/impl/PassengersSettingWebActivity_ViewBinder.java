/*
 * Binds PassengersSettingWebActivity's views: bind builds a PassengersSettingWebUnbinder from the
 * target, finder and source, and returns it as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class PassengersSettingWebActivity_ViewBinder implements ViewBinder<PassengersSettingWebActivity> {
  @Override 
  public Unbinder bind(Finder finder, PassengersSettingWebActivity target, Object source) {
    return new PassengersSettingWebUnbinder<>(target, finder, source);
  }
}
