package app.resources;

// Attribute resource ids; entries are named by their index in the resource table.
public final class AttrIds {
    public static final int ATTR_0016;

    static {
        // The value is 0x7F010000 plus the index in the name: 2130771968 + 22 = 2130771990.
        ATTR_0016 = 2130771990;
    }
}
