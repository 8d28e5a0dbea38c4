/*
 * Reads, writes and removes single values in the private preferences file "ShareData", choosing
 * the typed getter or putter from the runtime class of the value passed. Writes and removals go
 * through EditorCompat, which saves asynchronously with apply when reflection finds that method
 * and otherwise commits synchronously. get and put simply forward to getValue and putValue.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefs {
    public static Object getValue(final Context context, final String key, final Object defaultObject) {
        final SharedPreferences sp = getPrefs(context);
        // The default's type picks the getter, so a default of 0 reads an int and 0L reads a long;
        // if the stored value has a different type, SharedPreferences throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        }
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or a default of any other type, returns null without reading the file.
        return null;
    }

    private static SharedPreferences getPrefs(final Context context) {
        return context.getSharedPreferences("ShareData", Context.MODE_PRIVATE);
    }

    // Uses Editor.apply() when it exists, otherwise falls back to commit()
    private static class EditorCompat {
        /**
         * Looked up once, when the class is first used, and reused for every later save.
         */
        private static final Method applyMethod = findApplyMethod();

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            boolean c = true;
            final Method applyMethod = EditorCompat.applyMethod;
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    c = false;
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalAccessException ignored) {
                } catch (InvocationTargetException ignored) {
                }
            }
            // Reached when apply is absent or its reflective call threw, so the change is still
            // saved, synchronously.
            if (c) {
                editor.commit();
            }
        }

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
                return null;
            }
        }
    }

    public static void putValue(final Context context, final String key, final Object object) {
        final SharedPreferences.Editor edit = getPrefs(context).edit();
        if (object instanceof String) {
            edit.putString(key, (String) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text, so reading it back needs a String
            // default; a null object throws NullPointerException here.
            edit.putString(key, object.toString());
        }
        EditorCompat.applyOrCommit(edit);
    }

    public static Object get(final Context context, final String key, final Object defaultObject) {
        return getValue(context, key, defaultObject);
    }

    public static void put(final Context context, final String key, final Object object) {
        putValue(context, key, object);
    }

    public static void removeValue(final Context context, final String key) {
        final SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.remove(key);
        EditorCompat.applyOrCommit(edit);
    }
}
