/*
 * Draws the catches screen's top bar in one of three layouts: selection (cancel, delete and
 * select-all buttons), search (a text field) or the default title. A separate cluster flag swaps
 * the map button for a back button and puts an item count in the title. The mode flags are
 * selectionMode, searchMode and clusterShowMode, and refreshViews sets every child's visibility
 * and the title from them. Clicks are passed on to the listener, and the search toggle fades the
 * field in or out before it shows the keyboard or submits the query.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import app.res.AppStringIds
import app.ui.binding.SearchBarBinding2
import app.util.KeyboardUtils

class CatchesTopBarView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface CatchesTopBarViewListener {
        fun onBackClicked()
        fun onAddClicked()
        fun onMapClicked()
        fun onSearchClicked()
        fun onSearchSubmitted(query: String)
        fun onSelectionCancelled()
        fun onDeleteClicked()
        fun onSelectAllClicked()
        fun onSearchModeChanged()
        fun onSelectionModeChanged()
    }

    private var listener: CatchesTopBarViewListener? = null

    fun setCatchesTopBarViewListener(l: CatchesTopBarViewListener?) {
        listener = l
    }

    /**
     * Inflated with attach set to true, so the layout becomes this FrameLayout's child; it is
     * declared above the init block because property initializers and init blocks run in source
     * order.
     */
    var binding: SearchBarBinding2 = SearchBarBinding2.inflate(LayoutInflater.from(context), this, true)

    private var clusterItems: List<CatchItem>? = null
    fun getClusterItems(): List<CatchItem>? = clusterItems

    private var clusterShowMode = false
    fun setClusterShowMode(showMode: Boolean) { clusterShowMode = showMode }
    /**
     * The listener is notified before the redraw, and the keyboard is hidden only when search is
     * turned off.
     */
    fun setSearchMode(searchMode: Boolean) {
        this.searchMode = searchMode
        listener?.onSearchModeChanged()
        refreshViews()
        if (!this.searchMode) KeyboardUtils.hideKeyboard(this)
    }
    fun setClusterItems(u: List<CatchItem>?) { clusterItems = u }

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, // ширина
            LinearLayout.LayoutParams.MATCH_PARENT  // высота
        )

        // Disabled views ignore clicks, so delete and select-all stay inert until something
        // enables these two icons.
        binding.searchIcon.isEnabled = false
        binding.clearIcon.isEnabled = false

        // Подключаем листенеры
        binding.backButton.setOnClickListener { handleBack(this@CatchesTopBarView, it) }
        // The icon names do not match their actions: closeIcon opens the map, micIcon adds,
        // leftIcon cancels selection, clearIcon selects all, searchIcon deletes and rightIcon
        // toggles search.
        binding.closeIcon.setOnClickListener { handleMapClick(this@CatchesTopBarView, it) }
        binding.micIcon.setOnClickListener { handleAddClick(this@CatchesTopBarView, it) }
        binding.leftIcon.setOnClickListener { handleSelectionCancel(this@CatchesTopBarView, it) }
        binding.clearIcon.setOnClickListener { handleSelectAll(this@CatchesTopBarView, it) }
        binding.searchIcon.setOnClickListener { handleDelete(this@CatchesTopBarView, it) }
        binding.rightIcon.setOnClickListener { handleSearchToggle(this@CatchesTopBarView, it) }

        binding.inputEdit.setBackImeEventEditTextListener(CatchesTopBarSearchListener(this))
        binding.inputEdit.addTextChangedListener(CatchesTopBarTextWatcher(this))

        binding.actionIcon.setOnClickListener {
            handleClearSearch(this@CatchesTopBarView, it)
        }
    }

    private var selectionMode = false
    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        listener?.onSelectionModeChanged()
        refreshViews()
    }
    /**
     * Unlike setSelectionMode, this only stores the flag, with no listener call and no redraw; the
     * same holds for setInSearchMode, setClusterShowMode and setClusterItems.
     */
    fun setInSelectionMode(inSelectionMode: Boolean) { selectionMode = inSelectionMode }
    fun isSelectionMode() = selectionMode

    private var searchMode = false
    fun setInSearchMode(inSearchMode: Boolean) { searchMode = inSearchMode }
    private val data = mutableListOf<CatchItem>()

    /**
     * Cluster mode turns on only for a non-empty list. Both null and empty turn it off.
     */
    fun setCluserData(cl: List<CatchItem>?) {
        clusterItems = cl
        clusterShowMode = (clusterItems?.size ?: 0) > 0
        refreshViews()
    }

    fun setData(d: List<CatchItem>) {
        data.clear()
        data.addAll(d)
        refreshViews()
    }

    /**
     * Visibility is decided in three passes: the selection or default layout, then the cluster
     * override of closeIcon and backButton, which applies in both modes, then the title text,
     * which overwrites the text set in the first pass.
     */
    fun refreshViews() {
        if (selectionMode) {
            binding.hintText.setText(AppStringIds.selectionTitle)
            binding.hintText.visibility = VISIBLE
            binding.micIcon.visibility = GONE
            binding.leftIcon.visibility = VISIBLE
            binding.closeIcon.visibility = VISIBLE
            binding.searchIcon.visibility = VISIBLE
            binding.clearIcon.visibility = VISIBLE
            binding.rightIcon.visibility = GONE
            binding.inputLayout.visibility = GONE
        } else {
            binding.hintText.setText(AppStringIds.defaultTitle)
            binding.micIcon.visibility = VISIBLE
            binding.leftIcon.visibility = GONE
            binding.closeIcon.visibility = VISIBLE
            binding.searchIcon.visibility = GONE
            binding.clearIcon.visibility = GONE
            binding.rightIcon.visibility = VISIBLE
            // Outside selection, search mode only decides whether the title or the input field
            // shows.
            if (searchMode) {
                binding.hintText.visibility = GONE
                binding.inputLayout.visibility = VISIBLE
            } else {
                binding.hintText.visibility = VISIBLE
                binding.inputLayout.visibility = GONE
            }
            AppPreferences.INSTANCE.getListDisplayType()
        }

        if (clusterShowMode) {
            binding.closeIcon.visibility = GONE
            binding.backButton.visibility = VISIBLE
        } else {
            binding.closeIcon.visibility = VISIBLE
            binding.backButton.visibility = GONE
        }

        // Outside selection mode, the title text ends as either the cluster count or the default
        // title. For example, 3 cluster items fill the format with 3.
        if (selectionMode) {
            binding.hintText.setText(AppStringIds.selectionTitle)
        } else if (clusterShowMode) {
            binding.hintText.text = resources.getString(AppStringIds.clusterCountFormat).format(clusterItems?.size ?: 0)
        } else {
            binding.hintText.text = resources.getString(AppStringIds.defaultTitle)
        }
    }

    private fun handleBack(view: CatchesTopBarView, v: View) {
        listener?.onBackClicked()
    }

    private fun handleMapClick(view: CatchesTopBarView, v: View) {
        listener?.onMapClicked()
    }

    private fun handleAddClick(view: CatchesTopBarView, v: View) {
        listener?.onAddClicked()
    }

    /**
     * Leaving selection first redraws the bar and fires onSelectionModeChanged, then fires
     * onSelectionCancelled.
     */
    private fun handleSelectionCancel(view: CatchesTopBarView, v: View) {
        view.setSelectionMode(false)
        listener?.onSelectionCancelled()
    }

    private fun handleSelectAll(view: CatchesTopBarView, v: View) {
        listener?.onSelectAllClicked()
    }

    private fun handleDelete(view: CatchesTopBarView, v: View) {
        listener?.onDeleteClicked()
    }

    /**
     * searchMode still holds the old state here and is flipped only at the end, so a false value
     * means the field is being opened.
     */
    private fun handleSearchToggle(view: CatchesTopBarView, v: View) {
        listener?.onSearchClicked()

        view.binding.hintText.visibility = if (view.searchMode) GONE else VISIBLE
        view.binding.inputLayout.visibility = VISIBLE

        if (!view.searchMode) {
            view.binding.inputLayout.animate()
                .alpha(1f)
                .setDuration(200)
                .withEndAction { focusSearchInput(view) }
                .start()
        } else {
            // On close, the query is submitted in the end action after the 200 ms fade, so it
            // reads whatever the field holds then. The field is emptied right after the animation
            // starts.
            view.binding.inputLayout.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction { submitSearch(view) }
                .start()
            view.binding.inputEdit.setText("")
        }
        view.setSearchMode(!view.searchMode)
    }

    /**
     * The button has two steps: with text, it only clears the field and stays in search; with an
     * empty field, it leaves search.
     */
    private fun handleClearSearch(view: CatchesTopBarView, v: View) {
        if (view.binding.inputEdit.text.isNullOrEmpty()) {
            view.setSearchMode(false)
            return
        }
        view.binding.inputEdit.text?.clear()
    }

    /**
     * The text is always cleared. The fade, the submit and leaving search mode happen only if
     * search is active.
     */
    fun exitSearch() {
        binding.inputEdit.setText("")
        binding.hintText.visibility = if (this.searchMode) GONE else VISIBLE
        if (searchMode) {
            binding.inputLayout.animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction { submitSearch(this) }
                .start()
            setSearchMode(false)
        }
    }

    companion object {
        // Reached by the top bar's Java handlers.
        @JvmStatic fun getListener(view: CatchesTopBarView) = view.listener

        private fun focusSearchInput(view: CatchesTopBarView) {
            KeyboardUtils.showKeyboard(view.binding.inputEdit)
        }

        /**
         * Sends the field's current text, which may be empty, then hides the keyboard.
         */
        private fun submitSearch(view: CatchesTopBarView) {
            view.listener?.onSearchSubmitted(view.binding.inputEdit.text.toString())
            KeyboardUtils.hideKeyboard(view)
        }
    }

}
