/*
 * Shows one feed post as a list row and turns taps on it into like toggles, popups or calls on a
 * listener set by the owner of the row. setData stores the post and runs refresh, which binds the
 * user header, the media collage and, through bindPostContent, the texts, counts, like icon and
 * actions menu. bindPostContent is rerun after every change to the post, including the optimistic
 * like change and its rollback from a background coroutine. All of this reads the one stored
 * postData, so a later setData replaces what every handler acts on.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import account.AccountState
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import app.auth.AuthGate
import app.core.AppContainer
import app.res.ColorRes as AppAttrIds
import app.res.DrawableRes as AppDrawableIds
import app.res.AppStringIds
import app.ui.binding.FeedItemBinding
import dialogs.DialogHelper
import app.util.ResourceUtils
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData
import com.evlarix.fishingcalendarlt.ui.people.ShowUsersListPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sized to full width and content height for a LinearLayout parent; nothing is bound until setData
 * is called.
 */
class FeedPostListItemView(context: Context) : FrameLayout(context) {

    interface FeedPostListItemViewListener {
        fun onPostClicked(postApiData: PostApiData)
        fun onEditClicked(postApiData: PostApiData)

        fun onReportClicked(postApiData: PostApiData)
        fun onPostDeleted(postApiData: PostApiData)
        fun onUserClicked(id: Long)
        fun onMediaClicked(postApiData: PostApiData, mediaIndex: Int)

    }

    /**
     * Inflated with this view as parent and attached at once, so the layout's views exist before
     * init wires their click handlers.
     */
    private val binding = FeedItemBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: FeedPostListItemViewListener? = null
    private var postData: PostApiData? = null
    /**
     * Makes the footer visible during refresh; it changes only through setReported.
     */
    private var reported = false

