/*
 * Creates an instance of a requested class, substituting the implementation class registered for
 * it in ImplRegistry.instanceMap when one exists. Keys are matched by canonical name, and the
 * chosen class is built with its no-argument constructor. Any failure is printed and returns null,
 * for example an interface with no mapping or a class without an accessible no-argument
 * constructor.
 */
package app.factory;

import java.util.Map;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
class ImplFactory {
    public static  <T> T createInstance(Class<T> clazz) {
        T instance;
        try{
            if (ImplRegistry.instanceMap != null && !ImplRegistry.instanceMap.isEmpty()) {
                Set<Map.Entry<Class<?>, Class<?>>> entries = ImplRegistry.instanceMap.entrySet();
                for (Map.Entry<Class<?>, Class<?>> entry : entries) {
                    if (clazz.getCanonicalName().equals(entry.getKey().getCanonicalName())) {
                        //noinspection unchecked
                        instance = (T) entry.getValue().newInstance();
                        return instance;
                    }
                }
            }

            instance = clazz.newInstance();
            return instance;
        }catch(Exception e) {
            e.printStackTrace();
            e.getMessage();
            return null;
        }
    }
}
