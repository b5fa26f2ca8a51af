/*
 * Plans local notifications ahead of high-illumination stretches in the next 90 days. reschedule
 * clears existing alarms and checks notification permission. On an IO coroutine it then computes
 * daily illumination for the selected location and groups consecutive days at or above 0.8 into
 * streaks. It switches to the main thread to register up to 12 alarms through
 * scheduleNotification. Each alarm's PendingIntent request code is its streak's position in the
 * list, and cancelAll finds them again by probing request codes 0 to 99 with the same receiver
 * intent.
 */
package app.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.auth.DeviceUtils
import app.res.AppStringIds
import app.util.startOfDayDate
import com.evlarix.astro.AstroCalc
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.notifications.LocalNotificationReceiver
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ReminderScheduler {

    /**
     * One alarm to register: the wall-clock fire time in epoch milliseconds, the first day of the
     * streak and its number of days.
     */
    data class PlannedNotification(
        val triggerTime: Long,
        val streakStart: LocalDate,
        val streakLength: Int
    )

    fun reschedule(context: Context) {
        /**
         * Cancelling before the permission check means that, without permission, no earlier alarms
         * stay registered.
         */
        cancelAll(context)
        if (!DeviceUtils.INSTANCE.hasNotificationPermission(context)) {
            return
        }
        kotlinx.coroutines.GlobalScope.launch(Dispatchers.IO) {
            val location = LocationRepository.INSTANCE.getSelectedLocation()
            val baseToday = LocalDate.now()
            // Index 0 is today, so index i holds the value for today plus i days, computed from
            // that day's start in the location's time zone.
            val illuminations = FloatArray(90) { index ->
                val date = baseToday.plusDays(index.toLong())
                val midday = date.startOfDayDate(location.timeZoneId)
                AstroCalc.calculateIllumination(midday)
            }
            // Streaks of days with illumination of at least 0.8; each gets a reminder
            // one day before it starts, if that day is at least three days ahead.
            val streaks = mutableListOf<PlannedNotification>()
            var index = 0
            while (index < illuminations.size) {
                if (illuminations[index] >= 0.8) {
                    val startIndex = index
                    // The inner loop leaves index on the first day below 0.8 (or at the end), so
                    // the outer loop resumes there without another increment; a streak reaching
                    // day 89 is cut at the array end.
                    while (index < illuminations.size && illuminations[index] >= 0.8) {
                        index++
                    }
                    val endIndex = index - 1
                    val streakLength = endIndex - startIndex + 1
                    // Example: a streak starting at index 5 gives daysBefore 4, so the alarm fires
                    // 4 × 86,400,000 ms from now, at the current time of day on the day before the
                    // streak; streaks starting at index 0 to 3 are skipped.
                    val daysBefore = startIndex - 1
                    if (daysBefore >= 3) {
                        val triggerTime = System.currentTimeMillis() + daysBefore * 24L * 60L * 60L * 1000L
                        if (triggerTime > System.currentTimeMillis()) {
                            val streakStart = baseToday.plusDays(startIndex.toLong())
                            streaks += PlannedNotification(triggerTime, streakStart, streakLength)
                            // Caps the plan at 12 alarms and stops the scan early.
                            if (streaks.size >= 12) break
                        }
                    }
                } else {
                    index++
                }
            }
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                // Cancelling again on the main thread clears alarms registered since the first
                // cancel, such as by an overlapping reschedule call.
                cancelAll(context)
                streaks.forEachIndexed { idx, planned ->
                    val title = context.getString(AppStringIds.notificationTitle)
                    // Streaks longer than two days and streaks of exactly two days use format
                    // strings filled with the length; a single day uses a fixed message.
                    val message = when {
                        planned.streakLength > 2 -> String.format(context.getString(AppStringIds.streakMessageFormat), planned.streakLength)
                        planned.streakLength == 2 -> String.format(context.getString(AppStringIds.twoDayStreakMessageFormat), planned.streakLength)
                        else -> context.getString(AppStringIds.singleDayStreakMessage)
                    }
                    // The list index becomes the request code, staying within 0 to 11 and so
                    // inside the range cancelAll probes.
                    scheduleNotification(context, idx, title, message, planned.triggerTime)
                }
            }
        }
    }

    fun cancelAll(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val maxRequests = 100
        for (idx in 0 until maxRequests) {
            val intent = Intent(context, LocalNotificationReceiver::class.java)
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so only live ones
            // are cancelled. Matching ignores extras, so alarms created with a title and message
            // are still found.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                idx,
                intent,
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            )
            pendingIntent?.let {
                alarmManager.cancel(it)
                // Cancels the alarm, then the PendingIntent itself, so a later FLAG_NO_CREATE
                // lookup no longer finds it.
                it.cancel()
            }
        }
    }

    fun scheduleNotification(
        context: Context,
        id: Int,
        title: String,
        message: String,
        triggerTime: Long
    ) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, LocalNotificationReceiver::class.java).apply {
            putExtra("extra_id", id)
            putExtra("extra_title", title)
            putExtra("extra_message", message)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // RTC_WAKEUP uses wall-clock time and wakes the device; setAndAllowWhileIdle lets the
        // alarm fire in idle (Doze) mode, though delivery may be inexact.
        alarmManager.setAndAllowWhileIdle(
            android.app.AlarmManager.RTC_WAKEUP,
            triggerTime,
            pendingIntent
        )
    }
}
