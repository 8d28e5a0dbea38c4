/*
 * Declares two integer identifiers as compile-time constants.
 */
package app.workorder.res;

public final class ResourceIds {

    public static final int loadingTextRes = 2131099913;
    public static final int errorTextRes = 2131099921;
}
