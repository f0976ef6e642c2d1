/*
 * Static helpers over one private SharedPreferences file, PREFS_NAME, that store, read, remove and
 * list values by key. putValue picks the typed editor call from the value's runtime class and
 * falls back to a Gson JSON string. getValue instead picks the typed getter from the class of the
 * default it is given. Every write goes through EditorCompat.commitEditor, which prefers apply()
 * found by reflection and otherwise calls commit().
 */
package app.dratanex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences便捷使用类，可以存储任意类型数据和对象
 */
public class UrlSwitcherPrefs {

    public static final String PREFS_NAME = "url_switcher_data";

    /**
     * Throws on construction, since every member here is static.
     */
    public UrlSwitcherPrefs() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 优先通过反射调用apply()提交，不可用时调用commit()
     */
    public static class EditorCompat {

        /**
         * Resolved once when EditorCompat loads; it is null when Editor has no public apply
         * method.
         */
        public static final Method applyMethod = lookupApplyMethod();

        public static Method lookupApplyMethod() {
            try {
                return Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
                // fall through
            }
            return null;
        }

        public static void commitEditor(Editor editor) {
            try {
                // If apply() was found, it is invoked and the method returns. A null method, or
                // one of the three caught reflection exceptions, falls through to commit().
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
                // fall through
            } catch (IllegalAccessException ignored) {
                // fall through
            } catch (InvocationTargetException ignored) {
                // fall through
            }
            editor.commit();
        }
    }

    /**
     * 存入任意类型，对象也可以
     */
    public static void putValue(Context context, String key, Object value) {
        // Each call opens a fresh editor on the same file, so one put produces one write.
        Editor e = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            e.putString(key, (String) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else {
            // Any other type, null included, is stored as its Gson JSON string; read it back with
            // getString and parse it.
            e.putString(key, new Gson().toJson(value));
        }
        EditorCompat.commitEditor(e);
    }

    /**
     * 取出任意类型，需要强转对象
     */
    public static Object getValue(Context context, String key, Object defaultObject) {
        SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default's runtime class chooses the getter, so pass a default of the stored type,
        // for example a Boolean default for a value saved as Boolean. If the types do not match,
        // SharedPreferences throws ClassCastException.
        if (defaultObject instanceof String) {
            return p.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return p.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return p.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return p.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return p.getLong(key, (Long) defaultObject);
        }
        // A null default, or a default of any other type, returns null without reading a value.
        return null;
    }

    /**
     * 清除所有数据
     */
    public static void clearAll(Context context) {
        Editor e = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        // Removes every key in this file, not only the environment flag.
        e.clear();
        EditorCompat.commitEditor(e);
    }

    /**
     * 清除某一个数据
     */
    public static void removeKey(Context context, String key) {
        Editor e = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        e.remove(key);
        EditorCompat.commitEditor(e);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean hasKey(Context context, String key) {
        SharedPreferences p = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return p.contains(key);
    }

    /**
     * Returns the map exactly as SharedPreferences provides it; per the Android contract, callers
     * must not modify it.
     */
    public static Map<String, ?> getAll(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll();
    }

    /**
     * The typed getters only read, so they bypass EditorCompat; getPrefs opens the same file used
     * by the other methods.
     */
    public static String getString(Context ctx, String key, String defaultValue) {
        return getPrefs(ctx).getString(key, defaultValue);
    }

    public static int getInt(Context ctx, String key, int defaultValue) {
        return getPrefs(ctx).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
        return getPrefs(ctx).getBoolean(key, defaultValue);
    }

    public static float getFloat(Context ctx, String key, float defaultValue) {
        return getPrefs(ctx).getFloat(key, defaultValue);
    }


    public static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


}
