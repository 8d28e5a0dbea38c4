package app.core.common.lib.camera;

import com.hikvision.security.mobile.R;

/** Texts of the map search page. */
public final class StringIds {
    public static final int loading = R.string.loading;
    public static final int networkUnavailable = R.string.networkUnavailable;
}
