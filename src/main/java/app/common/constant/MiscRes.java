/*
 * Holds one resource identifier, set from a fixed integer literal when the class loads.
 */
package app.common.constant;

public final class MiscRes
{
    public static final int MISC_7F0E0000;
    
    static {
        MISC_7F0E0000 = 2131623936;
    }
}
