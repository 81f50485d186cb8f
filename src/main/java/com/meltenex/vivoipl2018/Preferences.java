/*
 * One private preferences file backs every key, and each call reopens it by name. Writes use
 * apply, so they reach disk asynchronously, while later reads in the same process already see
 * them.
 */
package com.meltenex.vivoipl2018;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's SharedPreferences. An unset String reads "", an unset int 0.
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("vivoipl2018", Context.MODE_PRIVATE);
    }

    public static void setPreference(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static String getPreference(Context context, String key) {
        // A missing key and a stored empty string read the same.
        return get(context).getString(key, "");
    }

    public static void setPreference_int(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getPreference_int(Context context, String key) {
        return get(context).getInt(key, 0);
    }
}
