/*
 * Public entry point that delegates to the package-private ImplFactory.
 */
package app.factory;

@SuppressWarnings({"unused","WeakerAccess"})
public class ObjectLocator {

    public static <T> T createInstance(final Class<T> clazz) {

        return ImplFactory.createInstance(clazz);
    }
}
