/*
 * Hosts the catches screen: a top bar, a tile list, a map and an add button inflated from one
 * binding, with visibility chosen from the display type in AppPreferences. setData stores the full
 * catch list, narrows it to the open cluster if there is one, filters it by the search query and
 * gives the same result to both the tile view and the map. setClusterData opens or closes a
 * cluster, and both it and setData end in updateVisibility. Child view events go to helper
 * listener objects built with this view, and the companion exposes private state and the listener
 * to code outside the class.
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
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import app.ui.binding.CatchesBinding

class CatchesScreenView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: CatchesBinding

    interface CatchesScreenViewListener {
        fun onCatchClick(catchItem: CatchItem)
        fun onAddClick()
        fun onItemsRemoved(photos: List<PhotoItem>)
        fun onCancelSelection()
        fun onClusterSelected(catchIds: List<Long>)
        fun onItemsChanged(catchIds: List<Long>)
    }

    private var listener: CatchesScreenViewListener? = null
    /**
     * -1 means no scroll is pending. The init block sets it to -1 after this initializer, so the
     * starting 0 never reaches setData.
     */
    private var pendingEditId = 0L

    private var searchQuery: String = ""
    /**
     * Holds the unfiltered data. setData clears and refills it rather than replacing it, so any
     * holder of this list sees the new contents.
     */
    var catchesList = ArrayList<CatchItem>()
    /**
     * Null means no cluster is open. This is the same list object passed to setClusterData, and
     * setData edits it in place, so the caller's list changes too.
     */
    private var clusterData: ArrayList<CatchItem>? = null

    init {
        this.binding = CatchesBinding.inflate(LayoutInflater.from(context), this, true)
        setLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        )

        binding.tileView.setPrompts(true)
        binding.tileView.setCatchesListTileViewListener(CatchesScreenTileListener(this))
        binding.mapView.setCatchesListMapViewListener(CatchesScreenMapListener(this))
        binding.topBar.setCatchesTopBarViewListener(CatchesTopBarListener(this))
        binding.addButton.setOnClickListener { v: View? ->
            binding.topBar.setSelectionMode(false)
            if (listener != null) {
                listener!!.onAddClick()
            }
        }
        pendingEditId = -1L
    }

    // Shows the tile list unless the map is chosen and no cluster is open.
    private fun updateVisibility() {
        binding.topBar.refreshViews()

        if (AppPreferences.INSTANCE
                .getListDisplayType() == AppPreferences.ListDisplayType.TILE
        ) {
            binding.tileView.visibility = View.VISIBLE
            binding.mapView.visibility = View.GONE
            binding.addButton.visibility = View.VISIBLE
        } else {
            // Example: in map mode, a cluster of 3 catches shows the tile list of those catches,
            // while a null or empty cluster shows the map. The add button is visible in every
            // case.
            val clusterSize: Int = if (this.clusterData != null) this.clusterData!!.size else 0
            if (clusterSize <= 0) {
                binding.tileView.visibility = View.GONE
                binding.mapView.visibility = View.VISIBLE
                binding.addButton.visibility = View.VISIBLE
            } else {
                binding.tileView.visibility = View.VISIBLE
                binding.mapView.visibility = View.GONE
                binding.addButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Markers are refreshed only in map mode, since the map is hidden in tile mode.
     */
    fun clearSelection() {
        binding.topBar.setSelectionMode(false)
        binding.tileView.refresh()
        binding.tileView.scrollToTop()
        if (AppPreferences.INSTANCE
                .getListDisplayType() == AppPreferences.ListDisplayType.MAP
        ) {
            binding.mapView.refreshMarkers()
        }
    }

    fun selectCatch(catchId: Long) {
        binding.tileView.clearPhotoThumbnail(catchId)
    }

    fun clearTileSelection() {
        binding.tileView.refresh()
    }

    fun enterSelectionMode() {
        binding.tileView.refresh(true)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Nothing scrolls now; the id is used by the next setData call. A negative id cancels any
     * pending scroll.
     */
    fun setCatchEdited(catchId: Long) {
        pendingEditId = catchId
    }

    fun setCatchesScreenViewListener(listener: CatchesScreenViewListener?) {
        this.listener = listener
    }

    /**
     * Passing null closes the cluster. The tile view receives the items without the search filter
     * until the next setData applies it.
     */
    fun setClusterData(items: ArrayList<CatchItem>?) {
        clusterData = items
        binding.tileView.setData(items)
        binding.topBar.setCluserData(items)
        updateVisibility()
    }

    fun setData(catchItems: List<CatchItem>) {
        // The full list is updated first because the cluster pruning below checks membership
        // against it.
        catchesList.clear()
        catchesList.addAll(catchItems)

        if (this.clusterData != null) {
            // Drops cluster catches that are missing from the new data and keeps catchesList's
            // order. Example: cluster ids {4, 9} with new data lacking 9 leaves only catch 4.
            val clusterIds: MutableSet<Long?> = HashSet<Long?>()
            for (item in this.clusterData!!) {
                clusterIds.add(item.id)
            }
            val visibleClusterItems = ArrayList<CatchItem>()
            for (item in this.catchesList) {
                if (clusterIds.contains(item.id)) {
                    visibleClusterItems.add(item)
                }
            }
            this.clusterData!!.clear()
            this.clusterData!!.addAll(visibleClusterItems)

            var filteredClusterItems: ArrayList<CatchItem>? = null
            if (this.clusterData != null) {
                filteredClusterItems = ArrayList()
                for (item in this.clusterData!!) {
                    if (item.name.contains(searchQuery, ignoreCase = true)) {
                        filteredClusterItems.add(item)
                    }
                }
            }

            // Both views get the same filtered list, so the tiles and the map show the same
            // catches.
            binding.tileView.setData(filteredClusterItems)
            binding.mapView.setData(filteredClusterItems!!)
        } else {
            // No cluster open: show every catch that matches the search.
            val filteredItems = ArrayList<CatchItem>()
            for (item in this.catchesList) {
                if (item.name.contains(searchQuery, ignoreCase = true)) {
                    filteredItems.add(item)
                }
            }
            binding.tileView.setData(filteredItems)
            binding.mapView.setData(filteredItems)
        }

        updateVisibility()

        // Scroll to the edited catch, or to the top when the pending id is 0.
        if (pendingEditId >= 0) {
            if (pendingEditId == 0L) {
                binding.tileView.scrollToTop()
            } else {
                binding.tileView.scrollToCatch(pendingEditId)
            }
            // Reset so the scroll happens only on the first setData after setCatchEdited.
            pendingEditId = -1L
        }
    }

    companion object {
        // Reached by the screen's Java handlers.
        @JvmStatic fun getListener(view: CatchesScreenView) = view.listener
        @JvmStatic fun getBinding(view: CatchesScreenView) = view.binding
        @JvmStatic fun getClusterData(view: CatchesScreenView) = view.clusterData
        @JvmStatic fun getSearchQuery(view: CatchesScreenView) = view.searchQuery
        @JvmStatic fun setSearchQuery(view: CatchesScreenView, query: String) { view.searchQuery = query }
        @JvmStatic fun refreshVisibility(view: CatchesScreenView) = view.updateVisibility()
    }
}
