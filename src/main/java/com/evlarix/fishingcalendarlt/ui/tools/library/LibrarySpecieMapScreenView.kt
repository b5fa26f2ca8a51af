/*
 * Draws a species range map in a full-screen view. setMapId stores the id, looks up a
 * SupportMapFragment in the hosting activity and asks it for the map. When the map is ready,
 * updateMap loads the GeoJSON for that id off the main thread and draws it on the main thread
 * through GeoJsonBoundsFitter, using two theme colors. Tapping the icon reports onClose to the
 * listener.
 */
package com.evlarix.fishingcalendarlt.ui.tools.library

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.core.AppContainer
import app.geojson.GeoJsonBoundsFitter
import app.res.ColorRes
import app.res.ResourceIds
import app.ui.binding.ImageTextBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LibrarySpecieMapScreenView(context_: Context, attrs: AttributeSet?) : FrameLayout(
    context_, attrs
) {
    companion object {
        private val TAG = LibrarySpecieMapScreenView::class.java.simpleName
    }

    private val binding: ImageTextBinding = ImageTextBinding.inflate(
        LayoutInflater.from(
            context_
        ), this, true
    )

    private var listener: LibrarySpecieMapScreenViewListener? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * This is set only in the map-ready callback. updateMap returns early until both this and
     * mapId are present.
     */
    private var googleMap: GoogleMap? = null
    private var mapId: String? = null

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        binding.iconImage.setOnClickListener(View.OnClickListener { v ->
            listener?.onClose()
        })
    }

    fun setLibrarySpecieMapScreenViewListener(listener: LibrarySpecieMapScreenViewListener?) {
        this.listener = listener
    }

    fun setMapId(mapId: String?) {
        this.mapId = mapId

        // If the view is not hosted in an AppCompatActivity, the id is stored but no map is
        // requested.
        val activity = context as? AppCompatActivity ?: return
        mapFragment = activity.supportFragmentManager
           .findFragmentById(ResourceIds.mapFragment) as? SupportMapFragment


        // If no SupportMapFragment has the id ResourceIds.mapFragment, nothing is drawn.
        if (mapFragment != null) {
            mapFragment!!.getMapAsync(OnMapReadyCallback { googleMap ->
                this.googleMap = googleMap

                // Hides the toolbar Google Maps shows after a marker tap.
                googleMap.uiSettings.isMapToolbarEnabled = false

                updateMap()
            })
        }
    }

    private fun updateMap() {
        val googleMap = this.googleMap ?: return
        val mapId = this.mapId ?: return

        // Both colors are resolved here, before the coroutine starts, so the background work only
        // loads data and the values are ready when drawing.
        val selectedItemColor =
            resolveThemeColor(ColorRes.selectedItemColor)
        val unselectedItemColor =
            resolveThemeColor(ColorRes.unselectedItemColor)

        GlobalScope.launch(Dispatchers.IO) {
            val geoJsonMap = AppContainer.fishLibraryRepository.getMapData(mapId,true)
            withContext(Dispatchers.Main) {
                // A null map result leaves the map blank, without reporting an error.
                if (geoJsonMap != null) {
                    GeoJsonBoundsFitter.instance.showGeoJson(
                        googleMap,
                        geoJsonMap,
                        selectedItemColor,
                        unselectedItemColor,
                        mapFragment?.view
                    )
                }
            }
        }
    }

    /**
     * Reads a color from the current theme. With resolveRefs set to true, an attribute that points
     * to a color resource is followed to its final value. If the attribute is not found, the
     * result is the default data of the TypedValue.
     */
    private fun resolveThemeColor(attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.data
    }

    interface LibrarySpecieMapScreenViewListener {
        fun onClose()
    }
}
