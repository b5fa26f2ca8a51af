/*
 * Static getters and setters over one private preferences file named appSettings. Each option sits
 * under its own key and reads false until it is set.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The three yes/no options of the old version's settings page. */
public abstract class AppSettings {

    private static SharedPreferences prefs(Context context) {
        // The file is looked up on every call rather than kept.
        return context.getSharedPreferences("appSettings", Context.MODE_PRIVATE);
    }

    public static boolean isFirstOn(Context context) {
        return prefs(context).getBoolean("firstOn", false);
    }

    public static void setFirstOn(Context context, boolean on) {
        // apply writes to disk in the background, while the new value is visible at once to the
        // next read.
        prefs(context).edit().putBoolean("firstOn", on).apply();
    }

    public static boolean isSecondOn(Context context) {
        return prefs(context).getBoolean("secondOn", false);
    }

    public static void setSecondOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("secondOn", on).apply();
    }

    public static boolean isThirdOn(Context context) {
        return prefs(context).getBoolean("thirdOn", false);
    }

    public static void setThirdOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("thirdOn", on).apply();
    }
}
