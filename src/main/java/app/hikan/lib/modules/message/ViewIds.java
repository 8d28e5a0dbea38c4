/*
 * Holds the R.id ids of the message dialogs' cancel and confirm buttons and their duration list.
 */
package app.hikan.lib.modules.message;

import com.hikvision.security.mobile.R;

/** View ids of the message dialogs. */
public final class ViewIds {
    public static final int cancelButton = R.id.cancelButton;
    public static final int confirmButton = R.id.confirmButton;
    public static final int durationList = R.id.durationList;
}
