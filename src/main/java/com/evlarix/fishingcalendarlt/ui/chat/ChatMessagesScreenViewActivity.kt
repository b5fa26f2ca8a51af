/*
 * Runs a chat screen with one other user. The user comes from intent extras and is shown in a
 * ChatMessagesScreenView, whose callbacks lead to picking a gallery image, taking a camera photo
 * or opening the media viewer. Between onResume and onPause a ChatManager listener is registered:
 * it passes realtime events into the view and reloads messages when the network status becomes
 * connected. Picked or captured images go to shared temp files, are checked, and then reach the
 * view as pending media through sendTemporaryImage.
 */
package com.evlarix.fishingcalendarlt.ui.chat

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider

import app.core.AppContainer
import app.res.BaseActivity
import app.ui.binding.ChatMessagesScreenBinding
import app.util.FileUtils

import com.google.gson.Gson
import com.evlarix.fishingcalendarlt.data.ChatManager
import com.evlarix.fishingcalendarlt.data.server.models.ChatMessageApiData
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import com.evlarix.fishingcalendarlt.data.server.models.response.CloudSocketEventResponse
import com.evlarix.fishingcalendarlt.ui.media.MediaImagesScreenViewActivity

import kotlinx.coroutines.Dispatchers

import java.io.File

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ChatMessagesScreenViewActivity : BaseActivity() {
    companion object {
        private val TAG = ChatMessagesScreenViewActivity::class.java.simpleName
    }

    lateinit var binding: ChatMessagesScreenBinding
    private var userData: UserApiData? = null
    private var userId: Long = 0
    /**
     * Both launchers are created as field initializers so they are registered before the activity
     * starts, which registerForActivityResult requires.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        handlePickedImage(uri)
    }
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        handleTakenPicture(success)
    }
    private val chatManagerListener = object : ChatManager.ChatManagerListener {
        override fun onStatusChanged(oldStatus: AppContainer.NetworkType, newStatus: AppContainer.NetworkType) {
            runOnUiThread {
                // Any change to a connected status reloads the messages, including a change from
                // one connected type to another.
                if (newStatus != AppContainer.NetworkType.NOT_CONNECTED) {
                    binding.chatView.loadMessages()
                }
            }
        }

        // The listener accepts only messages whose userId equals this screen's userId.
        override fun shouldHandleMessage(message: ChatMessageApiData) = (message.userId == userId)

        override fun newRealtimeEvent(event: CloudSocketEventResponse) {
            runOnUiThread {
                event.message?.let { binding.chatView.onMessageReceived(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatMessagesScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A raw "userId" extra takes precedence over "userData". If the parsed user has no id,
        // userId falls back to 0.
        if (intent.hasExtra("userId")) {
            userId = intent.getLongExtra("userId", 0)
            binding.chatView.setUserData(userId)
        } else if (intent.hasExtra("userData")) {
            userData = Gson().fromJson(intent.getStringExtra("userData"), UserApiData::class.java)
            userId = userData?.id ?: 0L
            binding.chatView.setUserData(userData)
        } else {
            finish()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        })

        binding.chatView.setChatMessagesScreenViewListener(object : ChatMessagesScreenView.ChatMessagesScreenViewListener {
            override fun onBack() {
                finish()
            }

            // This callback starts TakePicture, not a video capture. The camera writes into
            // tempPhotoFile, exposed through the "<package>.fileprovider" authority, and
            // handleTakenPicture later reads that same file.
            override fun onPickVideo() {
                val file = AppContainer.tempPhotoFile
                val uri = FileProvider.getUriForFile(
                    this@ChatMessagesScreenViewActivity,
                    "$packageName.fileprovider",
                    file,
                )
                takePictureLauncher.launch(uri)
            }

            override fun onPickImage() {
                pickImageLauncher.launch("image/*")
            }

            override fun onOpenImages(imagesList: ArrayList<MediaApiData>, index: Int) {
                openMediaViewer(imagesList, index)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        AppContainer.chatManager.removeListener(chatManagerListener)
    }

    override fun onResume() {
        super.onResume()
        // The Long id is narrowed to Int for use as the notification id, so only its low 32 bits
        // count.
        ChatManager.cancelNotification(userId.toInt())
        // The listener is added here and removed in onPause, so events reach the view only while
        // the screen is in the foreground.
        AppContainer.chatManager.setListener(chatManagerListener)
        binding.chatView.onScreenShown()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun sendTemporaryImage(imageFile: File) {
        // This runs on the IO dispatcher, so the media data is built off the main thread and only
        // the view update is posted back to the UI thread.
        val data = MediaApiData.createTemporaryMediaDataFromFile(imageFile)
        runOnUiThread {
            binding.chatView.addPendingMedia(data)
        }
    }

    private fun handlePickedImage(uri: Uri?) {
        if (uri == null || uri.path == null) {
            return
        }
        // Every pick writes to the same tempImageFile, so a new pick overwrites the previous copy.
        val inputStream = AppContainer.appContext.contentResolver.openInputStream(uri) ?: return
        val file = AppContainer.tempImageFile
        if (FileUtils.writeStreamToFile(file, inputStream, null)) {
            if (FileUtils.isValidImage(file)) {
                MainScope().launch(Dispatchers.IO) {
                    sendTemporaryImage(file)
                }
                return
            }
            // Content that was copied but fails the image check is deleted. A failed copy leaves
            // the file untouched.
            file.delete()
        }
    }

    private fun handleTakenPicture(success: Boolean) {
        // A cancelled or failed capture returns early and leaves tempPhotoFile as it is.
        if (success == false) {
            return
        }
        val file = AppContainer.tempPhotoFile
        if (FileUtils.isValidImage(file)) {
            MainScope().launch(Dispatchers.IO) {
                sendTemporaryImage(file)
            }
        } else {
            file.delete()
        }
    }

    private fun openMediaViewer(imagesList: ArrayList<MediaApiData>, index: Int) {
        val intent = Intent(this@ChatMessagesScreenViewActivity, MediaImagesScreenViewActivity::class.java)
        // The viewer gets the whole list as JSON under "chatData" and the starting position under
        // "mediaIndex".
        intent.putExtra("chatData", Gson().toJson(imagesList))
        intent.putExtra("mediaIndex", index)
        startActivity(intent)
    }

    fun handleBackPress() {
        // The view gets the first chance to handle the back press. The activity finishes only when
        // the view returns false.
        if (binding.chatView.handleBackPressed()) {
            return
        }
        finish()
    }
}
