package app.factory;

import java.util.HashMap;

/**
 * ImplFactory scans every entry of this map on each createInstance call.
 */
@SuppressWarnings("WeakerAccess")
class ImplRegistry {

    // Requested class -> class instantiated in its place
    public static final HashMap<Class<?>,Class<?>> instanceMap = new HashMap<>();

}
