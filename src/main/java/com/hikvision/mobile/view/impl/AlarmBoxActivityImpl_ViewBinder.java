/*
 * Butter Knife view binder that, for an AlarmBoxActivityImpl target, returns a new
 * AlarmBoxActivityImpl_ViewBinding built from the target, finder and source.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmBoxActivityImpl_ViewBinder implements ViewBinder<AlarmBoxActivityImpl> {
  @Override
  public Unbinder bind(Finder finder, final AlarmBoxActivityImpl target, Object source) {
    return new AlarmBoxActivityImpl_ViewBinding<>(target, finder, source);
  }
}
