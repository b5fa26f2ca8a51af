/*
 * Shows a post's author header: the author's name, the post date with time, and an avatar.
 * setUserData fills the views, keeps the post and attaches the click handlers. All three tappable
 * views report the same author id to the UserTitleViewListener.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.ui.binding.UserProfileBinding4
import app.util.formatDateWithTime
import app.util.parseIsoDate
import com.evlarix.fishingcalendarlt.data.server.models.PostApiData

class UserTitleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface UserTitleViewListener {
        fun onUserClicked(userId: Long)
    }

    /**
     * Inflated with attach set to true, so the layout's views become children of this FrameLayout.
     */
    private val binding: UserProfileBinding4 = UserProfileBinding4.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    private var postData: PostApiData? = null
    private var listener: UserTitleViewListener? = null

    init {
        // Sets full-width, wrap-height LinearLayout params at construction.
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun onAvatarClicked() {
        val listener = this.listener
        if (listener != null) {
            // Sends -1 when no post or user has been stored.
            listener.onUserClicked(postData?.user?.let { postData?.user?.id } ?: -1L)
        }
    }

    private fun onNameClicked() {
        val listener = this.listener
        if (listener != null) {
            listener.onUserClicked(postData?.user?.let { postData?.user?.id } ?: -1L)
        }
    }

    private fun onDateClicked() {
        val listener = this.listener
        if (listener != null) {
            listener.onUserClicked(postData?.user?.let { postData?.user?.id } ?: -1L)
        }
    }

    fun setUserData(postApiData: PostApiData) {
        postData = postApiData
        binding.subtitleView.text = postApiData.user.fullNameText
        // titleView shows the ISO date string, parsed and then formatted with its time, while
        // subtitleView holds the author's name.
        binding.titleView.text = postApiData.date.parseIsoDate().formatDateWithTime()
        binding.photoView.setUserData(postApiData.user)
        // Click handlers are attached only here, so taps do nothing before the first setUserData,
        // and are also ignored while no listener is set.
        binding.photoView.setOnClickListener {
            onAvatarClicked()
        }
        binding.subtitleView.setOnClickListener {
            onNameClicked()
        }
        binding.titleView.setOnClickListener {
            onDateClicked()
        }
    }

    fun setUserTitleViewListener(listener: UserTitleViewListener?) {
        this.listener = listener
    }
}
