package com.evladex.notes.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Writes values into the app's private SharedPreferences of the given name.
 */
public class SharedPreferencesUtils {

    private SharedPreferences sharedPreferences;

    public SharedPreferencesUtils(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

}
