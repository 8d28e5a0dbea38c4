/*
 * Serves as the ButterKnife binder for the photo detail activity, handing its target, finder and
 * source to a new PhotoDetailUnbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;

public final class WorkOrderPhotoDetailActivity_ViewBinder implements butterknife.internal.ViewBinder<WorkOrderPhotoDetailActivity> {
  @Override
  public Unbinder bind(butterknife.internal.Finder finder, WorkOrderPhotoDetailActivity target, Object source) {
    return new PhotoDetailUnbinder<>(target, finder, source);
  }
}
