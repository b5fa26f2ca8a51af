/*
 * Shows a small anchored menu with edit, delete and report rows, and passes the tapped row to a
 * PostActionsPopupListener before closing. The caller chooses which rows appear by calling
 * showOwnerActions or showOtherActions before showing it. It registers a handler with setListener.
 * Without a listener, a tap only dismisses the popup.
 */
package com.evlarix.fishingcalendarlt.ui.feed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ColorRes as ThemeAttrs
import app.ui.binding.LayoutGroupBinding
import app.ui.popup.AnchoredPopupWindow
import app.util.ResourceUtils

class PostActionsPopup(private val context: Context) : AnchoredPopupWindow(context) {
    companion object {
        private val TAG = PostActionsPopup::class.java.simpleName
    }

    /**
     * Inflated once, and the init block makes its root the popup content, so the show methods and
     * click handlers all work on the same row views.
     */
    private var binding = LayoutGroupBinding.inflate(LayoutInflater.from(context))

    private var listener: PostActionsPopupListener? = null

    interface PostActionsPopupListener {
        fun onEdit()
        fun onDelete()
        fun onReport()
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
        // Rows map as secondLayout to delete, firstLayout to edit and thirdLayout to report, and
        // both show methods toggle these same views.
        binding.secondLayout.setOnClickListener {
            onDeleteClicked()
        }
        binding.firstLayout.setOnClickListener {
            onEditClicked()
        }
        binding.thirdLayout.setOnClickListener {
            onReportClicked()
        }
    }

    private fun onDeleteClicked() {
        // The listener runs before dismiss, so it is notified while the popup is still showing.
        listener?.onDelete()
        dismiss()
    }

    private fun onEditClicked() {
        listener?.onEdit()
        dismiss()
    }

    private fun onReportClicked() {
        listener?.onReport()
        dismiss()
    }

    /**
     * Owner mode shows the edit and delete rows and hides report; showOtherActions below is the
     * exact inverse.
     */
    fun showOwnerActions() {
        binding.secondLayout.visibility = View.VISIBLE
        binding.firstLayout.visibility = View.VISIBLE
        binding.thirdLayout.visibility = View.GONE
    }

    fun setListener(listener: PostActionsPopupListener?) {
        this.listener = listener
    }

    fun showOtherActions() {
        binding.secondLayout.visibility = View.GONE
        binding.firstLayout.visibility = View.GONE
        binding.thirdLayout.visibility = View.VISIBLE
    }
}
