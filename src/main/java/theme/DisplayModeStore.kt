package theme

import android.content.Context
import app.core.AppContainer

/** The display mode the user chose: 0 follows the system, 1 is dark, 2 is light. */
object DisplayModeStore {
    private const val PREFS = "display_mode"
    private const val KEY_MODE = "mode"

    private fun prefs() = AppContainer.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var mode: Int
        get() = prefs().getInt(KEY_MODE, 0)
        set(value) = prefs().edit().putInt(KEY_MODE, value).apply()

    /** The index into AppContainer's theme options, which are listed in mode order. */
    fun getThemeIndex(): Int = mode
}
