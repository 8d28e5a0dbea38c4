package com.hikvision.mobile.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchPoiResultAdapter$ViewHolder_ViewBinder implements ViewBinder<SearchPoiResultAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SearchPoiResultAdapter.ViewHolder target, Object source) {
    return new SearchPoiResultAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
