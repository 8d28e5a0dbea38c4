/*
 * Binds a SearchActivityImpl by returning a new SearchActivityImplUnbinder built from the given
 * target, finder and source object.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchActivityImpl_ViewBinder implements ViewBinder<SearchActivityImpl> {
  @Override
  public Unbinder bind(Finder finder, SearchActivityImpl target, Object source) {
    return new SearchActivityImplUnbinder<>(target, finder, source);
  }
}
