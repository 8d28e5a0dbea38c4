/*
 * Names the texts of the work-order detail screen: its title, the loading text, the confirm
 * prompts and the success and failure messages for accepting or rejecting an order.
 */
package app.core.shared.lib.workorder;

import com.hikvision.security.mobile.R;

/**
 * String ids of the work-order detail screen (x = R.string.x).
 */
public final class StringIds {
    public static final int acceptConfirmPrompt = R.string.acceptConfirmPrompt;
    public static final int acceptFailed = R.string.acceptFailed;
    public static final int acceptSucceeded = R.string.acceptSucceeded;
    /**
     * callConfirm and cannotCall are the two texts for placing a call from the detail screen.
     */
    public static final int callConfirm = R.string.callConfirm;
    public static final int cannotCall = R.string.cannotCall;
    public static final int loading = R.string.loading;
    public static final int rejectConfirmPrompt = R.string.rejectConfirmPrompt;
    public static final int rejectFailed = R.string.rejectFailed;
    public static final int rejectSucceeded = R.string.rejectSucceeded;
    public static final int workOrderDetailTitle = R.string.workOrderDetailTitle;
}
