/*
 * Butter Knife view binder for AlarmSettingsActivityImpl. bind passes the activity, the finder and
 * the source to an AlarmSettingsActivityImplBinding, which is returned as the Unbinder.
 */
package com.hikvision.mobile.view.impl;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlarmSettingsActivityImpl_ViewBinder
  implements ViewBinder<AlarmSettingsActivityImpl>
{
  @Override
  public Unbinder bind(Finder paramFinder, AlarmSettingsActivityImpl paramAlarmSettingsActivityImpl, Object paramObject)
  {
    return new AlarmSettingsActivityImplBinding<>(paramAlarmSettingsActivityImpl, paramFinder, paramObject);
  }
}
