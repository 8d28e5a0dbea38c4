/*
 * Names twelve string ids as blank finals that the static block assigns from the R.string entry
 * with exactly the same name.
 */
package app.res;

import com.hikvision.security.mobile.R;

public final class StringResIds {
    public static final int addLiveFailed;
    public static final int addLiveSucceeded;
    public static final int classifyTitle;
    public static final int encryptPrompt;
    public static final int liveNameEmpty;
    public static final int liveTypeFirst;
    public static final int liveTypeSecond;
    public static final int liveTypeThird;
    public static final int liveTypeTitle;
    public static final int shareConfirmPrompt;
    public static final int shareLiveTitle;
    public static final int shareText;

    static {
        // Each blank final must be assigned exactly once in this block or the class does not
        // compile, so a new field needs its own line here. Being set here, the fields are not
        // constant variables and cannot be case labels.
        addLiveFailed = R.string.addLiveFailed;
        addLiveSucceeded = R.string.addLiveSucceeded;
        classifyTitle = R.string.classifyTitle;
        encryptPrompt = R.string.encryptPrompt;
        liveNameEmpty = R.string.liveNameEmpty;
        liveTypeFirst = R.string.liveTypeFirst;
        liveTypeSecond = R.string.liveTypeSecond;
        liveTypeThird = R.string.liveTypeThird;
        liveTypeTitle = R.string.liveTypeTitle;
        shareConfirmPrompt = R.string.shareConfirmPrompt;
        shareLiveTitle = R.string.shareLiveTitle;
        shareText = R.string.shareText;
    }
}
