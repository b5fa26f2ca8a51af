/*
 * Forwards chat traffic from the API manager to at most one registered ChatManagerListener. On
 * construction it registers an adapter as the API manager's secondary listener, so realtime socket
 * events reach whichever listener is set when each event arrives. Incoming messages and network
 * status changes are passed on the same way, and setting a new listener replaces the previous one.
 * The companion cancels posted chat notifications by tag and id.
 */
package com.evlarix.fishingcalendarlt.data

import android.app.NotificationManager
import android.content.Context

import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse

import app.core.AppContainer
import app.core.AppContainer.NetworkType

import kotlinx.coroutines.CoroutineScope

class ChatManager(private val apiManager: MainApiManager, private val scope: CoroutineScope) {

  private var listener: ChatManagerListener? = null
  private var eventListener: MainApiManager.ApiManagerEventListener

  init {
    eventListener =
      object : MainApiManager.ApiManagerEventListener {
        override fun newRealtimeEvent(event: CloudSocketEventResponse) {
          // The listener is read when each event arrives, so events that come in before
          // setListener, or after removal, are dropped.
          listener?.newRealtimeEvent(event)
        }
      }
    apiManager.setSecondaryListener(eventListener)
  }

  /**
   * Returns the listener's verdict, or false when no listener is set, so a missing listener counts
   * as "not handled".
   */
  fun dispatchMessage(message: ChatMessageApiData): Boolean {
    listener?.let {
      return it.shouldHandleMessage(message)
    }
    return false
  }

  fun notifyStatusChanged(oldStatus: NetworkType, newStatus: NetworkType) {
    listener?.onStatusChanged(oldStatus, newStatus)
  }

  fun setListener(l: ChatManagerListener) {
    listener = l
  }

  /**
   * Clears only if the same listener is still registered, so a late removal by an old listener
   * cannot drop a newer one.
   */
  fun removeListener(l: ChatManagerListener) {
    if (l == listener) {
      listener = null
    }
  }

  interface ChatManagerListener {
    fun shouldHandleMessage(message: ChatMessageApiData): Boolean
    fun onStatusChanged(oldStatus: NetworkType, newStatus: NetworkType)
    fun newRealtimeEvent(event: CloudSocketEventResponse)
  }

  // region singleton helper.
  companion object {
    /**
     * Cancels by the "chat" tag plus id, so it only matches a notification posted with that same
     * tag and id.
     */
    fun cancelNotification(notificationId: Int) {
      val context = AppContainer.appContext
      val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      notificationManager.cancel("chat", notificationId)
    }
  }
  // endregion
}
