package si.evlarix.appbook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Locale;

/** The query that tells the app book page which app asks, in which version and language. */
public abstract class UrlParams {

    /** For example "app=com.example&version=1.0&lang=en", then the extra parameters, if any. */
    public static String build(Context context, String extra) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed under this name: the page gets no version.
        }
        String query = new Uri.Builder()
                .appendQueryParameter("app", context.getPackageName())
                .appendQueryParameter("version", version == null ? "" : version)
                .appendQueryParameter("lang", Locale.getDefault().getLanguage())
                .build().getEncodedQuery();
        return extra == null || extra.isEmpty() ? query : query + "&" + extra;
    }
}
