package app.resources;

// Style resource ids; entries are named by their index in the resource table.
public final class StyleIds {
    public static final int STYLE_020E;
    public static final int STYLE_020F;
    public static final int STYLE_0214;
    public static final int STYLE_0219;

    static {
        // Each value is 0x7F100000 (2131755008) plus the hex index in its name. For example,
        // STYLE_020E = 2131755008 + 526 = 2131755534.
        STYLE_020E = 2131755534;
        STYLE_020F = 2131755535;
        STYLE_0214 = 2131755540;
        STYLE_0219 = 2131755545;
    }
}
