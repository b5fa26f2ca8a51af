/*
 * Posts a local notification when a broadcast arrives, taking its title, text and id from the
 * intent's extras; tapping it restarts the app at SplashScreenActivity. It uses the same
 * "Main_Channel" channel as CustomFirebaseMessagingService.
 */
package com.evlarix.fishingcalendarlt.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import com.evlarix.fishingcalendarlt.SplashScreenActivity

import app.res.AppStringIds
import app.res.ColorResources
import app.res.DrawableRes

class LocalNotificationReceiver : BroadcastReceiver() {
    companion object

    private fun showNotification(context: Context, title: String, message: String, id: Int) {
        val intent =  Intent(context, SplashScreenActivity::class.java)
        // NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task and finishes any
        // activities already in the app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // ONE_SHOT lets the tap intent fire only once; IMMUTABLE stops the intent from being
        // changed when it is sent.
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel("Main_Channel", context.getString(AppStringIds.channelName), NotificationManager.IMPORTANCE_HIGH)
        channel.description = context.getString(AppStringIds.channelDescription)
        channel.enableLights(true)
        channel.lightColor = context.getColor(ColorResources.notificationLight)
        channel.enableVibration(true)
        channel.setShowBadge(true)
        notificationManager.createNotificationChannel(channel)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, "Main_Channel")
            .setSmallIcon(DrawableRes.notificationIcon)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        // Without a tag only the id identifies the notification, so a second broadcast with
        // extra_id 7 replaces the first instead of adding one.
        notificationManager.notify(id, notificationBuilder.build())
    }

    /**
     * Missing extras fall back to the default title, empty text and id 0.
     */
    override fun onReceive(context: Context, intent: Intent) {
        showNotification(context,
            intent.getStringExtra("extra_title") ?: context.getString(AppStringIds.defaultTitle),
            intent.getStringExtra("extra_message") ?: "",
            intent.getIntExtra("extra_id", 0))
    }



}
