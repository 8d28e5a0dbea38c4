/*
 * Binds a search-camera row holder by wrapping the target, finder and source in a new view binding
 * object, which is returned as the Unbinder.
 */
package com.hikvision.mobile.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchCameraResultAdapter$ViewHolder_ViewBinder implements ViewBinder<SearchCameraResultAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchCameraResultAdapter.ViewHolder target, Object source) {
    return new SearchCameraResultAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
