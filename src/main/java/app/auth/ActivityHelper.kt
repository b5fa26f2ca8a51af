package app.auth

import android.app.Activity

/** Activity-level steps the main screen calls around a catch save. */
object ActivityHelper {
    /** Nothing needs setting up before a [refresh]; the main activity's prepareActivity() calls it. */
    fun prepare(activity: Activity) = Unit

    /** Rebuilds [activity], so every view reloads its data. */
    fun refresh(activity: Activity) = activity.recreate()
}
