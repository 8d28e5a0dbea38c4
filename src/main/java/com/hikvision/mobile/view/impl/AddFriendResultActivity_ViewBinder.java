/*
 * Butter Knife view binder that, for an AddFriendResultActivity target, returns a new
 * AddFriendResultActivity_ViewBinding built from the target, finder and source.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddFriendResultActivity_ViewBinder implements ViewBinder<AddFriendResultActivity> {
  @Override
  public Unbinder bind(Finder finder, final AddFriendResultActivity target, Object source) {
    return new AddFriendResultActivity_ViewBinding<>(target, finder, source);
  }
}
