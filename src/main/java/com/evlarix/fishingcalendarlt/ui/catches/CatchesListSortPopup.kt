/*
 * Shows a popup of five rows for choosing how the catches list is sorted (date, length or weight)
 * and whether it is shown as tiles or on a map. Each row's click handler writes the choice into
 * the AppPreferences.INSTANCE singleton, then calls refreshSelection to recolour every row from
 * those same preferences, and only then tells the optional listener through onSortChanged. The
 * popup keeps no selection state of its own, so preferences are read again on every refresh. At
 * construction the rows are also stretched to the widest row's width, either at once or after the
 * first layout pass.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import app.util.ResourceUtils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import com.evlarix.fishingcalendarlt.data.AppPreferences
import app.ui.binding.MultiItemBinding
import app.ui.popup.AnchoredPopupWindow
import app.res.AppStringIds
import app.res.ColorRes

/**
 * Row mapping: firstItem sorts by date, secondItem by length, fifthItem by weight, fourthItem
 * selects the tile list, and thirdItem selects the map.
 */
class CatchesListSortPopup(private val context: Context) :
    AnchoredPopupWindow(context) {
    private val binding: MultiItemBinding

    interface CatchesListSortPopupListener {
        fun onSortChanged()
    }

    private var listener: CatchesListSortPopupListener? = null

    init {
        this.binding = MultiItemBinding.inflate(LayoutInflater.from(context))
        contentView = this.binding.root
        // -2 is WRAP_CONTENT for both sizes, so the popup takes the size of its rows.
        width = -2
        height = -2
        isFocusable = true
        elevation = ResourceUtils.dpToPx(context, 16.0f)
        setBackgroundDrawable(
            ColorDrawable(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.popupBackgroundColor
                )
            )
        )
        // The date row's icon is INVISIBLE rather than GONE, so it keeps its space. Its X rotation
        // shows the date sort direction.
        binding.firstItem.iconView.visibility = View.INVISIBLE
        binding.firstItem.labelView.setText(AppStringIds.sortByDate)
        binding.firstItem.root.setOnClickListener { v: View? ->
            onDateSortClick(
                this@CatchesListSortPopup,
                v
            )
        }
        binding.secondItem.iconView.visibility = View.GONE
        binding.secondItem.labelView.setText(AppStringIds.sortByLength)
        binding.secondItem.root.setOnClickListener { v: View? ->
            onLengthSortClick(
                this@CatchesListSortPopup,
                v
            )
        }
        binding.fifthItem.iconView.visibility = View.GONE
        binding.fifthItem.labelView.setText(AppStringIds.sortByWeight)
        binding.fifthItem.root.setOnClickListener { v: View? ->
            onWeightSortClick(
                this@CatchesListSortPopup,
                v
            )
        }
        binding.fourthItem.iconView.visibility = View.GONE
        binding.fourthItem.labelView.setText(AppStringIds.showAsList)
        binding.fourthItem.root.setOnClickListener { v: View? ->
            onTileViewClick(
                this@CatchesListSortPopup,
                v
            )
        }
        binding.thirdItem.iconView.visibility = View.GONE
        binding.thirdItem.labelView.setText(AppStringIds.showOnMap)
        binding.thirdItem.root.setOnClickListener { v: View? ->
            onMapViewClick(
                this@CatchesListSortPopup,
                v
            )
        }
        // Sets the starting flip directly, without animation: false flips the icon 180 degrees
        // about X, and true leaves it upright. refreshSelection then animates to the same angle,
        // so nothing visibly moves when the popup opens.
        if (!AppPreferences.INSTANCE.getListSortOrder()) {
            this.binding.firstItem.iconView.setRotationX(180f)
        } else {
            this.binding.firstItem.iconView.setRotationX(0f)
        }
        // Colours the rows from the stored preferences before the popup is first shown.
        refreshSelection()

        // Gives every row the width of the widest one once the layout is known.
        val root = this.binding.root
        // If the root has not been laid out, or a new layout is pending, the rows' widths are not
        // final yet, so the else branch waits for the next layout.
        if (root.isLaidOut() && !root.isLayoutRequested()) {
            val maxW = maxOf(
                binding.firstItem.root.width,
                binding.secondItem.root.width,
                binding.fifthItem.root.width,
                binding.thirdItem.root.width,
                binding.fourthItem.root.width
            )
            // Setting layoutParams.width does not resize a row by itself. Each row also needs the
            // requestLayout call below to use the new fixed width.
            binding.firstItem.root.layoutParams.width = maxW
            binding.secondItem.root.layoutParams.width = maxW
            binding.fifthItem.root.layoutParams.width = maxW
            binding.thirdItem.root.layoutParams.width = maxW
            binding.fourthItem.root.layoutParams.width = maxW
            binding.firstItem.root.requestLayout()
            binding.secondItem.root.requestLayout()
            binding.fifthItem.root.requestLayout()
            binding.thirdItem.root.requestLayout()
            binding.fourthItem.root.requestLayout()
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself first so it runs only once. The requestLayout calls below
                    // cause another layout, which would otherwise call this again.
                    v.removeOnLayoutChangeListener(this)
                    // Example: rows measuring 180, 240, 200, 150 and 210 px all become 240 px
                    // wide, so their highlights and click areas line up.
                    val maxW = maxOf(
                        binding.firstItem.root.width,
                        binding.secondItem.root.width,
                        binding.fifthItem.root.width,
                        binding.thirdItem.root.width,
                        binding.fourthItem.root.width
                    )
                    binding.firstItem.root.layoutParams.width = maxW
                    binding.secondItem.root.layoutParams.width = maxW
                    binding.fifthItem.root.layoutParams.width = maxW
                    binding.thirdItem.root.layoutParams.width = maxW
                    binding.fourthItem.root.layoutParams.width = maxW
                    binding.firstItem.root.requestLayout()
                    binding.secondItem.root.requestLayout()
                    binding.fifthItem.root.requestLayout()
                    binding.thirdItem.root.requestLayout()
                    binding.fourthItem.root.requestLayout()
                }
            })
        }
    }

    /**
     * Null removes the listener. The click handlers check for null before notifying.
     */
    fun setListener(listener: CatchesListSortPopupListener?) {
        this.listener = listener
    }

    /**
     * Must be called after the preferences are written, because every colour comes from them. A
     * sort row is highlighted only when its sort type is active and the display is TILE, so in map
     * mode no sort row is highlighted even though the sort type is kept. The list row follows TILE
     * and the map row follows MAP, so in tile mode two rows are selected at once.
     */
    private fun refreshSelection() {
        val appPreferences = AppPreferences.INSTANCE
        if (appPreferences.getListSortType() == AppPreferences.ListSortType.DATE &&
            appPreferences.getListDisplayType() == AppPreferences.ListDisplayType.TILE
        ) {
            binding.firstItem.iconView.setColorFilter(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.selectedColor
                ), PorterDuff.Mode.SRC_ATOP
            )
            binding.firstItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.selectedColor
                )
            )
            // The icon shows only while date sort is active in tile mode.
            binding.firstItem.iconView.visibility = View.VISIBLE
        } else {
            binding.firstItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.defaultTextColor
                )
            )
            binding.firstItem.iconView.visibility = View.INVISIBLE
        }

        // The icons of the other rows are set GONE on every refresh, so only the date row ever
        // shows one.
        binding.secondItem.iconView.visibility = View.GONE
        if (appPreferences.getListSortType() == AppPreferences.ListSortType.LENGTH &&
            appPreferences.getListDisplayType() == AppPreferences.ListDisplayType.TILE
        ) {
            binding.secondItem.iconView.setColorFilter(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.selectedColor
                ), PorterDuff.Mode.SRC_ATOP
            )
            binding.secondItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.selectedColor
                )
            )
        } else {
            binding.secondItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.defaultTextColor
                )
            )
        }

        binding.fifthItem.iconView.visibility = View.GONE
        if (appPreferences.getListSortType() == AppPreferences.ListSortType.WEIGHT &&
            appPreferences.getListDisplayType() == AppPreferences.ListDisplayType.TILE
        ) {
            binding.fifthItem.iconView.setColorFilter(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.selectedColor
                ), PorterDuff.Mode.SRC_ATOP
            )
            binding.fifthItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.selectedColor
                )
            )
        } else {
            binding.fifthItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.defaultTextColor
                )
            )
        }

        binding.fourthItem.iconView.visibility = View.GONE
        if (appPreferences.getListDisplayType() == AppPreferences.ListDisplayType.TILE) {
            binding.fourthItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.selectedColor
                )
            )
        } else {
            binding.fourthItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.defaultTextColor
                )
            )
        }

        binding.thirdItem.iconView.visibility = View.GONE
        if (appPreferences.getListDisplayType() == AppPreferences.ListDisplayType.MAP) {
            binding.thirdItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.selectedColor
                )
            )
        } else {
            binding.thirdItem.labelView.setTextColor(
                ResourceUtils.resolveThemeAttribute(
                    context,
                    ColorRes.defaultTextColor
                )
            )
        }

        // Animated here so the icon visibly turns when a repeated date click reverses the order.
        // False means 180 degrees.
        if (!appPreferences.getListSortOrder()) {
            binding.firstItem.iconView.animate().rotationX(180f).start()
        } else {
            binding.firstItem.iconView.animate().rotationX(0f).start()
        }
    }

    companion object {
        private val TAG: String = CatchesListSortPopup::class.java.getSimpleName()
        /**
         * Clicking date while it is already the sort type reverses the order instead of selecting
         * it again. Example: DATE with order true becomes DATE with order false, and
         * refreshSelection turns the icon to 180 degrees. Switching from another sort type keeps
         * the stored order.
         */
        private fun onDateSortClick(popup: CatchesListSortPopup, v: View?) {
            val prefs = AppPreferences.INSTANCE
            if (prefs.getListSortType() == AppPreferences.ListSortType.DATE) {
                prefs.setListSortOrder(!prefs.getListSortOrder())
            } else {
                prefs.setListSortType(AppPreferences.ListSortType.DATE)
            }
            // Every sort choice also forces tile display, so picking a sort from the map view
            // switches back to the list.
            prefs.setListDisplayType(AppPreferences.ListDisplayType.TILE)
            popup.refreshSelection()
            // The listener is told after the preferences and colours are updated, so it can read
            // the new values. It is notified on every click, even when nothing changed.
            if (popup.listener != null) {
                popup.listener!!.onSortChanged()
            }
        }

        /**
         * Unlike date, length and weight have no order toggle. Clicking the same row again leaves
         * the preferences as they were.
         */
        private fun onLengthSortClick(popup: CatchesListSortPopup, v: View?) {
            val prefs = AppPreferences.INSTANCE
            prefs.setListSortType(AppPreferences.ListSortType.LENGTH)
            prefs.setListDisplayType(AppPreferences.ListDisplayType.TILE)
            popup.refreshSelection()

            if (popup.listener != null) {
                popup.listener!!.onSortChanged()
            }
        }

        private fun onWeightSortClick(popup: CatchesListSortPopup, v: View?) {
            val prefs = AppPreferences.INSTANCE
            prefs.setListSortType(AppPreferences.ListSortType.WEIGHT)
            prefs.setListDisplayType(AppPreferences.ListDisplayType.TILE)
            popup.refreshSelection()

            if (popup.listener != null) {
                popup.listener!!.onSortChanged()
            }
        }

        /**
         * Changes only the display type. The sort type stays, so its sort row is highlighted
         * again.
         */
        private fun onTileViewClick(popup: CatchesListSortPopup, v: View?) {
            AppPreferences.INSTANCE.setListDisplayType(AppPreferences.ListDisplayType.TILE)
            popup.refreshSelection()

            if (popup.listener != null) {
                popup.listener!!.onSortChanged()
            }
        }

        /**
         * In MAP mode refreshSelection highlights only the map row. The sort type stays stored for
         * when tiles are shown again.
         */
        private fun onMapViewClick(popup: CatchesListSortPopup, v: View?) {
            AppPreferences.INSTANCE.setListDisplayType(AppPreferences.ListDisplayType.MAP)
            popup.refreshSelection()

            if (popup.listener != null) {
                popup.listener!!.onSortChanged()
            }
        }
    }
}
