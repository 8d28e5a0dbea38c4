/*
 * Holds two color resource IDs, set once in the static initializer.
 */
package app.res.ids;

public final class ColorIds {
    public static final int colorPrimaryId;
    public static final int colorSecondaryId;

    static {
        colorPrimaryId = 2131099674;
        colorSecondaryId = 2131099888;
    }
}
