package i1;

import android.content.Context;

/** The address given for the newsletter; empty when the user skipped it. */
public abstract class NewsletterSettings {

    public static void saveEmail(Context context, String email) {
        context.getSharedPreferences("newsletter", Context.MODE_PRIVATE).edit().putString("email", email).apply();
    }
}
