/*
 * Shows catches as a grid of tiles, with optional prompt cards at the top. Tiles are grouped under
 * month-year headers when sorted by date, or under a single header when sorted by weight or
 * length. Callers supply catches through setData, or through setCatchesList followed by refresh;
 * refresh sorts the shared catches list by the stored preferences, rebuildRows turns it into the
 * rows list, and DiffUtil pushes the changes into the inner adapter. Catch holders look up the
 * current item and its first photo in catches by id and load thumbnails off the main thread.
 * Selected ids are kept in selectedIds and shown on the bound holders, and each change is reported
 * to the listener.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.auth.AuthGate
import app.core.AppContainer
import app.res.AppStringIds
import app.res.DimenRes
import app.res.DrawableRes
import app.ui.binding.CardItemBinding2
import app.ui.binding.CardItemBinding3
import app.ui.binding.ItemCardBinding
import app.ui.binding.RecyclerListBinding
import app.ui.binding.StatusCardBinding
import app.ui.binding.TitleTextBinding
import app.util.formatMonthYearUtc
import app.util.UnitConverter

import com.evlarix.fishingcalendarlt.data.AppPreferences
import com.evlarix.fishingcalendarlt.data.AppPreferences.ListSortType
import com.evlarix.fishingcalendarlt.data.PurchaseManager
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.ui.purchases.PurchaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import account.AccountState

/**
 * Grid of catch tiles with date or size headers and optional prompts.
 */
class CatchesListTileView : FrameLayout {
    /**
     * Inflated with attachToParent set to true, so the recycler layout is already this frame's
     * child before the constructor body runs.
     */
    private var binding: RecyclerListBinding = RecyclerListBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Working list that refresh sorts in place; holders look items up here by id, so it must hold
     * the items that rows point to.
     */
    private var catches = ArrayList<CatchItem>()
    /**
     * Rows the adapter reads by position; rebuildRows fills this same list object in place rather
     * than assigning a new one.
     */
    private var rows = ArrayList<CatchesRow>()
    private var dateComparator: Comparator<CatchItem>
    private var weightComparator: Comparator<CatchItem>
    private var lengthComparator: Comparator<CatchItem>
    private var selectionMode = false
    /**
     * Ids of the catches marked while selectionMode is true; cleared whenever selection mode is
     * turned off.
     */
    private var selectedIds = ArrayList<Long>()
    private var adapter: CatchesAdapter
    private var listener: CatchesListTileViewListener? = null
    /**
     * Catch holders currently bound, kept so selection clearing and thumbnail reloads can reach
     * visible tiles; a holder's entry is dropped when it is recycled.
     */
    private var boundHolders = ArrayList<CatchesAdapter.CatchHolder>()
    /**
     * Column count of the grid; header, prompt and spacer rows span all columns, and catch tiles
     * take one.
     */
    private var spanCount: Int = 3
    /**
     * Read only by rebuildRows, so a change shows after the next refresh.
     */
    private var showPrompts = false
    private var canStartSelectionOnLongPress = true

    /**
     * The layout manager is set up here while the width is still 0, which gives the minimum of 2
     * columns; onLayout rebuilds it once the real width is known.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        adapter = CatchesAdapter()
        configureLayoutManager()

        binding.recyclerView.adapter = adapter

        dateComparator = Comparator { lhs, rhs -> compareDateDesc(lhs, rhs) }
        weightComparator = Comparator { lhs, rhs -> compareWeightDesc(lhs, rhs) }
        lengthComparator = Comparator { lhs, rhs -> compareLengthDesc(lhs, rhs) }
    }

    /**
     * The ordinals of these values serve as adapter view types; SpacerRow uses the separate type
     * 4.
     */
    private enum class ListRowType {
        HEADER,
        CATCH,
        PROMO,
        ACTION,
    }

