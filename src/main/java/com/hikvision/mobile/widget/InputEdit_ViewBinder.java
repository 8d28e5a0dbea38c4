/*
 * Serves as the ButterKnife binder for InputEdit by returning a new InputEditUnbinder for the
 * target, finder and source.
 */
package com.hikvision.mobile.widget;

import butterknife.Unbinder;

public final class InputEdit_ViewBinder implements butterknife.internal.ViewBinder<InputEdit> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, InputEdit target, Object source) {
    return new InputEditUnbinder<>(target, finder, source);
  }
}
