package app.alarm.picture;

import com.hikvision.mobile.util.UnreadAlarmLoader;

/** The unread alarm count loader under this module's name. */
public class UnreadCountLoader extends UnreadAlarmLoader {
}
