/*
 * Binds a share-device row holder by wrapping the target, finder and source in a new view binding
 * object, which is returned as the Unbinder.
 */
package com.hikvision.mobile.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectShareDeviceListAdapter$ViewHolder_ViewBinder implements ViewBinder<SelectShareDeviceListAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SelectShareDeviceListAdapter.ViewHolder target, Object source) {
    return new SelectShareDeviceListAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
