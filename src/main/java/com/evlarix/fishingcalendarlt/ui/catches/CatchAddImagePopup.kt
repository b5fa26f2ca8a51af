/*
 * Shows a small focusable popup with two rows, gallery on top and camera below, and tells an
 * optional listener which row was tapped. The constructor inflates the two-row layout, gives the
 * window its size, elevation and themed background, and wires each row to its callback followed by
 * dismiss. It then makes both rows equally wide once the layout has real sizes. With no listener
 * set through setListener, a tap only closes the popup.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.AppStringIds
import app.res.ColorRes
import app.res.DrawableRes
import app.ui.binding.TwoPanelBinding
import app.util.ResourceUtils
import app.ui.popup.AnchoredPopupWindow

class CatchAddImagePopup(context: Context) : AnchoredPopupWindow(context) {

    companion object {
        private val TAG: String = CatchAddImagePopup::class.java.simpleName
    }

    interface CatchAddImagePopupListener {
        fun onGalleryPicked()
        fun onCameraPicked()
    }

    private val binding = TwoPanelBinding.inflate(LayoutInflater.from(context))
    private var listener: CatchAddImagePopupListener? = null

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A focusable popup takes input focus, so key events such as Back go to it rather than to
        // the window below.
        isFocusable = true
        // Elevation is in pixels, so 16dp is converted for the current screen density.
        elevation = ResourceUtils.dpToPx(context, 16f)

        val backgroundColor: Int = ResourceUtils.resolveThemeAttribute(
            context,
            ColorRes.popupBackgroundColor,
        )

        val backgroundDrawable = ColorDrawable(
            backgroundColor,
        )

        setBackgroundDrawable(backgroundDrawable)

        val secondItem = binding.bottomItem

        secondItem.iconImage.setImageResource(DrawableRes.cameraIcon)
        secondItem.labelText.setText(AppStringIds.cameraLabel)

        secondItem.root.setOnClickListener {
            listener?.onCameraPicked()
            // The callback runs before dismiss, so the listener sees the tap while the popup is
            // still showing.
            dismiss()
        }

        val firstItem = binding.topItem

        firstItem.iconImage.setImageResource(DrawableRes.galleryIcon)
        firstItem.labelText.setText(AppStringIds.galleryLabel)

        firstItem.root.setOnClickListener {
            listener?.onGalleryPicked()
            dismiss()
        }

        // Apply same width to both rows after layout
        val root = binding.root
        // Row widths are only real after a layout pass. Before that they read 0, so matching is
        // delayed until the first layout change.
        if (root.isLaidOut && !root.isLayoutRequested) {
            matchItemWidths()
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    // The listener removes itself first because matchItemWidths requests a new
                    // layout. Kept attached, it would fire again on that layout and keep resizing.
                    v.removeOnLayoutChangeListener(this)
                    matchItemWidths()
                }
            })
        }
    }

    /** Sets both rows to the width of the wider one. */
    private fun matchItemWidths() {
        // For example, rows 180px and 240px wide both become 240px.
        val maxWidth = maxOf(binding.bottomItem.root.width, binding.topItem.root.width)
        binding.bottomItem.root.layoutParams.width = maxWidth
        binding.topItem.root.layoutParams.width = maxWidth
        // Changing layoutParams.width alone does not remeasure the view, so each row asks for a
        // new layout.
        binding.bottomItem.root.requestLayout()
        binding.topItem.root.requestLayout()
    }

    fun setListener(l: CatchAddImagePopupListener?) {
        listener = l
    }
}
