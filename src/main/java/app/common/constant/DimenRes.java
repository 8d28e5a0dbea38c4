package app.common.constant;

public final class DimenRes
{
    public static final int DIMEN_7F07004D;
    public static final int DIMEN_7F07004E;
    public static final int DIMEN_7F07005B;
    public static final int DIMEN_7F070092;
    
    static {
        // Each name's suffix is its value in hex: 0x7F07004D = 2131165261.
        DIMEN_7F07004D = 2131165261;
        DIMEN_7F07004E = 2131165262;
        DIMEN_7F07005B = 2131165275;
        DIMEN_7F070092 = 2131165330;
    }
}
