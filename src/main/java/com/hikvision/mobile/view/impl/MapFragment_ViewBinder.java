/*
 * Implements ButterKnife's ViewBinder for MapFragment by returning a new MapFragmentUnbinder built
 * from target, finder and source.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapFragment_ViewBinder implements ViewBinder<MapFragment> {
  @Override
  public Unbinder bind(Finder finder, MapFragment target, Object source) {
    return new MapFragmentUnbinder<>(target, finder, source);
  }
}
