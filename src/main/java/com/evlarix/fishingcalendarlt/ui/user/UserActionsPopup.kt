/*
 * Shows a wrap-content popup whose single content view calls the optional listener when tapped and
 * then dismisses the popup. The listener can be set or cleared through setListener at any time
 * before the tap.
 */
package com.evlarix.fishingcalendarlt.ui.user

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.ColorRes
import app.ui.binding.LinearLayoutBinding
import app.ui.popup.AnchoredPopupWindow
import app.util.ResourceUtils

class UserActionsPopup(private val context: Context) : AnchoredPopupWindow(context) {
    private var binding = LinearLayoutBinding.inflate(LayoutInflater.from(context))
    private var listener: UserActionsPopupListener? = null

    interface UserActionsPopupListener {
        fun onClick()
    }

    fun setListener(listener: UserActionsPopupListener?) {
        this.listener = listener
    }

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        elevation = ResourceUtils.dpToPx(context, 16f)
        // The background color is resolved from the theme's popupBackground attribute once, at
        // construction.
        setBackgroundDrawable(ColorDrawable(ResourceUtils.resolveThemeAttribute(context, ColorRes.popupBackground)))

        binding.content.setOnClickListener {
            // The listener runs before dismiss. With a null listener, a tap only dismisses the
            // popup.
            listener?.onClick()
            dismiss()
        }
    }

    companion object {
        private val TAG: String = UserActionsPopup::class.java.simpleName
    }
}
