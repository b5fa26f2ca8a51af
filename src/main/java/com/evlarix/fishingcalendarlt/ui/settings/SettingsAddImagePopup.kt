/*
 * A popup with three rows, for choose, remove and take photo, each of which calls the matching
 * listener method and then dismisses the popup. All setup happens in init: the inflated layout
 * becomes the content view, the size wraps its content, the elevation is 16 dp and the background
 * colour is resolved from the theme. Only the choose row gets the tint colour, on both its icon
 * and its label. Rows whose content differs in width are widened to one shared width after the
 * first layout.
 */
package com.evlarix.fishingcalendarlt.ui.settings

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import app.res.AppStringIds
import app.res.ColorRes
import app.res.DrawableRes
import app.ui.binding.ThreeSectionBinding
import app.ui.popup.AnchoredPopupWindow
import app.util.ResourceUtils

class SettingsAddImagePopup(private val context: Context): AnchoredPopupWindow(context) {

    companion object {
        private val tag = SettingsAddImagePopup::class.java.simpleName
    }

    interface SettingsAddImagePopupListener {
        fun onTakePhoto()
        fun onRemove()
        fun onChoose()
    }

    /**
     * The binding is assigned in init before any part of the setup uses it.
     */
    private var binding: ThreeSectionBinding

    var listener: SettingsAddImagePopupListener? = null

    init {
        binding = ThreeSectionBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        isFocusable = true

        elevation = ResourceUtils.dpToPx(context, 16f)

        // The colour comes from a theme attribute, so the background follows the current theme.
        setBackgroundDrawable(
            ColorDrawable(ResourceUtils.resolveThemeAttribute(context, ColorRes.popupBackground))
        )

        binding.thirdSection.iconView.setImageResource(DrawableRes.takePhotoIcon)
        binding.thirdSection.labelView.setText(AppStringIds.takePhoto)
        binding.thirdSection.root.setOnClickListener {
            listener?.onTakePhoto()
            // The listener runs before the popup closes; with no listener set, a tap only closes
            // the popup.
            dismiss()
        }

        binding.secondSection.iconView.setImageResource(DrawableRes.removeIcon)
        binding.secondSection.labelView.setText(AppStringIds.remove)
        binding.secondSection.root.setOnClickListener {
            listener?.onRemove()
            dismiss()
        }

        binding.firstSection.iconView.setImageResource(DrawableRes.chooseIcon)
        binding.firstSection.iconView.setColorFilter(
            ResourceUtils.resolveThemeAttribute(context, ColorRes.chooseTint)
        )
        binding.firstSection.labelView.setText(AppStringIds.choose)
        binding.firstSection.labelView.setTextColor(
            ResourceUtils.resolveThemeAttribute(context, ColorRes.chooseTint)
        )
        binding.firstSection.root.setOnClickListener {
            listener?.onChoose()
            dismiss()
        }

        // Sync width once measured
        binding.root.doOnLayout {
            // After the first layout, all three rows take the largest width of the three sections
            // so their edges line up. For example, widths of 180, 200 and 240 px give all
            // three rows 240 px.
            val w = maxOf(
                binding.thirdSection.root.width,
                binding.secondSection.root.width,
                binding.firstSection.root.width
            )
            // Setting layoutParams.width alone does not resize a row; the requestLayout calls
            // below make each row measure again at the shared width.
            binding.thirdSection.root.layoutParams.width  = w
            binding.secondSection.root.layoutParams.width = w
            binding.firstSection.root.layoutParams.width  = w
            binding.thirdSection.root.requestLayout()
            binding.secondSection.root.requestLayout()
            binding.firstSection.root.requestLayout()
        }
    }

}
