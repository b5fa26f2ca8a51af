/*
 * Runs the scheduler once and waits for an alarm. It then checks that the earliest alarm is at
 * least three days ahead, fires it, and expects exactly one notification with the reminder title.
 */
package app.reminder

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import app.res.AppStringIds
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The full-moon reminders: planned from the moon's illumination, and the alarm's receiver posting the notification. */
@RunWith(RobolectricTestRunner::class)
class ReminderSchedulerTest {

    @Test
    fun fullMoonReminderIsScheduledAndPostsANotification() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

        // As the app does each time it goes to the background.
        ReminderScheduler.reschedule(app)
        // The scheduling is awaited on this condition instead of being taken as done when
        // reschedule returns.
        TestBackend.await { alarms.scheduledAlarms.isNotEmpty() }
        val first = alarms.scheduledAlarms.minBy { it.triggerAtTime }
        // 3 × 24 × 3600 × 1000 is 259,200,000 ms, three days; the 60,000 ms of slack covers the
        // time that passes between scheduling and this check.
        assertTrue(first.triggerAtTime >= System.currentTimeMillis() + 3 * 24 * 3600 * 1000L - 60_000)

        first.operation!!.send()
        // Running the main looper lets the alarm's receiver post its notification before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(AppStringIds.notificationTitle), posted.extras.getString(Notification.EXTRA_TITLE))
    }
}
