/*
 * Opens a URL with ACTION_VIEW from any Context, and logs a warning instead of throwing when no
 * installed app can handle it.
 */
package app.auth

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/** Opens a web page in the browser. */
object UrlLauncher {
    fun openUrl(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a context that is not an activity needs NEW_TASK, or
        // startActivity throws.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w("UrlLauncher", "No browser for $url", e)
        }
    }
}
