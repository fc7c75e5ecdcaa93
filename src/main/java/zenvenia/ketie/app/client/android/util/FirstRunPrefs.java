/*
 * Stores a single first-run flag in the "LauncherCheck" preferences. isFirstRun reads true until
 * setFirstRun has saved another value.
 */
package zenvenia.ketie.app.client.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstRunPrefs {
    public static boolean isFirstRun(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("LauncherCheck", Context.MODE_APPEND);

        // The key must match the one written in setFirstRun, spelled exactly as it is.
        return preferences.getBoolean("_fristRun", true);
    }

    public static void setFirstRun(Context ctx, boolean isFirstRun) {
        SharedPreferences preferences = ctx.getSharedPreferences("LauncherCheck", Context.MODE_APPEND);

        preferences.edit().putBoolean("_fristRun", isFirstRun).apply();
    }
}
