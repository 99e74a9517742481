/*
 * Wraps the private app_prefs shared preferences in a single instance that init builds from the
 * application context. getInstance returns null until init runs, and each init replaces the
 * instance.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences, set up once by the Application.
 */
public final class PrefsHelper {
    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PrefsHelper(context.getApplicationContext());
    }

    public static PrefsHelper getInstance() {
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply writes asynchronously, so this returns before the value reaches disk.
        prefs.edit().putBoolean(key, value).apply();
    }
}
