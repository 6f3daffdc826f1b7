package io.github.pelsanix.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class Settings {

    public static String ACCESS_CODE = "";

    public static void loadSettings(Context context) {
        Log.d("Settings", "Loading Settings...");
        ACCESS_CODE = PreferenceManager.getDefaultSharedPreferences(context).getString("prefAccessCode", ACCESS_CODE);
    }

    public static void saveSetting(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

}
