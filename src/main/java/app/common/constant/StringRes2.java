package app.common.constant;

public final class StringRes2
{
    public static final int STRING_7F10020E;
    public static final int STRING_7F10020F;
    public static final int STRING_7F100219;
    
    static {
        // Each suffix is the value in hex: 0x7F10020E = 2131755534.
        STRING_7F10020E = 2131755534;
        STRING_7F10020F = 2131755535;
        STRING_7F100219 = 2131755545;
    }
}
