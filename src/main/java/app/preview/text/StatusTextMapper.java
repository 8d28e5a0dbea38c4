/*
 * Maps a numeric query state to a localized status string from StringRes through the given
 * Context.
 */
package app.preview.text;

import android.content.Context;

import app.common.constant.StringRes;

public class StatusTextMapper {

    public static String getStatusText(Context context, int queryState) {
        int textId = StringRes.statusTextDefault;
        String text = context.getString(textId);
        // States 4 to 10 each get their own string; 1 and any other value, such as 3 or -1, keep
        // the default text loaded before the switch, which is read even when a case then replaces
        // it.
        switch (queryState) {
            case 4:
                textId = StringRes.statusText4;
                text = context.getString(textId);
                break;
            case 5:
                textId = StringRes.statusText5;
                text = context.getString(textId);
                break;
            case 6:
                textId = StringRes.statusText6;
                text = context.getString(textId);
                break;
            case 7:
                textId = StringRes.statusText7;
                text = context.getString(textId);
                break;
            case 8:
                textId = StringRes.statusText8;
                text = context.getString(textId);
                break;
            case 9:
                textId = StringRes.statusText9;
                text = context.getString(textId);
                break;
            case 10:
                textId = StringRes.statusText10;
                text = context.getString(textId);
                break;
            case 1:
                textId = StringRes.statusTextDefault;
                text = context.getString(textId);
                break;
        }

        return text;
    }

}
