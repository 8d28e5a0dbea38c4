package app.resources;

import com.hikvision.security.mobile.R;

// Attribute resource ids; entries are named by their index in the resource table.
public final class AttrIds {
    public static final int ATTR_0016;
    public static final int loading_rotate;

    static {
        // The value is 0x7F010000 plus the index in the name: 2130771968 + 22 = 2130771990.
        ATTR_0016 = 2130771990;
        loading_rotate = R.anim.loading_rotate;
    }
}
