/*
 * Binds WifiConfigGuideImpl by passing each bind call on to a new WifiConfigGuideImpl_ViewBinding.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WifiConfigGuideImpl_ViewBinder implements ViewBinder<WifiConfigGuideImpl> {
  @Override
  public Unbinder bind(final Finder finder, final WifiConfigGuideImpl target,
      Object source) {
    // The target, finder and source go unchanged to the binding, which is returned as the
    // Unbinder.
    return new WifiConfigGuideImpl_ViewBinding<>(target, finder, source);
  }
}
