package app.login.res;

/**
 * These are compile-time constants that get inlined into callers, so changing a value needs its
 * users recompiled.
 */
public final class LoginIds {
    public static final int loginHintString   = 2131099674;
    public static final int loginTitleString  = 2131099731;
    public static final int loginErrorString  = 2131099798;
    public static final int loginButtonString = 2131099888;
}
