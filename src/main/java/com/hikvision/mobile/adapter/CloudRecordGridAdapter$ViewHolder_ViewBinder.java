/*
 * Implements ButterKnife's ViewBinder for CloudRecordGridAdapter.ViewHolder by passing the target,
 * finder and source to a new CloudRecordGridViewHolderUnbinder, which it returns.
 */
package com.hikvision.mobile.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CloudRecordGridAdapter$ViewHolder_ViewBinder
    implements ViewBinder<CloudRecordGridAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder,
      CloudRecordGridAdapter.ViewHolder target, Object source) {
    return new CloudRecordGridViewHolderUnbinder<>(target, finder, source);
  }
}
