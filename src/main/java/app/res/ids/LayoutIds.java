package app.res.ids;

import com.hikvision.security.mobile.R;

/**
 * Layout ids; each screen's part adds the names of its layouts here (x = R.layout.x).
 */
public final class LayoutIds {
    public static final int layoutLogoff = R.layout.activity_logoff;
    public static final int layoutPhoneCheck = R.layout.activity_phone_check;
}
