/*
 * Shows a focusable popup with two rows and reports which row was tapped through
 * EditCommentPopupListener: the right row maps to onDelete and the left row to onEdit. Each tap
 * closes the popup before the listener is told.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.res.ColorRes
import app.ui.binding.InfoRowBinding
import app.ui.popup.AnchoredPopupWindow
import app.util.ResourceUtils

class EditCommentPopup(private val context: Context): AnchoredPopupWindow(context) {
    companion object {
        private val TAG = EditCommentPopup::class.java.simpleName
    }

    interface EditCommentPopupListener {
        fun onEdit()
        fun onDelete()
    }
    /**
     * Inflated with no parent so that its root can become this popup's content view in init.
     */
    private var binding = InfoRowBinding.inflate(LayoutInflater.from(context))
    private var listener: EditCommentPopupListener? = null

    init {
        contentView = binding.root

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        elevation = ResourceUtils.dpToPx(context, 16f)
        setBackgroundDrawable(ColorDrawable(ResourceUtils.resolveThemeAttribute(context, ColorRes.popupBackground)))

        // With no listener set, a tap only dismisses the popup.
        binding.rightRow.setOnClickListener {
            dismiss()
            listener?.onDelete()
        }
        binding.leftRow.setOnClickListener {
            dismiss()
            listener?.onEdit()
        }
    }

    /**
     * Passing null detaches the current listener, so later taps just close the popup.
     */
    fun setListener(listener: EditCommentPopupListener?) {
        this.listener = listener
    }
}
