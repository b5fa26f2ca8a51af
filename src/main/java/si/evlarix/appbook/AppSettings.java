package si.evlarix.appbook;

import android.content.Context;

import app.res.AppStringIds;

/** Settings of the app book page: the address it is served from (a string resource). */
public abstract class AppSettings {

    public static String getBaseUrl(Context context) {
        return context.getString(AppStringIds.appBookBaseUrl);
    }

    /** Nothing to prepare: the address is read from the resources on each call. */
    public static void init(Context context) {
    }
}
