/*
 * Holds two faces in one panel: the location list with its bottom buttons, and LocationEditorView
 * with a back arrow. The companion helpers switch between these groups and run the slide-and-fade;
 * both the panel and the editor's LocationSelectionListener use them. A row tap writes the choice
 * to LocationRepository and tells the listener. The list changes only through setData, and refresh
 * rebinds it.
 */
package com.evlarix.fishingcalendarlt.ui.location

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.AppStringIds
import app.ui.binding.LocationEditorBinding
import app.util.KeyboardUtils
import app.util.ResourceUtils
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import dialogs.DialogHelper

/**
 * Drop-down panel over the calendar: the current location and the saved locations, to select,
 * edit or delete, and an add button that opens the embedded LocationEditorView.
 */
class LocationSelectionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * onLocationSaved gets a location to store as new, onLocationSelected a stored location that
     * was picked or edited, onLocationCleared follows picking the current location.
     */
    interface LocationSelectionViewListener {
        fun onLocationSaved(location: LocationItem)
        fun onLocationDeleted(id: Long)
        fun onLocationCleared()
        fun onLocationSelected(location: LocationItem)
    }

    /**
     * Inflated straight into this frame, so the layout's views become children of the panel.
     */
    private val binding = LocationEditorBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: LocationSelectionViewListener? = null
    private var locations: List<LocationItem> = emptyList()
    /**
     * Declared before init, so the adapter exists when init hands it to the RecyclerView.
     */
    private val adapter = LocationsAdapter()

    init {
        // The panel starts hidden, and toggle shows it.
        visibility = GONE
        binding.titleText.setText(AppStringIds.locations)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.locationEditor.setLocationEditorViewListener(LocationSelectionListener(this))
        binding.closeImage.setOnClickListener { toggle() }
        binding.backImage.setOnClickListener { closeEditor(this) }
        // A new location starts from the current position; saving it stores it as a new item.
        binding.iconImage.setOnClickListener { openEditor(LocationRepository.INSTANCE.currentLocation) }
        // The panel starts on the list, with the editor and back arrow hidden.
        setEditorVisible(this, false)
    }

    fun setData(data: List<LocationItem>) {
        locations = data
        refresh()
    }

    fun setLocationSelectionViewListener(l: LocationSelectionViewListener?) {
        listener = l
    }

    fun isOpen(): Boolean = visibility == VISIBLE

    /** Opens the panel on the list, or closes it. */
    fun toggle() {
        if (isOpen()) {
            // Leaving from the editor first restores the list and buttons and hides the keyboard,
            // so the next opening starts on the list.
            if (binding.locationEditor.visibility == VISIBLE) closeEditor(this)
            visibility = GONE
        } else {
            // Rows are rebound on every opening.
            refresh()
            visibility = VISIBLE
            animateContent(this, false) {}
        }
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    private fun openEditor(item: LocationItem) {
        setSelectionVisible(this, false)
        setButtonsVisible(this, false)
        setEditorVisible(this, true)
        // initMap is called on every opening, before setData gets the item.
        binding.locationEditor.initMap()
        binding.locationEditor.setData(item)
        animateContent(this, false) {}
    }

    private fun onRowClicked(item: LocationItem) {
        // The current-location row clears the stored choice instead of saving it.
        if (item.isCurrentLocationType) {
            LocationRepository.INSTANCE.clearSelectedLocation()
            listener?.onLocationCleared()
        } else {
            LocationRepository.INSTANCE.saveSelectedLocation(item)
            listener?.onLocationSelected(item)
        }
        // Rows can only be tapped while the panel is open, so this closes it.
        toggle()
    }

    private fun onRowLongClicked(item: LocationItem) {
        // The current-location row cannot be edited or deleted, so it gets no menu.
        if (item.isCurrentLocationType) return
        val options = arrayOf(context.getString(AppStringIds.edit_location_on_map), context.getString(AppStringIds.delete))
        // Option 0 edits the location on the map and any other option asks the listener to delete
        // it; the row stays until setData brings a new list.
        DialogHelper.showOptions(context, item.name, options) { which ->
            if (which == 0) openEditor(item) else listener?.onLocationDeleted(item.id)
        }
    }

    private inner class LocationsAdapter : RecyclerView.Adapter<LocationsAdapter.RowHolder>() {

        inner class RowHolder(val text: AppCompatTextView) : RecyclerView.ViewHolder(text)

        // The list (MainViewModel's) holds the current location first, the saved locations follow.
        private fun itemAt(position: Int): LocationItem = locations[position]

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val text = AppCompatTextView(parent.context)
            // 16 dp of padding on all sides, converted to pixels for this display.
            val pad = ResourceUtils.dpToPx(parent.context, 16f).toInt()
            text.setPadding(pad, pad, pad, pad)
            text.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return RowHolder(text)
        }

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val item = itemAt(position)
            if (item.isCurrentLocationType) holder.text.setText(AppStringIds.currentLocation) else holder.text.text = item.name
            // Listeners are set on every bind, so a recycled row acts on its new item.
            holder.text.setOnClickListener { onRowClicked(item) }
            holder.text.setOnLongClickListener { onRowLongClicked(item); true }
        }

        override fun getItemCount(): Int = locations.size
    }

    companion object {
        // LocationSelectionListener (the editor's listener) drives the panel through these.
        @JvmStatic fun setEditorVisible(view: LocationSelectionView, visible: Boolean) {
            // The back arrow is shown exactly when the editor is.
            view.binding.locationEditor.visibility = if (visible) VISIBLE else GONE
            view.binding.backImage.visibility = if (visible) VISIBLE else GONE
        }

        @JvmStatic fun setSelectionVisible(view: LocationSelectionView, visible: Boolean) {
            view.binding.recyclerView.visibility = if (visible) VISIBLE else GONE
        }

        @JvmStatic fun setButtonsVisible(view: LocationSelectionView, visible: Boolean) {
            // The bottom buttons and the add icon show and hide together.
            view.binding.bottomLayout.visibility = if (visible) VISIBLE else GONE
            view.binding.iconImage.visibility = if (visible) VISIBLE else GONE
        }

        /** Fades the content in, sliding from the left when going back, else from the right. */
        @JvmStatic fun animateContent(view: LocationSelectionView, back: Boolean, onEnd: () -> Unit) {
            val content = view.binding.root
            content.alpha = 0f
            // The content starts 10% of the width off to one side, e.g. 108 px on a 1080 px panel.
            // On the first opening the panel has never been laid out, so the width is 0 and only
            // the fade runs.
            content.translationX = (if (back) -0.1f else 0.1f) * view.width
            // onEnd runs when the animation completes normally, not if it is cancelled.
            content.animate().alpha(1f).translationX(0f).withEndAction { onEnd() }
        }

        /** Returns from the editor to the list without saving. */
        @JvmStatic fun closeEditor(view: LocationSelectionView) {
            setEditorVisible(view, false)
            setSelectionVisible(view, true)
            setButtonsVisible(view, true)
            animateContent(view, true) {}
            KeyboardUtils.hideKeyboard(view)
        }

        /**
         * Exposes the private listener to callers outside the class, such as the editor's
         * listener.
         */
        @JvmStatic fun getListener(view: LocationSelectionView): LocationSelectionViewListener? = view.listener
    }
}
