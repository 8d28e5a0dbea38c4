package app.login.res;

/**
 * This compile-time constant is inlined into callers, so changing it means recompiling them.
 */
public final class LoginLayoutIds {
    public static final int loginLayout = 2131493105;
}
