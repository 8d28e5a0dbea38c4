package app.workorder.res;

import com.hikvision.security.mobile.R;

/**
 * Text resource ids of the work-order list (x = R.string.x).
 */
public final class WorkOrderRes {
    public static final int requestFailedTextRes = R.string.defaultErrorMessage;
}
