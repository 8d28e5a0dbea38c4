/*
 * Implements ButterKnife's ViewBinder for AlbumDetailGalleryAdapter.ViewHolder by passing the
 * target, finder and source to a new AlbumDetailGalleryViewHolderUnbinder, which it returns.
 */
package com.hikvision.mobile.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlbumDetailGalleryAdapter$ViewHolder_ViewBinder
    implements ViewBinder<AlbumDetailGalleryAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder,
      AlbumDetailGalleryAdapter.ViewHolder target, Object source) {
    return new AlbumDetailGalleryViewHolderUnbinder<>(target, finder, source);
  }
}
