package com.evlarix.fishingcalendarlt.ui.tools

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.startup.AppInitializer
import com.evlarix.fishingcalendarlt.AppProcess
import com.evlarix.fishingcalendarlt.AppProcess.idle
import com.evlarix.fishingcalendarlt.R
import com.evlarix.fishingcalendarlt.data.server.TestBackend
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The tools tab's notifications button: once allowed, the app plans the full-moon reminders as it leaves the screen. */
@RunWith(RobolectricTestRunner::class)
class FullMoonReminderTest {

    @After
    fun closeScreens() = AppProcess.close()

    @Test
    fun reminderAllowedFromTheToolsTabIsPostedBeforeTheFullMoon() {
        TestBackend.server
        val app = RuntimeEnvironment.getApplication()
        // A new process to Android: androidx.startup, whose registry outlives a test here, runs its
        // initializers again, so that ProcessLifecycleOwner follows this test's screen.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val screen = AppProcess.mainScreen()
        val main = screen.get()
        main.binding.bottomBar.findViewById<View>(R.id.fifthItem)!!.performClick()
        main.binding.toolsScreen.findViewById<View>(R.id.actionButton)!!.performClick()

        // The system's prompt, answered "allow".
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // The user leaves the app.
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        TestBackend.await { alarms.scheduledAlarms.isNotEmpty() }
        alarms.scheduledAlarms.minBy { it.triggerAtTime }.operation!!.send()
        idle()
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(main.getString(R.string.notificationTitle), posted.extras.getString(Notification.EXTRA_TITLE))
        // Leaving also started the app's reload from the server; it ends before the next test.
        TestBackend.settle()
    }
}
