/*
 * Holds two int constants, each named after its own literal value.
 */
package app.res2;

public final class ExtraIds {
    public static final int id2131755223 = 2131755223;
    public static final int id2131755544 = 2131755544;
}
