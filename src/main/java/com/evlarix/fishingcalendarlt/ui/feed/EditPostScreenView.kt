/*
 * A FrameLayout editor for creating or updating a feed post, with a title, a body, an audience
 * choice and a horizontal strip of media. setPostData either loads an existing post or resets the
 * editor for a new one, and fillFromCatch and addMedia append content. The action button hands
 * postId, the request, pendingMedia and the attached items that are not yet uploaded to savePost
 * on a background coroutine, then reports the result on the main thread. Removing an item from the
 * strip moves it from attachedMedia to pendingMedia. The request and both lists are stored as JSON
 * in SavedState so they survive recreation.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import account.AccountState
import app.core.AppContainer
import app.res.DrawableRes as AppDrawableIds
import app.res.AppStringIds
import dialogs.DialogHelper
import app.ui.binding.ScreenContentBinding
import app.ui.binding.ThreeImageBinding
import android.app.ProgressDialog as LoadingDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.data.server.models.requests.PostApiDataRequest
import com.evlarix.fishingcalendarlt.ui.catches.CatchAddImagePopup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditPostScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * This view calls onCancel from the action icon, onClose from the second container and
     * onPostSaved after a save that returns no error.
     */
    interface EditPostScreenViewListener {
        fun onCatchAdded()
        fun onImagePickerCancelled()
        fun onCancel()

        fun onPostSaved(data: PostApiData?)

        fun onClose()
    }

    private var listener: EditPostScreenViewListener? = null

    /**
     * The binding is inflated with attachToRoot true, so the content is already a child of this
     * FrameLayout when init wires its listeners.
     */
    private val binding: ScreenContentBinding = ScreenContentBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var adapter: PostMediaAdapter

    /**
     * Keeps one entry per bound adapter position. replaceHolder swaps out an older holder with the
     * same position, and releaseHolder drops a holder once it is recycled.
     */
    private val holders = ArrayList<PostMediaAdapter.MediaViewHolder>()

    /**
     * Negative means a new post. updateViews switches to the update texts for any value of 0 or
     * more.
     */
    private var postId = -1L

    /**
     * Holds the title, message and audience. Title and message are copied from the edit texts here
     * only on save and in onSaveInstanceState.
     */
    private var request = PostApiDataRequest("", "", 0L)

    /**
     * Media shown in the strip. Adapter position i shows element i, and one extra trailing
     * position is the add-image slot.
     */
    private var attachedMedia = ArrayList<MediaApiData>()

    /**
     * Items the user removed from the strip. They are passed to savePost as their own list and are
     * never shown again.
     */
    private var pendingMedia = ArrayList<MediaApiData>()

    /**
     * Non-null only while a save is in flight, and the action button uses it as a guard against
     * repeated taps.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * These give code outside the class access to the private listener, the request and
     * updateViews.
     */
    companion object {
        @JvmStatic fun getListener(view: EditPostScreenView): EditPostScreenViewListener? = view.listener
        @JvmStatic fun getRequest(view: EditPostScreenView): PostApiDataRequest = view.request
        @JvmStatic fun refreshViews(view: EditPostScreenView) = view.updateViews()
    }

    init {
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        binding.actionIconView.setOnClickListener {
            listener?.onCancel()
        }

        binding.firstContainer.setOnClickListener {
            val popup = SelectAudiencePopup(context)
            popup.show(binding.firstContainer)
            popup.setListener(AudienceSelectionListener(this))
        }

        binding.secondContainer.setOnClickListener {
            listener?.onClose()
        }

        binding.thirdContainer.setOnClickListener {
            CatchAddImagePopup(context).apply {
                show(binding.thirdContainer)
                setListener(ImageSourceListener(this@EditPostScreenView))
            }
        }

        // The save flow checks for a running save, rejects an empty post, shows a dialog, copies
        // the text into the request and calls the server off the main thread.
        binding.actionButton.setOnClickListener {
            if (loadingDialog != null) {
                return@setOnClickListener
            }

            val title: String = binding.secondEditText.text.toString()
            val message: String = binding.firstEditText.text.toString()
            // This is the same emptiness test that updateViews uses to dim the button to 0.5
            // alpha. A dimmed button stays clickable but does nothing.
            if (title.isBlank() && message.isBlank() && attachedMedia.isEmpty()) {
                return@setOnClickListener
            }

            // Requires the view's context to be an AppCompatActivity. Any other context makes this
            // cast throw.
            loadingDialog = LoadingDialog(context as AppCompatActivity).apply {
                show()
            }
            loadingDialog?.setMessage(context.getString(AppStringIds.savingPostMessage))
            request.title = title
            request.message = message

            GlobalScope.launch(Dispatchers.IO) {
                // The full pending list is sent, but from attachedMedia only the items whose
                // isNotUploadedYet is true.
                val response = AppContainer.mainApiManager.savePost(postId, request, pendingMedia, attachedMedia.filter { it.isNotUploadedYet() })
                withContext(Dispatchers.Main) {
                    // Any exception from dismiss is swallowed, so clearing loadingDialog and
                    // reporting the result still run.
                    try {
                        loadingDialog?.dismiss()
                    } catch (e: Exception) {}

                    // Clearing this lets the button start another save.
                    loadingDialog = null

                    val postData = response.data
                    val error = response.error
                    if (error == null) {
                        listener?.onPostSaved(postData)
                    } else {
                        // On error the editor stays open with its text, so the user can try again
                        // or leave.
                        DialogHelper.showDialog(context as AppCompatActivity, "", error.message, context.getString(AppStringIds.errorDialogButton), null, null, null)
                    }
                }
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = PostMediaAdapter()
        binding.recyclerView.adapter = adapter

        binding.secondEditText.addTextChangedListener(EditPostTitleWatcher(this))

        binding.firstEditText.addTextChangedListener(EditPostBodyWatcher(this))
    }

    /**
     * Finds the first attached item with the same name and moves it to pendingMedia. For attached
     * [a, b, c], removing b gives index 1, pending [b] and attached [a, c], and the add slot
     * shifts from position 3 to 2. If no name matches, the item is still added to pending and the
     * strip is left unchanged.
     */
    private fun moveToPending(mediaData: MediaApiData) {
        var index = -1
        for ((i, item) in attachedMedia.withIndex()) {
            if (item.name == mediaData.name) {
                index = i
                break
            }
        }
        pendingMedia.add(mediaData)
        if (index >= 0) {
            attachedMedia.removeAt(index)
            adapter.notifyItemRemoved(index)
        }

        updateViews()
    }

    /**
     * Matching is by boundPosition, not by identity, so a holder rebound to a position replaces
     * whichever holder last showed that position.
     */
    private fun replaceHolder(viewHolder: PostMediaAdapter.MediaViewHolder) {
        var item: PostMediaAdapter.MediaViewHolder? = null
        for (vh in holders) {
            if (vh.boundPosition == viewHolder.boundPosition) {
                item = vh
                break
            }
        }
        if (item != null) {
            holders.remove(item)
        }

        holders.add(viewHolder)
    }

    /**
     * Refreshes the labels, the audience row, the strip visibility and the button alpha from the
     * current state. It must be called after any change to postId, request or attachedMedia.
     */
    private fun updateViews() {
        if (postId >= 0L) {
            binding.secondTextView.setText(AppStringIds.updatePost)
            binding.actionButton.setText(AppStringIds.updatePost)
        } else {
            binding.secondTextView.setText(AppStringIds.createPost)
            binding.actionButton.setText(AppStringIds.createPost)
        }

        // Any audience value other than FRIENDS or ME falls through to the Everyone label and
        // icon.
        if (request.audience == MainApiManager.Audience.FRIENDS.value) {
            binding.firstTextView.setText(AppStringIds.audienceFriends)
            binding.firstImageView.setImageResource(AppDrawableIds.audienceFriendsIcon)
        } else if (request.audience == MainApiManager.Audience.ME.value) {
            binding.firstTextView.setText(AppStringIds.audienceOnlyMe)
            binding.firstImageView.setImageResource(AppDrawableIds.audienceOnlyMeIcon)
        } else {
            binding.firstTextView.setText(AppStringIds.audienceEveryone)
            binding.firstImageView.setImageResource(AppDrawableIds.audienceEveryoneIcon)
        }

        // With no media, the third container is shown as the entry point for adding an image, and
        // the strip is hidden.
        if (attachedMedia.isEmpty()) {
            binding.thirdContainer.visibility = VISIBLE
            binding.recyclerView.visibility = GONE
        } else {
            binding.thirdContainer.visibility = GONE
            binding.recyclerView.visibility = VISIBLE
        }

        val title: String = binding.secondEditText.text.toString()
        val message: String = binding.firstEditText.text.toString()
        if (title.isBlank() && message.isBlank() && attachedMedia.isEmpty()) {
            binding.actionButton.alpha = 0.5f
        } else {
            binding.actionButton.alpha = 1f
        }
    }

    /**
     * The four fields are written and read in the same order, and these two sequences must stay
     * aligned for unparceling to work.
     */
    class SavedState : BaseSavedState {
        var postId: Long = -1L
        var requestJson: String? = null
        var mediaJson: String? = null
        var pendingMediaJson: String? = null

        constructor(superState: Parcelable?) : super(superState)

        constructor(source: Parcel) : super(source) {
            postId = source.readLong()
            requestJson = source.readString()
            mediaJson = source.readString()
            pendingMediaJson = source.readString()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeLong(postId)
            out.writeString(requestJson)
            out.writeString(mediaJson)
            out.writeString(pendingMediaJson)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The current edit text contents are copied into the request first, so the restored fields
     * show what was on screen.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)

        savedState.postId = postId

        request.title = binding.secondEditText.text.toString()
        request.message = binding.firstEditText.text.toString()

        val gson = Gson()

        savedState.requestJson = gson.toJson(request)
        savedState.mediaJson = gson.toJson(attachedMedia)
        savedState.pendingMediaJson = gson.toJson(pendingMedia)

        return savedState
    }

    /**
     * State that is not a SavedState goes straight to the superclass. A null JSON field leaves the
     * current value in place, and afterwards the edit texts, the adapter and the labels are
     * refreshed from the restored data.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        this.postId = state.postId

        val gson = Gson()

        state.requestJson?.let {
            request = gson.fromJson(it, PostApiDataRequest::class.java)
        }

        state.mediaJson?.let {
            attachedMedia = gson.fromJson(it, object : TypeToken<ArrayList<MediaApiData>>() {}.type)
        }

        state.pendingMediaJson?.let {
            pendingMedia = gson.fromJson(it, object : TypeToken<ArrayList<MediaApiData>>() {}.type)
        }

        binding.secondEditText.setText(request.title)
        binding.firstEditText.setText(request.message)
        adapter.notifyDataSetChanged()
        updateViews()
    }

    fun setEditPostScreenViewListener(l: EditPostScreenViewListener?) {
        this.listener = l
    }

    /**
     * A null argument resets the editor to a new, empty post. Otherwise the post's id, text,
     * audience and media are loaded, and null title or message become empty strings. In both cases
     * pendingMedia is cleared.
     */
    fun setPostData(data: PostApiData?) {
        if (data == null) {
            this.postId = -1L
            this.request = PostApiDataRequest("", "", 0L)

            this.attachedMedia.clear()
            this.pendingMedia.clear()
        } else {
            this.postId = data.id
            this.request = PostApiDataRequest(data.title ?: "", data.message ?: "", data.audience)

            this.attachedMedia = data.media ?: ArrayList()
            this.pendingMedia.clear()
        }

        adapter.notifyDataSetChanged()
        binding.secondEditText.setText(request.title)
        binding.firstEditText.setText(request.message)

        // Shows the post's own user when one is present, and otherwise the current account's user.
        // If neither exists, the name is blank.
        val userData = data?.user ?:(AccountState.currentUser()?.convertToNormalUserData())

        if (userData != null) {
            binding.thirdTextView.text = userData.fullNameText
        } else {
            binding.thirdTextView.text = ""
        }
        binding.photoView.setUserData(userData)

        updateViews()
    }

    /**
     * Appends the catch to any existing text. A title of "Morning" plus a catch named "Pike"
     * becomes "Morning | Pike", and the summary is added after a blank line. Both build on
     * request, not on the edit texts.
     */
    fun fillFromCatch(catchData: CatchItem) {
        if (request.title.length > 0) {
            request.title += " | " + catchData.name
        } else {
            request.title = catchData.name
        }

        if (request.message.length > 0) {
            request.message += " \n\n" + catchData.getDataSummary()
        } else {
            request.message = catchData.getDataSummary()
        }

        binding.secondEditText.setText(request.title)
        binding.firstEditText.setText(request.message)

        binding.firstEditText.text?.let {
            // Places the cursor at the end of the body so typing continues after the appended
            // summary.
            binding.firstEditText.setSelection(it.length)
        }

        GlobalScope.launch(Dispatchers.IO) {
            // Each photo is converted off the main thread and added on the main thread one at a
            // time. Photos for which no media can be created are skipped.
            catchData.photos.forEach { photo ->
                MediaApiData.createTemporaryMediaDataFromPhotoItem(photo)?.let { media ->
                    withContext(Dispatchers.Main) {
                        addMedia(media)
                    }
                }
            }
        }
    }

    /**
     * Inserting at size - 1 puts the item where the add slot was. With 2 items, the new one goes
     * to index 2 and the slot moves to 3.
     */
    fun addMedia(mediaData: MediaApiData) {
        attachedMedia.add(mediaData)
        adapter.notifyItemInserted(attachedMedia.size - 1)
        updateViews()
    }

    /**
     * The item count is attachedMedia.size + 1. The last position is always the add-image slot,
     * and it is bound with no media.
     */
    inner class PostMediaAdapter : RecyclerView.Adapter<PostMediaAdapter.MediaViewHolder>() {
        inner class MediaViewHolder(val binding: ThreeImageBinding) : RecyclerView.ViewHolder(binding.root) {
            var boundPosition = 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
            val binding = ThreeImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MediaViewHolder(binding)
        }

        /**
         * boundPosition is set before any asynchronous work, so a bitmap load that finishes late
         * can detect that the holder has since been reused.
         */
        fun bindHolder(holder: MediaViewHolder, position: Int) {
            holder.boundPosition = position
            val mediaData: MediaApiData? = if (attachedMedia.size > position) {
                attachedMedia[position]
            } else {
                null
            }
            if (mediaData != null) {
                // Clears any bitmap left over from the holder's previous use before the new one
                // loads.
                holder.binding.firstImage.setImageResource(0)
                holder.binding.thirdImage.visibility = VISIBLE
                // The third image acts as the remove control for this item.
                holder.binding.thirdImage.setOnClickListener {
                    moveToPending(mediaData)
                }
                holder.binding.secondImage.visibility = GONE
                GlobalScope.launch(Dispatchers.IO) {
                    val media = AppContainer.userRepository.loadMediaBitmap(mediaData, true, false)
                    // The bitmap is applied only if the holder is still bound to the same
                    // position, so a reused holder does not show another item's image.
                    if (position == holder.boundPosition) {
                        withContext(Dispatchers.Main) {
                            holder.binding.firstImage.setImageBitmap(media)
                        }
                    }
                }

                holder.binding.root.setOnClickListener {
                    // Items that already hold media ignore taps on the item itself
                }
            } else {
                // This is the add slot. The remove control is hidden but keeps its space, and
                // tapping the item opens the same image source popup as the third container.
                holder.binding.firstImage.setImageResource(0)
                holder.binding.thirdImage.visibility = INVISIBLE
                holder.binding.secondImage.visibility = VISIBLE
                holder.binding.root.setOnClickListener {
                    CatchAddImagePopup(this@EditPostScreenView.context).apply {
                        show(holder.binding.root)
                        setListener(ImageSourceListener(this@EditPostScreenView))
                    }
                }
            }

            replaceHolder(holder)
        }

        /**
         * Calls the base recycling hook, then stops tracking the holder.
         */
        fun releaseHolder(holder: MediaViewHolder) {
            super.onViewRecycled(holder)

            holders.remove(holder)
        }

        override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
            bindHolder(holder, position)
        }

        override fun onViewRecycled(holder: MediaViewHolder) {
            releaseHolder(holder)
        }

        override fun getItemCount(): Int {
            return attachedMedia.size + 1
        }
    }
}
