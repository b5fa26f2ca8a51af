/*
 * Edits one LocationItem through a search bar and a Google map. setData keeps data.copy() rather
 * than the passed object, and text searches and long-presses on the map then change its
 * coordinates and time zone. The save button hands the edited item to the listener. initMap must
 * run before any pin can appear: setPinTo does nothing until the asynchronous map callback stores
 * the GoogleMap, and that callback then pins whatever coordinates the item holds. Name lookups run
 * on an IO coroutine through LocationRepository, and the result is posted to the UI thread before
 * it touches the views or the map.
 */
package com.evlarix.fishingcalendarlt.ui.location

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import app.geo.TimeZoneUtils
import app.res.DrawableRes
import app.res.ResourceIds
import app.ui.binding.SearchBarBinding3
import app.util.ResourceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LocationEditorView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    private var binding: SearchBarBinding3 = SearchBarBinding3.inflate(
        LayoutInflater.from(context), this, true)
    /**
     * Starts as LocationItem.getEmptyData(), so the save and map paths have an item even before
     * setData is called.
     */
    private var item: LocationItem = LocationItem.getEmptyData()
    private var pinMarker: Marker? = null
    private var googleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Built on the first pin placement and reused for every later pin.
     */
    private var pinIcon: BitmapDescriptor? = null



    interface LocationEditorViewListener {
        fun onCancel()
        fun onSave(data: LocationItem?)
    }

    private var listener: LocationEditorViewListener? = null

    init {
        this.setLayoutParams(LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        binding.secondInput.setBackImeEventEditTextListener(LocationSearchListener(this));
        binding.secondInput.addTextChangedListener(LocationSearchWatcher())
        // Only the name field gets this 200-character cap.
        binding.searchInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        val activity = this
        binding.backButton.setOnClickListener({ view: View? -> notifyCancel(activity, view) })
        // The clear button's click runs the save path: it stores the name field's text into the
        // item and passes the item to the listener.
        binding.clearButton.setOnClickListener({ view: View? -> onSaveClicked(activity, view) })
    }

    private fun notifyCancel(activity: LocationEditorView, view: View?) {
        val listener = activity.listener
        listener?.onCancel()
    }

    private fun onSaveClicked(activity: LocationEditorView, view1: View?) {
        // The name is read from the text field at save time, so a typed edit overrides the name
        // set by setData or by a search result.
        activity.item.name = activity.binding.searchInput.text.toString()
        val v = activity.listener
        v?.onSave(activity.item)
    }

    private fun setPinTo(location: LatLng) {
        // Removes the old marker first, so at most one pin is on the map.
        if (pinMarker != null) {
            pinMarker!!.remove()
            pinMarker = null
        }
        // Without a map yet, no pin is placed and the camera stays put; initMap's callback pins
        // the item's coordinates once the map arrives.
        val gMap = googleMap
        if (gMap != null) {
            if (pinIcon == null) {
                pinIcon = ResourceUtils.drawableToBitmapDescriptor(context, DrawableRes.locationPin)
            }
            pinMarker =
                gMap.addMarker(
                    MarkerOptions()
                        .position(location)
                        .icon(pinIcon)
                        .anchor(0.5f, 0.99f)
                )
            gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15f))
        }
    }

    /**
     * Null until a pin has been placed on a ready map.
     */
    fun getPinLocation(): LatLng? {
        return pinMarker?.position
    }

    fun initMap() {
        // Stops a second call from adding another map fragment.
        if (mapFragment == null) {
            val newFragment = SupportMapFragment.newInstance()
            // Requires the view's context to be an AppCompatActivity, or the cast throws.
            val fragmentManager = (context as AppCompatActivity).getSupportFragmentManager()
            fragmentManager.beginTransaction().replace(ResourceIds.mapContainer, newFragment).commit()
            mapFragment = newFragment
            mapFragment?.getMapAsync { googleMap: GoogleMap ->
                val activity = this
                activity.googleMap = googleMap
                val latLng = LatLng(item.latitude, item.longitude)
                val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15f)
                googleMap.moveCamera(cameraUpdate)
                activity.setPinTo(latLng)
                // A long press moves the location to the pressed point
                googleMap.setOnMapLongClickListener { it ->
                    activity.item.latitude = it.latitude
                    activity.item.longitude = it.longitude
                    // The time zone is recomputed from the new coordinates, so it stays in step
                    // with the pin.
                    activity.item.timeZoneId = TimeZoneUtils.getTimeZoneId(activity.item.latitude, activity.item.longitude)
                    activity.setPinTo(it)
                }
            }

        }


    }

    fun searchLocation(name: String) {
        // The lookup starts on the IO dispatcher, and its result goes through postItemToView so
        // that view changes happen on the UI thread.
        MainScope().launch(Dispatchers.IO) {
            LocationRepository.INSTANCE.searchLocation(name) { data -> postItemToView(data) }
        }
    }

    private fun postItemToView(data: LocationItem?) {
        // post queues applyItem on this view's UI-thread message queue.
        post({ applyItem(data )})
    }

    private fun applyItem(data: LocationItem?) {
        val activity = this
        // A null result leaves the item, the text field and the pin unchanged.
        if (data != null) {
            activity.item.name = data.name
            activity.item.latitude = data.latitude
            activity.item.longitude = data.longitude
            activity.item.timeZoneId = TimeZoneUtils.getTimeZoneId(activity.item.latitude, activity.item.longitude)
            activity.binding.searchInput.setText(activity.item.name)
            activity.setPinTo(LatLng(activity.item.latitude, activity.item.longitude))
        }


    }

    /**
     * Clears the search text, shows the name and re-pins; if the map is not ready yet, initMap's
     * callback later pins these same coordinates because it reads them from item.
     */
    fun setData(data: LocationItem) {
        item = data.copy()
        binding.secondInput.setText("")
        binding.searchInput.setText(item.name)
        setPinTo(LatLng(item.latitude, item.longitude))
    }

    fun setLocationEditorViewListener(l: LocationEditorViewListener?) {
        listener = l
    }

    companion object {
        private val TAG = LocationEditorView::class.java.simpleName

        // LocationSearchListener reaches the search field through this.
        @JvmStatic fun getBinding(view: LocationEditorView): SearchBarBinding3 = view.binding
    }
}
