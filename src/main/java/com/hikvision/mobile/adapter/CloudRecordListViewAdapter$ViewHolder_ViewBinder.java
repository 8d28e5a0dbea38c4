/*
 * Implements ButterKnife's ViewBinder for CloudRecordListViewAdapter.ViewHolder by passing the
 * target, finder and source to a new CloudRecordListViewViewHolderUnbinder, which it returns.
 */
package com.hikvision.mobile.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CloudRecordListViewAdapter$ViewHolder_ViewBinder
    implements ViewBinder<CloudRecordListViewAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder,
      CloudRecordListViewAdapter.ViewHolder target, Object source) {
    return new CloudRecordListViewViewHolderUnbinder<>(target, finder, source);
  }
}
