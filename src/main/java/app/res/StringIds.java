package app.res;

/**
 * String resource ids, kept as plain int constants for lookups.
 */
public final class StringIds {
    public static final int defaultText = 2131755535;

}
