/*
 * Hosts the conversations screen view, finishes itself when that view reports back, and reloads
 * the list on every start. A chat listener is registered with the shared chat manager in onResume
 * and removed in onPause, so it receives events only while the activity is in the foreground.
 * Status changes and realtime events from that listener are moved onto the UI thread before they
 * are handled. The listener returns false for every incoming message.
 */
package com.evlarix.fishingcalendarlt.ui.chat

import android.os.Bundle
import app.ui.binding.ChatConversationsBinding
import com.evlarix.fishingcalendarlt.data.ChatManager
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import app.core.AppContainer
import app.res.BaseActivity

class ChatConversationsScreenViewActivity : BaseActivity() {


    companion object {
        private val TAG = ChatConversationsScreenViewActivity::class.java.simpleName
    }

    lateinit var binding: ChatConversationsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatConversationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.conversationsView.chatConversationsScreenViewListener = object : ChatConversationsScreenView.ChatConversationsScreenViewListener {
            override fun onBack() {
                finish()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        AppContainer.chatManager.removeListener(chatListener)
    }
    /**
     * Initialized when the activity is constructed, even though it is declared after onPause, so
     * it exists before onResume first passes it to setListener.
     */
    private val chatListener = object : ChatManager.ChatManagerListener{
        override fun onStatusChanged(
            oldStatus: AppContainer.NetworkType,
            newStatus: AppContainer.NetworkType
        ) {
            runOnUiThread {
                showStatus(newStatus)
            }

        }

        override fun shouldHandleMessage(message: ChatMessageApiData): Boolean {
            return false
        }

        override fun newRealtimeEvent(event: CloudSocketEventResponse) {
            runOnUiThread {
                showEventMessage(event)
            }

        }
    }

    private fun showStatus(newStatus: AppContainer.NetworkType)
    {
        when(newStatus) {
            AppContainer.NetworkType.NOT_CONNECTED -> {

            }
            else -> {

            }
        }
    }

    private fun showEventMessage(response: CloudSocketEventResponse)
    {
        response.message
    }


    override fun onResume() {
        super.onResume()
        AppContainer.chatManager.setListener(chatListener)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity becomes visible again, so both lists are fetched
        // again on every return.
        binding.conversationsView.loadData()
    }



}
