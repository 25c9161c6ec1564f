/*
 * Gives typed access to one private SharedPreferences file, chosen by name at construction; every
 * read and write goes to that file.
 */
package lx.curriculumschedule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file by name. getString without a default gives "".
 */
public class SPUtils {
    private SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns before the disk write, but a read right after it already sees the new
        // value.
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
