/*
 * Implements ButterKnife's ViewBinder for AlarmMessageAdapter.ViewHolder by passing the target,
 * finder and source to a new AlarmMessageViewHolderUnbinder, which it returns.
 */
package com.hikvision.mobile.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmMessageAdapter$ViewHolder_ViewBinder implements ViewBinder<AlarmMessageAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder,
      AlarmMessageAdapter.ViewHolder target, Object source) {
    return new AlarmMessageViewHolderUnbinder<>(target, finder, source);
  }
}