    /**
     * Both tints are read from the theme once, at construction, so a theme change later does not
     * reach an existing row.
     */
    private val likedColor = ResourceUtils.resolveThemeAttribute(context, AppAttrIds.like_active_color)
    private val unlikedColor = ResourceUtils.resolveThemeAttribute(context, AppAttrIds.like_inactive_color)

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The icon and its label share one handler, so a tap on either flips the like state.
        binding.coverImage.setOnClickListener {
            toggleLike()
        }
        binding.titleText.setOnClickListener {
            toggleLike()
        }
        // The comment count text, avatar and nickname all open the post through the listener, and
        // do nothing while no post is set.
        binding.time.setOnClickListener {
            postData?.let { post -> listener?.onPostClicked(post) }
        }
        binding.avatar.setOnClickListener {
            postData?.let { post -> listener?.onPostClicked(post) }
        }
        binding.nickname.setOnClickListener {
            postData?.let { post -> listener?.onPostClicked(post) }
        }
        binding.subtitleText.setOnClickListener {
            // If no post is set, the popup gets a size of 1 and a post id of 0.
            val popup = ShowUsersListPopup(context, postData?.likes?.toInt() ?: 1)
            popup.loadPostLikeUsers(postData?.id ?: 0)
            popup.show(binding.subtitleText)
        }
        binding.mediaCollage.setMediaCollageViewListener(object : MediaCollageView.MediaCollageViewListener {
            override fun onMediaClick(mediaIndex: Int) {
                postData?.let { post -> listener?.onMediaClicked(post, mediaIndex) }
            }
        })
        binding.userTitle.setUserTitleViewListener(object : UserTitleView.UserTitleViewListener {

            override fun onUserClicked(id: Long) {
                listener?.onUserClicked(id)
            }

        })
    }

    /**
     * The post object is kept by reference, and toggleLike later changes its likes and liked
     * fields in place.
     */
    fun setData(postApiData: PostApiData) {
        this.postData = postApiData
        refresh()
    }

    fun setFeedPostListItemViewListener(listener: FeedPostListItemViewListener?) {
        this.listener = listener
    }

    /**
     * Only a real change triggers refresh, so repeating the same value costs no rebind.
     */
    fun setReported(reported: Boolean) {
        if (reported != this.reported) {
            this.reported = reported
            refresh()
        }
    }

    private fun refresh() {
        // Leaves the row untouched while no post has been set.
        val post = postData ?: return
        binding.userTitle.setUserData(post)
        binding.mediaCollage.setData(post)
        bindPostContent()
        if (reported) {
            binding.footerLayout.visibility = View.VISIBLE
        } else {
            binding.footerLayout.visibility = View.GONE
        }
    }

    private fun bindPostContent() {
        val post = postData ?: return
        binding.countText.text = post.title ?: ""
        binding.bodyText.text = post.message ?: ""

        // A blank or null title or message hides its view entirely rather than showing an empty
        // line.
        if (!post.title.isNullOrBlank()) {
            binding.countText.visibility = View.VISIBLE
        } else {
            binding.countText.visibility = View.GONE
        }
        if (!post.message.isNullOrBlank()) {
            binding.bodyText.visibility = View.VISIBLE
        } else {
            binding.bodyText.visibility = View.GONE
        }

        // With no likes, the line is INVISIBLE rather than GONE, so it keeps its space; with one,
        // the singular string is used; with 7, the count format receives 7.
        if (post.likes > 0) {
            binding.subtitleText.visibility = View.VISIBLE
            if(post.likes == 1L) {
                binding.subtitleText.text = context.getString(AppStringIds.feed_one_like)
            } else {
                binding.subtitleText.text = String.format(context.getString(AppStringIds.feed_likes_count), post.likes)
            }
        } else {
            binding.subtitleText.visibility = View.INVISIBLE
        }
        // The comment count follows the same rule as likes: hidden but space kept at 0, singular
        // text at 1, formatted number otherwise.
        if (post.comments > 0) {
            binding.time.visibility = View.VISIBLE
            if(post.comments == 1L) {
                binding.time.text = context.getString(AppStringIds.feed_one_comment)
            } else {
                binding.time.text = String.format(context.getString(AppStringIds.feed_comments_count), post.comments)
            }
        } else {
            binding.time.visibility = View.INVISIBLE
        }

        if(post.liked == true) {
            binding.coverImage.setImageResource(AppDrawableIds.filled_drop)
            binding.coverImage.setColorFilter(likedColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            binding.coverImage.setImageResource(AppDrawableIds.empty_drop)
            binding.coverImage.setColorFilter(unlikedColor, PorterDuff.Mode.SRC_ATOP);
        }

        // Shared by both the owner and the non-owner actions popup
        val popupListener = object : PostActionsPopup.PostActionsPopupListener {
            // The post captured here is the one bound when this listener was built; the listener
            // is rebuilt on every bind.
            override fun onDelete() {
                DialogHelper.showConfirm(
                    context,
                    context.getString(AppStringIds.feed_delete_post_title),
                    context.getString(AppStringIds.feed_delete_post_message),
                    context.getString(AppStringIds.feed_delete_confirm_title),
                    context.getString(AppStringIds.profile_seekbar_cancel),
                    confirmClickListener = {
                        MainScope().launch(Dispatchers.IO) {
                            val result = AppContainer.mainApiManager.deletePost(post)
                            if (result.isSuccess) {
                                withContext(Dispatchers.Main) {
                                    listener?.onPostDeleted(post)
                                }
                            }
                        }
                    },
                    cancelClickListener = {
                    }
                )

            }

            override fun onEdit() {
                listener?.onEditClicked(post)
            }

            // Reporting is passed on only after the login and subscription check returns true.
            override fun onReport() {
                if (AuthGate.checkLoginAndSubscription(
                        context,
                        AuthGate.PromptType.POST
                    )
                ) {
                    listener?.onReportClicked(post)
                }
            }
        }

        // A subscribed owner gets the owner menu and loses the like icon and label; everyone else
        // gets the other menu and a visible like control.
        if (post.isCurrentUserPostOwner() && PurchaseManager.INSTANCE.isSubscribed()) {
            binding.actionIcon.setOnClickListener {
                val popup = PostActionsPopup(context)
                popup.showOwnerActions()
                popup.setListener(popupListener)
                popup.show(binding.actionIcon)
            }
            binding.titleText.visibility = View.GONE
            binding.coverImage.visibility = View.GONE
        } else {
            binding.actionIcon.setOnClickListener {
                val popup = PostActionsPopup(context)
                popup.showOtherActions()
                popup.setListener(popupListener)
                popup.show(binding.actionIcon)
            }
            binding.titleText.visibility = View.VISIBLE
            binding.coverImage.visibility = View.VISIBLE
        }
    }

    /**
     * The like toggle does nothing unless the login and subscription check passes, and nothing if
     * no post is set.
     */
    private fun toggleLike() {
        if (AuthGate.checkLoginAndSubscription(context, AuthGate.PromptType.POST)) {
            val post = postData ?: return
            // The copy keeps the state from before the flip, and that state is what the server
            // call receives.
            val postCopyBefore = post.copy()
            // Optimistic UI update
            if (post.liked == true) {
                post.likes -= 1
                post.liked = false
            } else {
                post.likes += 1
                post.liked = true
            }
            bindPostContent()
            // The request runs on the IO dispatcher while the row already shows the new state; a
            // successful result changes nothing further.
            MainScope().launch(Dispatchers.IO) {
                val result = AppContainer.mainApiManager.toggleLike(postCopyBefore)
                if (!result.isSuccess) {
                    val currentData = postData
                    // The rollback applies only if the row still holds a post with the same id,
                    // since the view may have been given another post in the meantime.
                    if (currentData != null && currentData.id == post.id) {
                        // Undo the optimistic change unless the server answered 409
                        if(result.statusCode != 409) {
                            // This reverses the flip using the updated values: a post at 4 likes,
                            // not liked, became 5 and liked, and a failure other than 409 puts it
                            // back to 4 and not liked.
                            if (post.liked == true) {
                                currentData.likes = post.likes - 1
                                currentData.liked = false
                            } else {
                                currentData.likes = post.likes + 1
                                currentData.liked = true
                            }
                        }
                        // The row is rebound on the main thread after any failure for the same
                        // post, including a 409, which leaves the optimistic state in place.
                        withContext(Dispatchers.Main) {
                            bindPostContent()
                        }
                    }
                }
            }
        }
    }
}
