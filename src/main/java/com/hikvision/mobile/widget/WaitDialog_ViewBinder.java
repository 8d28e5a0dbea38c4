/*
 * Serves as the ButterKnife binder for WaitDialog by returning a new WaitDialogUnbinder for the
 * target, finder and source.
 */
package com.hikvision.mobile.widget;

import butterknife.Unbinder;

public final class WaitDialog_ViewBinder implements butterknife.internal.ViewBinder<WaitDialog> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, WaitDialog target, Object source) {
    return new WaitDialogUnbinder<>(target, finder, source);
  }
}
