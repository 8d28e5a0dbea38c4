/*
 * Connects WorkOrderDetailActivity to Butter Knife: bind passes the target, finder and source into
 * a new WorkOrderDetailUnbinder and returns it.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WorkOrderDetailActivity_ViewBinder implements ViewBinder<WorkOrderDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, final WorkOrderDetailActivity target, Object source) {
    return new WorkOrderDetailUnbinder<>(target, finder, source);
  }
}
