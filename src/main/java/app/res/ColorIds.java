/*
 * Holds two color resource ids as literal integer constants for shared use.
 */
package app.res;

public final class ColorIds {
    public static final int defaultColor = 2131099692;
    public static final int accentColor = 2131099888;
}
