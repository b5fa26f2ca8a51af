/*
 * Shows the catches that have a location as clustered markers on a map fragment owned by the
 * hosting activity, and reports marker and cluster taps to a listener. initMap must be called
 * first. It inflates once, finds the SupportMapFragment and, when the map is ready, builds the
 * ClusterManager and renderer and runs a refresh. setData keeps its own copy of the list and calls
 * refreshMarkers, which returns early until the map exists, so data set earlier is drawn by that
 * first refresh. Each refresh builds cluster items on a background dispatcher, replaces every
 * marker, and fits the camera the first time any items are shown.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.res.ResourceIds
import app.ui.binding.EmptyFrameBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.ClusterManager
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import clustering.CatchClusterItem
import clustering.ClusterRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CatchesListMapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface CatchesListMapViewListener {

        fun onCatchClick(item: CatchItem)

        fun onClusterItemsClick(items: ArrayList<CatchItem>)
    }

    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<CatchClusterItem>? = null
    private var clusterRenderer: ClusterRenderer? = null
    private var listener: CatchesListMapViewListener? = null
    private var binding: EmptyFrameBinding? = null

    // Whether the camera was already fitted to the markers.
    private var boundsFitted = false

    /**
     * Guards initMap so repeated calls do not inflate the layout or set up the map twice.
     */
    private var inflated = false

    // The most recent marker refresh; an older one is cancelled when a new one starts.
    private var refreshJob: Job? = null

    /**
     * Owned copy of the last list given to setData. Each refresh reads from it.
     */
    private val catchItems = ArrayList<CatchItem>()


    fun initMap() {
        if (!inflated) {
            inflated = true
            binding = EmptyFrameBinding.inflate(LayoutInflater.from(context), this, true)

            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
            )

            // The view's context must be an AppCompatActivity or this cast throws. If no fragment
            // has that id, the map is never set up and refreshMarkers always returns early.
            mapFragment = (context as AppCompatActivity).supportFragmentManager
                .findFragmentById(
                    ResourceIds.mapFragment,
                ) as SupportMapFragment?

            mapFragment?.getMapAsync { map ->
                googleMap = map
                clusterManager = ClusterManager(context, map)
                // Routing camera-idle and marker clicks to the cluster manager lets it recluster
                // after zooming and dispatch taps to the item and cluster listeners set during a
                // refresh.
                map.setOnCameraIdleListener(clusterManager)
                map.setOnMarkerClickListener(clusterManager)
                clusterRenderer = ClusterRenderer(context, map, clusterManager!!)
                // Set before the renderer is attached to the cluster manager.
                clusterRenderer?.minClusterSize = 2

                clusterManager?.setRenderer(clusterRenderer)

                refreshMarkers()
            }
        }
    }

    fun refreshMarkers() {
        val map = googleMap ?: return
        val activity = context as AppCompatActivity
        // Cancelling the previous job keeps an older, slower load from overwriting the markers of
        // a newer list.
        refreshJob?.cancel()
        refreshJob = activity.lifecycleScope.launch {
            val items = loadCatchItems()
            // map.clear removes every marker on the map, and clearItems empties the manager's item
            // list. After addItems, cluster() redraws the new set.
            map.clear()
            clusterManager?.clearItems()
            clusterManager?.addItems(items)
            clusterManager?.cluster()
            clusterManager?.setOnClusterItemClickListener { clusterItem ->
                listener?.onCatchClick(clusterItem.catchItem)
                // Returning true marks the tap as handled.
                true
            }

            clusterManager?.setOnClusterClickListener { cluster ->
                val clusterItems = cluster.items.map { clusterItem ->
                    clusterItem.catchItem
                }

                listener?.onClusterItemsClick(ArrayList(clusterItems))
                true
            }
            // boundsFitted is set only once, so later refreshes leave the user's camera position
            // alone.
            if (items.isNotEmpty() && !boundsFitted) {
                boundsFitted = true
                fitBounds()
            }
        }
    }

    suspend fun loadCatchItems(): List<CatchClusterItem> {
        val result = mutableListOf<CatchClusterItem>()
        // Copy the items before they are read on the background dispatcher.
        val snapshot = ArrayList(catchItems)
        withContext(Dispatchers.IO) {
            for (item in snapshot) {
                // A catch is skipped when either coordinate is null or exactly 0.0. A catch at
                // latitude 0.0 is dropped even if its longitude is valid.
                if (item.locationLatitude != null && item.locationLongitude != null &&
                    item.locationLatitude != 0.0 && item.locationLongitude != 0.0
                ) {
                    // prepare() runs here on the IO dispatcher, not on the main thread.
                    result.add(CatchClusterItem(item).also { it.prepare() })
                }
            }
        }
        return result
    }

    fun fitBounds() {
        val map = googleMap ?: return
        // Reads the items held by the clustering algorithm, which after a refresh are the ones
        // just added.
        val items = clusterManager?.algorithm?.items ?: emptyList()
        if (items.isNotEmpty()) {
            val builder = LatLngBounds.Builder()
            for (item in items) builder.include(item.position)
            val bounds = builder.build()
            // The camera move waits for the map-loaded callback and then animates to the bounds
            // with 150 pixels of padding.
            map.setOnMapLoadedCallback {
                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150))
            }
        }
    }

    fun setCatchesListMapViewListener(listener: CatchesListMapViewListener?) {
        this.listener = listener
    }

    fun setData(cl: List<CatchItem>?) {
        // A null list is ignored and the current markers stay. An empty list clears them once the
        // map is ready.
        if (cl == null) {
            return
        }

        catchItems.clear()
        catchItems.addAll(cl)

        refreshMarkers()
    }
}
