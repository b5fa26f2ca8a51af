/*
 * Shows an anchored popup offering everyone, friends or only me, and reports the tapped choice to
 * a SelectAudiencePopupListener before dismissing itself. Unlike the post actions popup, it never
 * hides any of its rows. With no listener set, a tap only closes the popup.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.ColorRes as ThemeAttrs
import app.ui.binding.LinearPanelBinding
import app.ui.popup.AnchoredPopupWindow
import app.util.ResourceUtils

class SelectAudiencePopup(private val context: Context) : AnchoredPopupWindow(context) {
    companion object {
        private val TAG = SelectAudiencePopup::class.java.simpleName
    }

    /**
     * Its root becomes the popup content in init, and the three rows wired there come from this
     * binding.
     */
    private var binding = LinearPanelBinding.inflate(LayoutInflater.from(context))

    private var listener: SelectAudiencePopupListener? = null

    interface SelectAudiencePopupListener {
        fun onEveryone()
        fun onOnlyMe()
        fun onFriends()
    }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        elevation = ResourceUtils.dpToPx(context, 16f)
        setBackgroundDrawable(ColorDrawable(
            ResourceUtils.resolveThemeAttribute(
                context,
                ThemeAttrs.popupBackground
            )
        ))
        // Rows map as firstRow to only me, secondRow to everyone and thirdRow to friends.
        binding.secondRow.setOnClickListener {
            onEveryoneClicked()
        }
        binding.thirdRow.setOnClickListener {
            onFriendsClicked()
        }
        binding.firstRow.setOnClickListener {
            onOnlyMeClicked()
        }
    }

    private fun onEveryoneClicked() {
        // The listener is called before dismiss, so it runs while the popup is still open.
        listener?.onEveryone()
        dismiss()
    }

    private fun onFriendsClicked() {
        listener?.onFriends()
        dismiss()
    }

    private fun onOnlyMeClicked() {
        listener?.onOnlyMe()
        dismiss()
    }

    fun setListener(listener: SelectAudiencePopupListener?) {
        this.listener = listener
    }
}
