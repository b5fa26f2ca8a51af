package analytics

import android.util.Log

/**
 * The app's analytics: launch, screen views and named events. No analytics service is rebuilt
 * here, so the events go to Android's log.
 */
object Analytics {
    private const val TAG = "Analytics"
    private var started = false
    private val waiting = mutableListOf<() -> Unit>()

    @JvmStatic
    fun start() {
        val ready = synchronized(this) {
            started = true
            waiting.toList().also { waiting.clear() }
        }
        ready.forEach { it() }
    }

    /** Runs [block] once [start] has run: at once if it has. */
    @JvmStatic
    fun whenReady(block: () -> Unit) {
        val now = synchronized(this) {
            if (!started) waiting += block
            started
        }
        if (now) block()
    }

    @JvmStatic
    fun trackLaunch() = logEvent("app_launch")

    @JvmStatic
    fun trackScreen(name: String) = logEvent("screen_view", "screen", name)

    @JvmStatic
    @JvmOverloads
    fun logEvent(name: String, param: String? = null, value: String? = null) {
        Log.i(TAG, listOfNotNull(name, param, value).joinToString(" "))
    }
}