    /**
     * Adapter for catch tiles, headers and prompts.
     */
    inner class CatchesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Maps each row class to a view type; SpacerRow returns 4, one past the last ordinal, so
         * it gets a type distinct from all four enum values.
         */
        override fun getItemViewType(position: Int): Int {
            val row = rows[position]
            return when (row) {
                is CatchesRow.HeaderRow -> ListRowType.HEADER.ordinal
                is CatchesRow.CatchRow -> ListRowType.CATCH.ordinal
                is CatchesRow.PromoRow -> ListRowType.PROMO.ordinal
                is CatchesRow.ActionRow -> ListRowType.ACTION.ordinal
                is CatchesRow.SpacerRow -> 4
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each view type gets its own binding; the else branch serves type 4, so SpacerRow
            // rows are shown with ActionsHolder.
            return when (viewType) {
                ListRowType.HEADER.ordinal -> {
                    val binding = TitleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    HeaderHolder(binding)
                }
                ListRowType.CATCH.ordinal -> {
                    val binding = ItemCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    // Clips the tile's content, including the photo, to the outline of its
                    // background.
                    binding.root.outlineProvider = ViewOutlineProvider.BACKGROUND
                    binding.root.clipToOutline = true
                    CatchHolder(binding)
                }
                ListRowType.PROMO.ordinal -> {
                    val binding = StatusCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    SecondaryActionsHolder(binding)
                }
                ListRowType.ACTION.ordinal -> {
                    val binding = CardItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
                    BannerHolder(binding)
                }
                else -> {
                    val binding = CardItemBinding3.inflate(LayoutInflater.from(parent.context), parent, false)
                    ActionsHolder(binding)
                }
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            // Keeps boundHolders limited to holders that are still bound, so later selection or
            // thumbnail passes skip recycled views.
            boundHolders.remove(holder)
        }

        override fun getItemCount(): Int {
            return rows.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            when (row) {
                is CatchesRow.HeaderRow -> {
                    (holder as HeaderHolder).bindHeader(row.headerText)
                }
                is CatchesRow.CatchRow -> {
                    val catchHolder = holder as CatchHolder
                    catchHolder.bind(row.catchItem)
                    // Registered after bind, so catchId is already set when registerHolder looks
                    // for an earlier holder of the same catch.
                    registerHolder(catchHolder)
                }
                is CatchesRow.ActionRow -> {
                    val actionsHolder = holder as BannerHolder
                    // An ActionRow puts its title in valueText, its subtitle in titleText and its
                    // button label in subtitleText; that last view also takes the click that runs
                    // the row action.
                    actionsHolder.binding.valueText.setText(row.titleRes)
                    actionsHolder.binding.titleText.setText(row.subtitleRes)
                    actionsHolder.binding.subtitleText.setText(row.buttonRes)
                    actionsHolder.binding.subtitleText.setOnClickListener { invokeRowAction(row) }
                }
                is CatchesRow.PromoRow -> {}
                is CatchesRow.SpacerRow -> {}
            }
        }

        /**
         * Handles catch holder.
         */
        inner class CatchHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Id of the catch last bound; used to find the current item in catches and to match
             * holders in registerHolder and clearPhotoThumbnail.
             */
            var catchId: Long = 0
            /**
             * Id of the photo shown or being loaded; 0 means none, so the next loadThumbnail loads
             * again.
             */
            var photoId: Long = 0
            /**
             * True while a background load runs; further calls only mark a pending reload.
             */
            var photoLoading = false
            /**
             * Marks a reload as pending while a load runs; it does not affect the selected mark.
             */
            var selected = false

            init {
                // Vertical gradient from fully transparent at the top to partly opaque black at
                // the bottom, drawn behind the bottom divider.
                val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(0x00000000, 0x88000000.toInt()))
                drawable.cornerRadius = 0f
                binding.bottomDivider.background = drawable
            }

            fun bind(item: CatchItem) {
                catchId = item.id

                // The mark depends on both selectionMode and selectedIds, because a recycled
                // holder may still show the mark left from an earlier catch.
                if (selectionMode) {
                    if (selectedIds.contains(item.id)) {
                        setSelectedVisible(true)
                    } else {
                        setSelectedVisible(false)
                    }
                } else {
                    setSelectedVisible(false)
                }

                binding.secondaryText.text = item.name
                // Example: weight "2 kg" and length "40 cm" give "2 kg • 40 cm"; with only one
                // value, that value is shown alone; with neither, the text is empty and the line
                // is hidden.
                val lenStr: String? = item.length?.let { UnitConverter.formatLength(it) }
                val weiStr: String? = item.weight?.let { UnitConverter.formatWeight(it) }
                val text: String
                if (lenStr != null && weiStr != null) {
                    text = "$weiStr • $lenStr"
                } else {
                    text = lenStr ?: weiStr ?: ""
                }
                binding.primaryText.text = text
                if (text.isEmpty()) {
                    binding.primaryText.visibility = View.GONE
                } else {
                    binding.primaryText.visibility = View.VISIBLE
                }
                // Reads the photo from catches through catchId, which was set above, rather than
                // from item.
                loadThumbnail()
                // Listeners are set on each bind so they capture the item this recycled holder now
                // shows.
                binding.root.setOnClickListener { onCatchClicked(item, this) }
                binding.root.setOnLongClickListener { onCatchLongClicked(item, this) }
            }

            private fun onCatchClicked(
                item: CatchItem,
                holder: CatchHolder,
            ) {
                if (!selectionMode) {
                    // The bound item may be an older copy; the lookup by id hands the listener the
                    // entry now in catches, and falls back to the bound item if that entry is
                    // gone.
                    var matchedItem: CatchItem? = null
                    for (catchItem in getCatchesList()) {
                        if (catchItem.id == item.id) {
                            matchedItem = catchItem
                            break
                        }
                    }
                    listener?.onCatchOpened(matchedItem ?: item)
                } else {
                    // Toggles the tapped catch; onSelectionChanged fires on each toggle, and
                    // removing the last id also ends selection mode and then sends
                    // onSelectionCleared.
                    if (selectedIds.contains(item.id)) {
                        selectedIds.remove(item.id)
                        holder.setSelectedVisible(false)
                    } else {
                        selectedIds.add(item.id)
                        holder.setSelectedVisible(true)
                    }
                    listener?.onSelectionChanged()
                    if (selectedIds.isEmpty()) {
                        setSelectionMode(false)
                        listener?.onSelectionCleared()
                    }
                }
            }

            private fun onCatchLongClicked(
                item: CatchItem,
                holder: CatchHolder,
            ): Boolean {
                if (!canStartSelectionOnLongPress) {
                    return false
                }
                // Only a long press outside selection mode starts it, with the pressed catch as
                // the first selected id; inside selection mode the event is left unconsumed.
                if (!selectionMode) {
                    setSelectionMode(true)
                    selectedIds.add(item.id)
                    holder.setSelectedVisible(true)
                    listener?.onSelectionStarted()
                    return true
                }
                return false
            }

            private fun setSelectedVisible(visible: Boolean) {
                // The trailing icon and the divider view together form the selected mark.
                if (visible) {
                    binding.trailingIcon.visibility = View.VISIBLE
                    binding.dividerView.visibility = View.VISIBLE
                } else {
                    binding.trailingIcon.visibility = View.GONE
                    binding.dividerView.visibility = View.GONE
                }
            }

            /**
             * Used by setSelectionMode to clear the mark on bound holders.
             */
            fun hideSelectedVisible() {
                setSelectedVisible(false)
            }

            fun loadThumbnail() {
                // Only the catch's first photo is used; a catch missing from catches is treated
                // like one without photos.
                val catchItem = getCatchesList().firstOrNull { it.id == catchId }
                val photo = catchItem?.photos?.firstOrNull()
                // A call made during a load only sets the pending flag; when the load ends it
                // calls this method again, looking up whichever catchId is bound by then.
                if (photoLoading) {
                    // A load is running; reload once it finishes
                    selected = true
                    return
                }
                // With no photo, the placeholder is shown and photoId is reset, so a photo added
                // later gets loaded.
                if (photo == null) {
                    photoId = 0
                    binding.leadingIcon.setImageResource(DrawableRes.catchPhotoPlaceholder)
                    return
                }
                // A matching photoId means the thumbnail is already shown or loading, so nothing
                // is done; clearPhotoThumbnail sets photoId to 0 to force a reload.
                if (photoId != photo.id) {
                    photoLoading = true
                    // Set before the load starts, so repeated calls for the same photo do not
                    // launch it again.
                    photoId = photo.id
                    // Only the file load runs on the IO dispatcher; the rest runs on Main.
                    MainScope().launch {
                        val bitmap = withContext(Dispatchers.IO) { AppContainer.userRepository.loadLocalPhoto(photo) }
                        // The bitmap is applied only if the holder still wants that photo; a
                        // rebind or clearPhotoThumbnail may have changed photoId in the meantime.
                        if (photoId == photo.id) {
                            binding.leadingIcon.setImageBitmap(bitmap)
                        }

                        // A failed load shows the placeholder and resets photoId, so a later call
                        // tries again.
                        if (bitmap == null) {
                            photoId = 0
                            binding.leadingIcon.setImageResource(DrawableRes.catchPhotoPlaceholder)
                        }
                        photoLoading = false
                        // Runs the reload requested while this load was in flight, for example
                        // after the holder was rebound to another catch.
                        if (selected) {
                            selected = false
                            loadThumbnail()
                        }
                    }
                }
            }
        }
        /**
         * Header rows span the full grid width; this holder only sets the text.
         */
        inner class HeaderHolder(private val binding: TitleTextBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindHeader(text: String) {
                binding.titleText.setText(text)
            }
        }
        /**
         * Handles actions holder.
         */
        inner class ActionsHolder(private val binding: CardItemBinding3) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Serves SpacerRow, which rebuildRows adds when no catch other than demo data exists
             * and noCatchPromptHandled is false.
             */
            init {
                binding.subtitleView.setOnClickListener { onDismissClicked() }
                binding.iconView.setOnClickListener { onUpgradeClicked() }
            }

