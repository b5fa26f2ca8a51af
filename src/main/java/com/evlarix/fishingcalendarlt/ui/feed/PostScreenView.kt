/*
 * Shows one post as a header row followed by its comments in a RecyclerView, with a text input for
 * writing a new comment or editing an existing one. Data comes in through bindPost, which uses a
 * post already in hand, or loadPostById, which fetches the post first; both then fetch the
 * comments on an IO coroutine and apply them on the main thread. Adapter position 0 is the post
 * header and position i + 1 shows comments[i], so comment notifications and scrolls add one to the
 * list index. While editingComment is set, the submit button updates that comment instead of
 * posting a new one, and commentSubmitting blocks repeat submits while a request is running.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthGate
import app.core.AppContainer
import app.ui.binding.FeedPostBinding
import app.ui.binding.SearchScreenBinding
import app.ui.binding.UserProfileBinding
import app.res.AppStringIds
import app.util.formatRelativeTime
import app.util.parseIsoDate
import app.util.KeyboardUtils
import com.evlarix.fishingcalendarlt.data.server.models.CommentApiData
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Post view with comments composer.
 */
class PostScreenView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object

    /**
     * Clicks forwarded to the host are dropped while no listener is set.
     */
    private var listener: PostScreenViewListener? = null
    private val binding: SearchScreenBinding = SearchScreenBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * When false, the header shows only the like and comment counts, and the author, media, title
     * and message are hidden.
     */
    private var showFullHeader = false
    /**
     * Read by the header row; replaced by loadPost or bindPost, and its comments count is
     * overwritten by setCommentsNumber.
     */
    var postData: PostApiData? = null
        private set
    /**
     * Non-null while the input holds an existing comment being edited; it decides which request
     * submitComment sends and whether the cancel icon is visible.
     */
    private var editingComment: CommentApiData? = null
    /**
     * Set before the request coroutine starts and cleared at its end, whether or not the result
     * reports success.
     */
    private var commentSubmitting = false
    /**
     * -1 means no post. loadPost does nothing for values of 0 or less, and new comments are sent
     * only when it is 0 or more.
     */
    private var postId: Long = -1L
    /**
     * Id of a comment to scroll to and highlight once after the comments load; -1 means none. It
     * is cleared after the matching row has been bound once.
     */
    private var firstLoadToCommentId: Long = -1L
    /**
     * Backing list for the adapter; the entry at index i is drawn at adapter position i + 1.
     */
    private val comments = ArrayList<CommentApiData>()
    private val adapter = CommentAdapter()

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // rightIcon asks the host to add a comment, closeIcon submits the input, and leftIcon
        // cancels an edit.
        binding.rightIcon.setOnClickListener { onAddCommentButtonClick() }
        binding.closeIcon.setOnClickListener { onSubmitButtonClick() }
        binding.leftIcon.setOnClickListener { onCancelEditButtonClick() }
        binding.resultsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.resultsList.adapter = adapter
        // No comment is being edited at construction, so this hides the cancel icon.
        updateCancelEditVisibility()
    }

    interface PostScreenViewListener {
        fun onUserClick(userId: Long)
        fun onImageClick(imageIndex: Int)
        fun onAddCommentClick()
    }

    fun setPostScreenViewListener(l: PostScreenViewListener?) {
        listener = l
    }

    private fun onAddCommentButtonClick() {
        listener?.onAddCommentClick()
    }

    private fun onSubmitButtonClick() {
        // Submission goes ahead only when the gate check with PromptType.POST returns true.
        if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.POST)) {
            submitComment()
        }
    }

    private fun onCancelEditButtonClick() {
        resetEditor()
    }

    /**
     * Ignores blank text and calls made while a request is still running. The network call runs on
     * IO and the UI updates switch to Main. The input is cleared only after a success, so after a
     * failure the typed text stays in the box.
     */
    private fun submitComment() {
        if (commentSubmitting) return
        val text = binding.searchInput.text.toString()
        if (text.isBlank()) return
        commentSubmitting = true
        MainScope().launch(Dispatchers.IO) {
            if (editingComment == null) {
                // With no post (-1), nothing is sent, but the submitting flag is still cleared
                // below.
                if (postId >= 0) {
                    val addResult = AppContainer.mainApiManager.postComment(postId, text)
                    if (addResult.isSuccess) {
                        val response = addResult.data
                        if (response != null) {
                            withContext(Dispatchers.Main) {
                                addCommentToList(response)
                                resetEditor()
                                KeyboardUtils.hideKeyboard(this@PostScreenView)
                                // Deferred with post so the scroll runs after the RecyclerView has
                                // handled the insertion.
                                post { scrollToBottom() }
                            }
                        }
                    }
                }
            } else {
                // Copied into a local val so the null check can smart-cast, because the field is a
                // mutable var that resetEditor sets back to null.
                val typedComment = editingComment
                if (typedComment != null) {
                    val editResult = AppContainer.mainApiManager.updateComment(typedComment.postId, typedComment.id, text)
                    if (editResult.isSuccess) {
                        // The local object's text is changed in place, so its list entry shows the
                        // new text when its row is rebound.
                        typedComment.comment = text
                        withContext(Dispatchers.Main) {
                            notifyCommentChanged(typedComment)
                            resetEditor()
                            KeyboardUtils.hideKeyboard(this@PostScreenView)
                            post { scrollToComment(typedComment) }
                        }
                    }
                }
            }
            commentSubmitting = false
        }
    }

    private fun addCommentToList(comment: CommentApiData) {
        // After the add, comments.size equals the new row's adapter position: with 3 comments, the
        // new one is at index 3 and adapter position 4. The header count is then refreshed.
        comments.add(comment); adapter.notifyItemInserted(comments.size); setCommentsNumber(comments.size)
    }

    /**
     * Leaves editing mode: clears the comment reference and the input, hides the cancel icon, and
     * hides the keyboard on the next frame.
     */
    private fun resetEditor() {
        editingComment = null
        binding.searchInput.setText("")
        updateCancelEditVisibility()
        post { KeyboardUtils.hideKeyboard(this) }
    }

    /**
     * The last adapter position is comments.size, because the header takes position 0.
     */
    private fun scrollToBottom() { scrollToPosition(comments.size) }

    private fun notifyCommentChanged(comment: CommentApiData) {
        // Finds the comment by id and refreshes its row at index + 1; does nothing if the id is
        // not in the list.
        val index = comments.indexOfFirst { it.id == comment.id }; if (index >= 0) { val data = index + 1; adapter.notifyItemChanged(data) }
    }

    private fun scrollToComment(comment: CommentApiData) {
        // If the id is not found, indexOfFirst gives -1, and the list scrolls to position 0, which
        // is the header.
        val idx = comments.indexOfFirst { it.id == comment.id }; scrollToPosition(idx + 1)
    }
    private fun scrollToPosition(position: Int) { binding.resultsList.scrollToPosition(position) }

    private fun updateCancelEditVisibility() {
        if (editingComment != null) binding.leftIcon.visibility = View.VISIBLE else binding.leftIcon.visibility = View.GONE
    }

    fun loadPostById(postId: Long, firstLoadToCommentId: Long, showFullHeader: Boolean) {
        // Stores the header mode, target post and highlight target before loadPost reads them.
        this.showFullHeader = showFullHeader; this.postId = postId; this.firstLoadToCommentId = firstLoadToCommentId; loadPost()
    }

    private fun loadPost() {
        if (postId <= 0L) return
        MainScope().launch(Dispatchers.IO) {
            val postResult = AppContainer.mainApiManager.fetchPost(postId)
            // On failure or null data, the previous postData stays; the comments are still fetched
            // afterwards.
            if (postResult.isSuccess) { postResult.data?.let { postData = it } }
            withContext(Dispatchers.Main) {
                adapter.notifyDataSetChanged()
            }
            // Runs after the header refresh and starts its own coroutine for the comments.
            loadComments()
        }
    }

    /**
     * Uses the given post without fetching it; a null post sets postId to -1 before the comments
     * are requested.
     */
    fun bindPost(postData: PostApiData?, firstLoadToCommentId: Long, showFullHeader: Boolean) {
        this.showFullHeader = showFullHeader
        this.postData = postData
        postId = postData?.id ?: -1L
        this.firstLoadToCommentId = firstLoadToCommentId
        adapter.notifyDataSetChanged()
        loadComments()
    }

    private fun loadComments() {
        MainScope().launch(Dispatchers.IO) {
            val commentsResult = AppContainer.mainApiManager.fetchComments(postId)
            if (commentsResult.isSuccess) {
                val response = commentsResult.data
                if (response != null) {
                    withContext(Dispatchers.Main) {
                        val list = response.comments
                        // The count is set before the rows so the header matches the number of
                        // comments returned.
                        setCommentsNumber(list.size); setCommentsData(list)
                    }
                }
            }
        }
    }

    private fun setCommentsData(data: List<CommentApiData>) {
        // Removes the old comment rows at positions 1..oldSize and inserts the new ones from
        // position 1, leaving the header row untouched.
        val oldSize = comments.size; comments.clear(); adapter.notifyItemRangeRemoved(1, oldSize)
        comments.addAll(data); adapter.notifyItemRangeInserted(1, data.size)
        if (firstLoadToCommentId >= 0) {
            // If the target id is not in the list, index + 1 is 0 and the list scrolls to the
            // header. The highlight itself happens when the row is bound.
            val index = comments.indexOfFirst { it.id == firstLoadToCommentId }
            binding.resultsList.smoothScrollToPosition(index + 1)
        }
    }

    private fun setCommentsNumber(number: Int) {
        // Skips the header refresh when the stored count already matches. With a null post, the
        // safe call writes nothing, but the header is still refreshed.
        if (postData != null && postData?.comments == number.toLong()) return
        postData?.comments = number.toLong(); adapter.notifyItemChanged(0)
    }

    private fun setEditingComment(comment: CommentApiData) {
        editingComment = comment
        binding.searchInput.setText(comment.comment)
        // Puts the cursor at the end of the loaded text, then opens the keyboard 100 ms later.
        binding.searchInput.setSelection(binding.searchInput.text?.length ?: 0)
        postDelayed({ KeyboardUtils.showKeyboard(binding.searchInput) }, 100)
        updateCancelEditVisibility()
    }

    private fun removeCommentFromList(comment: CommentApiData) {
        val index = comments.indexOfFirst { it.id == comment.id }
        if (index >= 0) {
            comments.removeAt(index); adapter.notifyItemRemoved(index + 1)
        }
        // The count is refreshed even when the comment was not found in the list.
        setCommentsNumber(comments.size)
    }
    inner class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type 0 is the post header at position 0; every other position is a comment row.
         */
        override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1
        override fun getItemCount(): Int = comments.size + 1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                val postCardBinding = FeedPostBinding.inflate(inflater, parent, false)
                HeaderViewHolder(postCardBinding)
            } else {
                val userProfileBinding = UserProfileBinding.inflate(inflater, parent, false)
                CommentViewHolder(userProfileBinding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HeaderViewHolder) {
                holder.bindHeader()
            } else if (holder is CommentViewHolder) {
                // Subtracts one to skip the header when reading the backing list.
                val comment = comments[position - 1]
                holder.bind(comment)
                // The highlight is applied once and the target is then cleared, so the row does
                // not flash again when it is rebound while scrolling.
                if (firstLoadToCommentId >= 0 && firstLoadToCommentId == comment.id) {
                    holder.fadeOut()
                    firstLoadToCommentId = -1
                }
            }
        }

        inner class HeaderViewHolder(private val binding: FeedPostBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindHeader() {
                val context = this@PostScreenView.context
                // The media click listener is set before the null check below, so it is attached
                // even when postData is null.
                binding.mediaCollageView.setMediaCollageViewListener(object : MediaCollageView.MediaCollageViewListener {
                    override fun onMediaClick(position: Int) {
                        listener?.onImageClick(position)
                    }
                })
                // With no post, the counts and other fields keep whatever this holder showed last.
                val data = postData ?: return

                // Zero likes hides the line but keeps its space (INVISIBLE); one uses the singular
                // string; otherwise the count goes into the format, for example 5 into
                // likesFormat.
                if (data.likes > 0) {
                    binding.subtitleView.visibility = View.VISIBLE
                    if (data.likes == 1L) {
                        binding.subtitleView.text = context.getString(AppStringIds.oneLike)
                    } else {
                        binding.subtitleView.text = String.format(context.getString(AppStringIds.likesFormat), data.likes)
                    }
                } else {
                    binding.subtitleView.visibility = View.INVISIBLE
                }

                if (data.comments > 0) {
                    binding.titleView.visibility = View.VISIBLE
                    if (data.comments == 1L) {
                        binding.titleView.text = context.getString(AppStringIds.oneComment)
                    } else {
                        binding.titleView.text = String.format(context.getString(AppStringIds.commentsFormat), data.comments)
                    }
                } else {
                    binding.titleView.visibility = View.INVISIBLE
                }

                // Title and message rows are first shown, then hidden again below when their text
                // is null or blank.
                if (showFullHeader) {
                    binding.userTitleView.visibility = View.VISIBLE
                    binding.mediaCollageView.visibility = View.VISIBLE
                    binding.actionView.visibility = View.VISIBLE
                    binding.timeView.visibility = View.VISIBLE

                    binding.actionView.text = data.title ?: ""
                    binding.timeView.text = data.message ?: ""

                    if (!data.title.isNullOrBlank()) {
                        binding.actionView.visibility = View.VISIBLE
                    } else {
                        binding.actionView.visibility = View.GONE
                    }

                    if (!data.message.isNullOrBlank()) {
                        binding.timeView.visibility = View.VISIBLE
                    } else {
                        binding.timeView.visibility = View.GONE
                    }

                    binding.userTitleView.setUserData(data)
                    binding.mediaCollageView.setData(data)
                } else {
                    binding.userTitleView.visibility = View.GONE
                    binding.mediaCollageView.visibility = View.GONE
                    binding.actionView.visibility = View.GONE
                    binding.timeView.visibility = View.GONE
                }

                binding.userTitleView.setUserTitleViewListener(object : UserTitleView.UserTitleViewListener {
                    override fun onUserClicked(userId: Long) {
                        listener?.onUserClick(userId)
                    }
                })
            }
        }
        inner class CommentViewHolder(private val binding: UserProfileBinding) : RecyclerView.ViewHolder(binding.root) {
            private var userId: Long = 0
            fun bind(data: CommentApiData) {
                binding.phoneText.text = data.user.fullNameText
                binding.nameText.text = data.comment
                binding.emailText.text = data.date.parseIsoDate().formatRelativeTime(context)
                // The edit icon and its handler are set only when isCurrentUserPostOwner returns
                // true. The handler is cleared otherwise, so a recycled row does not keep a
                // previous comment's action.
                if (data.isCurrentUserPostOwner()) {
                    binding.editIcon.visibility = View.VISIBLE
                    binding.editIcon.setOnClickListener { onEditClick(data) }
                } else {
                    binding.editIcon.visibility = View.GONE
                    binding.editIcon.setOnClickListener(null)
                }
                userId = data.user.id
                binding.photoView.setUserData(data.user)
                binding.photoView.setOnClickListener { onUserClick(data.user) }
                // Cancels any fade still running from this holder's previous binding.
                binding.footerDivider.animate().cancel()
            }
            /**
             * Clicks on deleted users are ignored.
             */
            private fun onUserClick(user: UserApiData) { if (!user.isUserDeleted) { listener?.onUserClick(user.id) } }
            /**
             * Shows the divider at full opacity, then fades it out over 200 ms after a 3-second
             * delay.
             */
            fun fadeOut() {
                binding.footerDivider.alpha = 1f
                binding.footerDivider.animate().alpha(0f).setDuration(200).setStartDelay(3000).start()
            }
            private fun onEditClick(data: CommentApiData) {
                val popup = EditCommentPopup(context)
                popup.show(binding.editIcon)
                popup.setListener(object : EditCommentPopup.EditCommentPopupListener {
                    override fun onEdit() { setEditingComment(data) }
                    // The delete request runs on IO, and the row is removed on Main only after the
                    // result reports success.
                    override fun onDelete() {
                        MainScope().launch(Dispatchers.IO) {
                            val deleteResult = AppContainer.mainApiManager.deleteComment(data.postId, data.id)
                            if (deleteResult.isSuccess) {
                                withContext(Dispatchers.Main) {
                                    removeCommentFromList(data)
                                }
                            }
                        }
                    }
                })
            }
        }
    }
}
