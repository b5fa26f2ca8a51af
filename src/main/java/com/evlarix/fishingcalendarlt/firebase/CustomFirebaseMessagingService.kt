/*
 * Turns Firebase Cloud Messaging pushes into system notifications that open a matching screen.
 * onMessageReceived reads the data payload's "type" and picks a target activity, notification id
 * and tag. It passes them to showNotification, which registers the shared "Main_Channel" channel
 * and posts the notification. An empty data payload, an unrecognised type or required fields that
 * fail to parse fall through to a generic notification that opens FishingCalendarMainActivity, but
 * only when the push also has a notification payload. A refreshed token is handed to AppContainer.
 */
package com.evlarix.fishingcalendarlt.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.FishingCalendarMainActivity
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.ui.chat.ChatMessagesScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.feed.PostScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.friends.FriendsScreenViewActivity
import com.evlarix.fishingcalendarlt.ui.user.UserScreenViewActivity

import app.res.AppStringIds
import app.res.ColorResources
import app.res.DrawableRes

import app.core.AppContainer

class CustomFirebaseMessagingService: FirebaseMessagingService() {
    companion object {
        private val TAG = CustomFirebaseMessagingService::class.java.simpleName
    }


    /**
     * The id is both the PendingIntent request code and the notification id. With a tag, the (tag,
     * id) pair identifies the notification, so a later push with the same pair replaces the
     * earlier one: two comments on post 12 leave a single "postComment"/12 notification.
     */
    private fun showNotification(title: String, messageBody: String, intent: Intent, id: Int, tag: String?) {
        // FLAG_UPDATE_CURRENT gives this intent's extras, such as the newest commentId, to a
        // PendingIntent that matches an existing one (same request code and target activity);
        // FLAG_ONE_SHOT lets it be sent only once.
        val pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel("Main_Channel", getString(AppStringIds.channelName), NotificationManager.IMPORTANCE_HIGH)
        channel.setDescription(getString(AppStringIds.channelDescription))
        channel.enableLights(true)
        channel.setLightColor(getColor(ColorResources.notificationLight))
        channel.enableVibration(true)
        channel.setShowBadge(true)
        // Runs on every notification so the channel exists before posting; re-creating an existing
        // channel keeps the user's settings and only updates its name and description.
        notificationManager.createNotificationChannel(channel)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, "Main_Channel")
                .setSmallIcon(DrawableRes.notificationIcon)
                .setContentTitle(if (title == null || "" == title) getString(AppStringIds.defaultTitle) else title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
        if (tag == null) {
            notificationManager.notify(id, notificationBuilder.build())
        }
        else {
            notificationManager.notify(tag, id, notificationBuilder.build())
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // handling message depends on its type
        val body = remoteMessage.notification?.body ?: ""
        // Without a notification payload both stay empty; an empty title is replaced by
        // AppStringIds.defaultTitle when the notification is built.
        val title = remoteMessage.notification?.title ?: ""

        when {
            remoteMessage.data.size > 0 -> {
                val gson = Gson()
                // A missing or unrecognised type leaves this when without returning, so the
                // generic notification below handles it.
                when (remoteMessage.data["type"]) {
                    "new_comment" -> {
                        val postId = remoteMessage.data["postId"]?.toLongOrNull()
                        val commentId = remoteMessage.data["commentId"]?.toLongOrNull()
                        if (postId != null && commentId != null) {
                            val postViewActivityIntent = Intent(this, PostScreenViewActivity::class.java).apply {
                                putExtra("postId", postId)
                                putExtra("commentId", commentId)
                            }
                            // toInt keeps only the low 32 bits of the Long, so post 4294967297
                            // would use notification id 1.
                            showNotification(title, body, postViewActivityIntent, postId.toInt(), "postComment")
                            return
                        }
                    }
                    "new_friendRequest",
                    "friend_accepted" -> {
                        val userId = remoteMessage.data["userId"]?.toLongOrNull()
                        if (userId != null) {
                            val userViewActivityIntent = Intent(this, UserScreenViewActivity::class.java).apply {
                                putExtra("userId", userId)
                            }
                            showNotification(title, body, userViewActivityIntent, userId.toInt(), "friends")
                            return
                        }
                        else {
                            // With no parsable userId the friends list opens instead, always under
                            // id 0, so these notifications replace one another.
                            val friendsViewActivityIntent = Intent(this, FriendsScreenViewActivity::class.java)
                            showNotification(title, body, friendsViewActivityIntent, 0, "friends")
                            return
                        }
                    }
                    "new_chatMessage" -> {
                        var message: ChatMessageApiData? = null
                        try {
                            message = gson.fromJson(remoteMessage.data["message"], ChatMessageApiData::class.java)
                        }
                        catch (_: Exception) {
                        }
                        if (message != null) {
                            // When dispatchMessage returns true the message gets no notification;
                            // a message that failed to parse skips this block and falls through to
                            // the generic path.
                            if (AppContainer.chatManager.dispatchMessage(message)) {
                                // no notification for this message
                                return
                            }
                            val chatMessagesActivityIntent = Intent(this, ChatMessagesScreenViewActivity::class.java).apply {
                                putExtra("userId", message.userId)
                            }
                            showNotification(title, body, chatMessagesActivityIntent, message.userId.toInt(), "chat")
                            return
                        }
                    }
                }
            }
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            val app = Intent(this, FishingCalendarMainActivity::class.java)
            app.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // No tag and id 0, so each generic notification replaces the previous one.
            showNotification(title, body, app, 0, null)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        AppContainer.mainApiManager.saveToken(token)
        AppContainer.fetchPushToken()
    }
}