            /**
             * Sends onDismissed before the rows are rebuilt, so the listener can change state that
             * rebuildRows reads.
             */
            private fun onDismissClicked() {
                listener?.onDismissed()
                refresh()
            }

            /**
             * Setting noCatchPromptHandled makes the following refresh leave out the SpacerRow.
             */
            private fun onUpgradeClicked() {
                AppPreferences.INSTANCE.noCatchPromptHandled = true
                refresh()
            }
        }
        /**
         * Handles secondary actions holder.
         */
        inner class SecondaryActionsHolder(private val binding: StatusCardBinding) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Serves PromoRow, which is shown to logged-in premium or trial users who have real
             * catches, until catchShPromptHandled is set.
             */
            init {
                binding.subtitleView.setOnClickListener { onAddPhotoClicked() }
                binding.iconView.setOnClickListener { onLaterClicked() }
            }

            /**
             * Both buttons set the handled flag, so the promo disappears after either one; only
             * this one also notifies the listener.
             */
            private fun onAddPhotoClicked() {
                listener?.onAddClicked()
                AppPreferences.INSTANCE.catchShPromptHandled = true
                refresh()
            }

            private fun onLaterClicked() {
                AppPreferences.INSTANCE.catchShPromptHandled = true
                refresh()
            }
        }

        /**
         * Handles banner holder.
         */
        inner class BannerHolder(val binding: CardItemBinding2) : RecyclerView.ViewHolder(binding.root) {
            /**
             * Serves ActionRow; a click on iconImage sets catchBackPromptHandled, which stops
             * rebuildRows from adding any action row, while the button label runs the row's own
             * action through invokeRowAction.
             */
            init {
                binding.iconImage.setOnClickListener { onBannerClicked() }
            }

            private fun onBannerClicked() {
                AppPreferences.INSTANCE.catchBackPromptHandled = true
                refresh()
            }
        }
    }

    /**
     * Registers holder for catches list tile view.
     */
    private fun registerHolder(holder: CatchesAdapter.CatchHolder) {
        // Remove the old holder bound to the same catch
        val old = boundHolders.firstOrNull { it.catchId == holder.catchId }
        // Removes an earlier entry with the same catchId before adding, so a rebind to the same
        // catch does not add a second entry.
        if (old != null) boundHolders.remove(old)
        boundHolders.add(holder)
    }

    /**
     * Enables or disables selection mode long press for catches list tile view.
     */
    fun setCanStartSelectionModeOnLongPress(canStart: Boolean) {
        // Read in onCatchLongClicked; false makes long presses return unconsumed without starting
        // selection.
        canStartSelectionOnLongPress = canStart
    }

    /**
     * Sets catch view listener for catches list tile view.
     */
    fun setCatchesListTileViewListener(l: CatchesListTileViewListener?) {
        // Passing null removes the listener; every callback uses a safe call, so events are then
        // dropped.
        this.listener = l
    }

    /**
     * Callbacks for catch list events.
     */
    interface CatchesListTileViewListener {
        /**
         * Receives the current copy of the catch from the list when a tile is tapped outside
         * selection mode.
         */
        fun onCatchOpened(item: CatchItem)

        /**
         * Fires on every toggle in selection mode, including the one that empties the selection.
         */
        fun onSelectionChanged()

        /**
         * Fires after selection mode is on and the first id has been added.
         */
        fun onSelectionStarted()

        /**
         * Fires after the last id was deselected, once selection mode is off and the ids are
         * cleared.
         */
        fun onSelectionCleared()

        /**
         * Fired by the no-catch card's dismiss control, before the rows are rebuilt.
         */
        fun onDismissed()

        /**
         * Fired by the promo card, before its prompt is marked handled.
         */
        fun onAddClicked()
    }

    /**
     * Updates data for catches list tile view.
     */
    fun setData(cl: List<CatchItem>?) {
        // A null list is ignored and keeps the current catches, while an empty list clears them.
        if (cl == null) return
        catches.clear()
        // Copies the items, so later changes to the caller's list do not reach this view.
        catches.addAll(cl)
        // Relies on the DiffUtil updates rather than a full notify.
        refresh(false)
    }

    fun getCatchesList(): ArrayList<CatchItem> {
        // Returns the live list, not a copy; holders and click handlers read it, so a caller's
        // changes show at their next lookup.
        return catches
    }

    /**
     * Replaces the catches list.
     */
    fun setCatchesList(tmpList: ArrayList<CatchItem>) {
        // Takes the caller's list object without sorting or rebuilding rows; refresh must follow
        // for the grid to change.
        catches = tmpList
    }

    /**
     * Shows or hides prompts for catches list tile view.
     */
    fun setPrompts(showPromptsIfNeeded: Boolean) {
        // Takes effect on the next refresh, when rebuildRows decides which prompt rows to add.
        this.showPrompts = showPromptsIfNeeded
    }

    /**
     * Turning selection on changes no tile by itself; turning it off clears the ids and the marks
     * on bound holders, and unbound holders pick up the state on their next bind.
     */
    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        if (!selectionMode) {
            selectedIds.clear()
            for (holder in boundHolders) {
                holder.hideSelectedVisible()
            }
        }
    }

    fun clearPhotoThumbnail(catchPhotoId: Long) {
        // Finds the catch that owns the photo, so its holder is refreshed even if that holder is
        // showing another photo.
        val catchId = catches.firstOrNull { it.photos.any { it.id == catchPhotoId } }?.id
        for (holder in boundHolders) {
            // Resetting photoId to 0 makes loadThumbnail treat the photo as new. Example: a call
            // with photo id 7 reloads a holder whose photoId is 7, and also a holder with catchId
            // 3 when catch 3 owns photo 7.
            if (holder.photoId == catchPhotoId) {
                holder.photoId = 0
                holder.loadThumbnail()
            } else if (catchId != null && holder.catchId == catchId) {
                holder.photoId = 0
                holder.loadThumbnail()
            }
        }
    }

    fun scrollToCatch(id: Long) {
        // The index is a row position that counts headers and prompts, which is what the
        // RecyclerView scrolls by; an id that is not shown is ignored.
        val index = rows.indexOfFirst { it is CatchesRow.CatchRow && it.catchItem.id == id }
        if (index != -1) {
            binding.recyclerView.scrollToPosition(index)
        }
    }

    fun scrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }

    /**
     * Sorts the catches and rebuilds the rows of the catches list tile view.
     */
    fun refresh(forceRefreshAll: Boolean = false) {
        // Sorts catches in place, so callers of getCatchesList see the new order too.
        when (AppPreferences.INSTANCE.listSortType) {
            ListSortType.DATE -> catches.sortWith(dateComparator)
            ListSortType.WEIGHT -> catches.sortWith(weightComparator)
            ListSortType.LENGTH -> catches.sortWith(lengthComparator)
        }
        // Every comparator sorts in descending order; a false listSortOrder reverses the result,
        // so newest-first dates become oldest-first, and the id tie-break flips with them.
        if (!AppPreferences.INSTANCE.listSortOrder) {
            // reverse catches list
            catches.reverse()
        }
        rebuildRows()
        if (forceRefreshAll) {
            // Runs after the diff dispatch and rebinds every row, even rows where the diff found
            // no change.
            adapter.notifyDataSetChanged()
        }
    }

    private fun compareDateDesc(lhs: CatchItem, rhs: CatchItem): Int {
        // Later dates come first; equal dates fall back to the larger id first, so the order stays
        // the same across refreshes.
        val dateCompare = rhs.date.compareTo(lhs.date)
        if (dateCompare != 0) return dateCompare
        return rhs.id.compareTo(lhs.id)
    }

    private fun compareWeightDesc(lhs: CatchItem, rhs: CatchItem): Int {
        // A missing weight counts as 0.0, so weights 2.0, null and 1.5 sort as 2.0, 1.5, null,
        // with ties ordered larger id first.
        val lhsWeight = lhs.weight ?: 0.0
        val rhsWeight = rhs.weight ?: 0.0
        val weightCompare = rhsWeight.compareTo(lhsWeight)
        if (weightCompare != 0) return weightCompare
        return rhs.id.compareTo(lhs.id)
    }

    private fun compareLengthDesc(lhs: CatchItem, rhs: CatchItem): Int {
        // Same rule for length: a missing length counts as zero and sorts at the end of the
        // descending order.
        val lhsLength = lhs.length ?: 0.0
        val rhsLength = rhs.length ?: 0.0
        val lengthCompare = rhsLength.compareTo(lhsLength)
        if (lengthCompare != 0) return lengthCompare
        return rhs.id.compareTo(lhs.id)
    }

    /**
     * @return selected Catches ids
     */
    fun getSelectedItems(): List<Long> {
        // Returns the live id list, so it changes as the user toggles tiles.
        return selectedIds
    }

    private fun rebuildRows() {
        val newRows = ArrayList<CatchesRow>()
        // At most one prompt row is added, and it always comes before any header.
        if (showPrompts) {
            // Demo entries do not count, so a list holding only demo data gets the no-catch card.
            val hasCatches = catches.any { !it.isItDemoData() }
            if (hasCatches) {
                // A logged-in premium or trial user gets PromoRow. Otherwise, while
                // catchBackPromptHandled is false, a logged-in user gets the backup purchase
                // prompt, a logged-out premium or trial user gets the create-account prompt, and
                // anyone else gets the upgrade prompt.
                if (AccountState.isLoggedIn() && PurchaseManager.INSTANCE.isPremiumOrTrial()) {
                    if (!AppPreferences.INSTANCE.catchShPromptHandled) {
                        newRows.add(CatchesRow.PromoRow())
                    }
                } else if (!AppPreferences.INSTANCE.catchBackPromptHandled) {
                    if (AccountState.isLoggedIn()) {
                        if (!PurchaseManager.INSTANCE.isPremiumOrTrial()) {
                            // The lambda captures this view, so the companion helper can use its
                            // context.
                            newRows.add(
                                CatchesRow.ActionRow(
                                    AppStringIds.backupPurchasePromptTitle,
                                    AppStringIds.backupPurchasePromptText,
                                    AppStringIds.backupPurchasePromptButton,
                                ) { openBackupPurchase(this) },
                            )
                        } else if (!AccountState.isLoggedIn()) {
                            newRows.add(
                                CatchesRow.ActionRow(
                                    AppStringIds.signInPromptTitle,
                                    AppStringIds.signInPromptText,
                                    AppStringIds.signInPromptButton,
                                ) { enableCloudBackup(this) },
                            )
                        }
                    } else if (PurchaseManager.INSTANCE.isPremiumOrTrial()) {
                        newRows.add(
                            CatchesRow.ActionRow(
                                AppStringIds.createAccountPromptTitle,
                                AppStringIds.createAccountPromptText,
                                AppStringIds.createAccountPromptButton,
                            ) { enableCloudBackupAgain(this) },
                        )
                    } else {
                        newRows.add(
                            CatchesRow.ActionRow(
                                AppStringIds.upgradePromptTitle,
                                AppStringIds.upgradePromptText,
                                AppStringIds.upgradePromptButton,
                            ) { openRestorePurchase(this) },
                        )
                    }
                }
            } else {
                if (!AppPreferences.INSTANCE.noCatchPromptHandled) {
                    newRows.add(CatchesRow.SpacerRow())
                }
            }
        }
        if (AppPreferences.INSTANCE.listSortType == ListSortType.DATE) {
            // A header is added each time the month-year text differs from the previous catch's;
            // because catches are sorted by date, each month forms one run. Example: catches from
            // March, March and February give Header, catch, catch, Header, catch.
            var lastMonthYear = ""
            for (catchItem in catches) {
                val monthYear = catchItem.date.formatMonthYearUtc()
                if (monthYear != lastMonthYear) {
                    newRows.add(CatchesRow.HeaderRow(monthYear))
                    lastMonthYear = monthYear
                }
                newRows.add(CatchesRow.CatchRow(catchItem))
            }
        } else if (AppPreferences.INSTANCE.listSortType == ListSortType.WEIGHT) {
            // Weight and length sorts get a single header above all tiles; with no catches, the
            // header appears alone.
            val weightSortHeader = context.getString(AppStringIds.sortedByWeightHeader)
            newRows.add(CatchesRow.HeaderRow(weightSortHeader))
            newRows.addAll(catches.map { CatchesRow.CatchRow(it) })
        } else if (AppPreferences.INSTANCE.listSortType == ListSortType.LENGTH) {
            val lengthSortHeader = context.getString(AppStringIds.sortedByLengthHeader)
            newRows.add(CatchesRow.HeaderRow(lengthSortHeader))
            newRows.addAll(catches.map { CatchesRow.CatchRow(it) })
        }

        // The old rows are copied before rows is overwritten, because the diff needs both lists
        // and the adapter must read the new rows while updates are dispatched.
        val old = ArrayList<CatchesRow>()
        old.addAll(rows)
        rows.clear()
        rows.addAll(newRows)

        val diff = DiffUtil.calculateDiff(RowDiffCallback(old, newRows))
        diff.dispatchUpdatesTo(adapter)

        // Bound holders reload in case their catch gained, lost or changed a photo;
        // loadThumbnail's photoId check skips photos that have not changed.
        for (holder in boundHolders) {
            holder.loadThumbnail()
        }
    }

    companion object {
        private val TAG: String = CatchesListTileView::class.java.simpleName

        /**
         * Opens the purchase screen tagged with the backupPrompt source.
         */
        private fun openBackupPurchase(view: CatchesListTileView) {
            PurchaseActivity.start(view.context, source = "backupPrompt")
        }

        /**
         * Both sign-in helpers make the same login call with the flag set to true.
         */
        private fun enableCloudBackup(view: CatchesListTileView) {
            AuthGate.launchLogin(view.context, true)
        }

        private fun enableCloudBackupAgain(view: CatchesListTileView) {
            AuthGate.launchLogin(view.context, true)
        }

        /**
         * Opens the purchase screen with both the monthly and yearly options requested.
         */
        private fun openRestorePurchase(view: CatchesListTileView) {
            PurchaseActivity.start(view.context, startMonthly = true, startYearly = true, source = "backupPrompt")
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only a size change rebuilds the layout manager, so the column count follows the new
        // width.
        if (changed) {
            configureLayoutManager()
        }
    }

    private fun configureLayoutManager() {
        // The column count is the width divided by the tile width, rounded down, with a minimum of
        // 2. Example: a width of 1080 px and a tile width of 320 px give 3.375, so 3 columns.
        spanCount = Math.max(2, (width / context.resources.getDimension(DimenRes.catchTileWidth)).toInt())
        // A new manager is created on each call, and the lookup below reads spanCount from this
        // view.
        val layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.setSpanSizeLookup(
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Catch tiles take one column; headers and all prompt rows span the full
                    // width.
                    return when (adapter.getItemViewType(position)) {
                        ListRowType.HEADER.ordinal -> spanCount
                        ListRowType.CATCH.ordinal -> 1
                        else -> spanCount
                    }
                }
            },
        )
        binding.recyclerView.layoutManager = layoutManager
    }

    /**
     * Diff callback for list rows.
     */
    inner class RowDiffCallback(
        private val oldList: List<CatchesRow>,
        private val newList: List<CatchesRow>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * Decides identity: headers match by text, catches by id, and action rows by their three
         * string ids, while PromoRow and SpacerRow match any row of the same class; rows of
         * different classes never match.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldRow = oldList[oldItemPosition]
            val newRow = newList[newItemPosition]
            return when {
                oldRow is CatchesRow.HeaderRow && newRow is CatchesRow.HeaderRow ->
                    oldRow.headerText == newRow.headerText
                oldRow is CatchesRow.CatchRow && newRow is CatchesRow.CatchRow ->
                    oldRow.catchItem.id == newRow.catchItem.id
                oldRow is CatchesRow.PromoRow && newRow is CatchesRow.PromoRow ->
                    true
                oldRow is CatchesRow.ActionRow && newRow is CatchesRow.ActionRow ->
                    oldRow.titleRes == newRow.titleRes && oldRow.subtitleRes == newRow.subtitleRes && oldRow.buttonRes == newRow.buttonRes
                oldRow is CatchesRow.SpacerRow && newRow is CatchesRow.SpacerRow -> true
                else -> false
            }
        }

        /**
         * Two catch rows count as unchanged only when their items are equal and their photo lists
         * have the same size, with every new photo also in the old list; a photo change therefore
         * rebinds the tile.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldRow = oldList[oldItemPosition]
            val newRow = newList[newItemPosition]
            return when {
                oldRow is CatchesRow.HeaderRow && newRow is CatchesRow.HeaderRow ->
                    oldRow.headerText == newRow.headerText
                oldRow is CatchesRow.CatchRow && newRow is CatchesRow.CatchRow ->
                    oldRow.catchItem == newRow.catchItem &&
                        (oldRow.catchItem.photos.size == newRow.catchItem.photos.size) &&
                        oldRow.catchItem.photos.containsAll(newRow.catchItem.photos)
                oldRow is CatchesRow.PromoRow && newRow is CatchesRow.PromoRow -> true
                oldRow is CatchesRow.ActionRow && newRow is CatchesRow.ActionRow ->
                    oldRow.titleRes == newRow.titleRes && oldRow.subtitleRes == newRow.subtitleRes && oldRow.buttonRes == newRow.buttonRes
                oldRow is CatchesRow.SpacerRow && newRow is CatchesRow.SpacerRow -> true
                else -> false
            }
        }
    }

    /**
     * Rows shown in the catches list.
     */
    sealed class CatchesRow {
        /**
         * Data classes compare by value, while the other rows are plain classes with identity
         * equality, so the diff callback compares their fields itself.
         */
        data class HeaderRow(val headerText: String) : CatchesRow() {
            override fun toString(): String = "Header(headerText=$headerText)"
        }
        data class CatchRow(val catchItem: CatchItem) : CatchesRow() {
            override fun toString(): String = "Data(catchItem=$catchItem)"
        }

        class PromoRow() : CatchesRow()

        /**
         * The diff callback ignores buttonAction and matches action rows only on their three
         * string ids.
         */
        class ActionRow(
            val titleRes: Int,
            val subtitleRes: Int,
            val buttonRes: Int,
            val buttonAction: () -> Unit,
        ) : CatchesRow()

        class SpacerRow() : CatchesRow()
    }

    /**
     * The refresh after the action lets rebuildRows check the login, purchase and prompt flags
     * again.
     */
    private fun invokeRowAction(row: CatchesRow.ActionRow) {
        row.buttonAction()
        refresh()
    }
}
