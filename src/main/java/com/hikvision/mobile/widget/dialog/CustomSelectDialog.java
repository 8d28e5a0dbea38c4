/*
 * Empty Dialog subclass, reachable only through its protected constructor.
 */
package com.hikvision.mobile.widget.dialog;

import android.app.Dialog;

public class CustomSelectDialog extends Dialog {

    protected CustomSelectDialog() {
        super(null);
    }
}
