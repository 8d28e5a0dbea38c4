/*
 * Binds a RemoveFriendActivity by returning a new RemoveFriendActivityUnbinder built from the
 * given target, finder and source object.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RemoveFriendActivity_ViewBinder implements ViewBinder<RemoveFriendActivity> {
  @Override
  public Unbinder bind(Finder finder, RemoveFriendActivity target, Object source) {
    return new RemoveFriendActivityUnbinder<>(target, finder, source);
  }
}
