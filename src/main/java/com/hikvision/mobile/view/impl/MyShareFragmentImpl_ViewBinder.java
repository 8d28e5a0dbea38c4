/*
 * Binds the fragment's views: bind builds a MyShareFragmentUnbinder from the target, finder and
 * source, and returns it as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class MyShareFragmentImpl_ViewBinder implements ViewBinder<MyShareFragmentImpl> {
  @Override 
  public Unbinder bind(Finder finder, MyShareFragmentImpl target, Object source) {
    return new MyShareFragmentUnbinder<>(target, finder, source);
  }
}
