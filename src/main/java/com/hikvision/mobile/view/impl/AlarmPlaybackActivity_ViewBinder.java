/*
 * Butter Knife view binder for AlarmPlaybackActivity. bind builds an AlarmPlaybackActivityBinding
 * from the target activity, the finder and the source object, and returns it as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmPlaybackActivity_ViewBinder
  implements ViewBinder<AlarmPlaybackActivity>
{
  @Override
  public Unbinder bind(Finder paramFinder, AlarmPlaybackActivity paramAlarmPlaybackActivity, Object paramObject)
  {
    return new AlarmPlaybackActivityBinding<>(paramAlarmPlaybackActivity, paramFinder, paramObject);
  }
}
