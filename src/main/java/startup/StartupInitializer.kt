package startup

import android.app.Application
import app.reminder.ReminderScheduler

/**
 * The one-time process-start hook, run by the Application once AppContainer and the SDKs are up.
 */
object StartupInitializer {

    fun init(app: Application) {
        // Alarms do not survive a reboot or an update: the full-moon reminders are planned again
        // at every start.
        ReminderScheduler.reschedule(app)
    }
}
