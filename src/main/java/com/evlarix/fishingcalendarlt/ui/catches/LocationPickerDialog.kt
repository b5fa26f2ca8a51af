/*
 * Shows a map dialog where the user picks a place by long-pressing the map or by searching for a
 * typed name, and reports the chosen coordinates and name to a listener. The constructor settles a
 * start position. onCreate wires the search field and the buttons, then asks the map fragment for
 * its GoogleMap; onMapReady draws any existing pick and listens for long presses. Searches and
 * reverse geocoding run through LocationRepository on the IO dispatcher, and their results are
 * applied on the main thread. pickedLatitude, pickedLongitude and searchQuery hold the selection
 * that all these paths share; a null or (0,0) pair means nothing is selected.
 */
package com.evlarix.fishingcalendarlt.ui.catches

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.evlarix.fishingcalendarlt.data.LocationRepository
import com.evlarix.fishingcalendarlt.data.database.LocationItem
import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText
import app.ui.binding.SearchBarBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.res.AppStringIds
import app.res.DrawableRes
import app.res.ResourceIds
import app.util.KeyboardUtils
import app.util.ResourceUtils

class LocationPickerDialog(
    private val contextActivity: Context,
    latitude: Double?,
    longitude: Double?,
    locationName: String?
) : Dialog(contextActivity) {

    lateinit var binding: SearchBarBinding

    /**
     * Null until getMapAsync delivers the map, so every use goes through a safe call.
     */
    private var googleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * At most one marker is shown; placeMarker and onClearClick remove the old one before it is
     * replaced or cleared.
     */
    private var marker: Marker? = null
    /**
     * Built on the first placeMarker call and reused for every later marker.
     */
    private var markerIcon: BitmapDescriptor? = null

    private var searchQuery = locationName ?: ""
    /**
     * Position the camera starts at, which may differ from the picked position when the caller
     * gave none.
     */
    private var latitude: Double
    private var longitude: Double
    /**
     * Current selection. Null or (0.0, 0.0) means no location is chosen, and onConfirmClick then
     * reports (0.0, 0.0, "").
     */
    private var pickedLatitude: Double? = null
    private var pickedLongitude: Double? = null

    private var listener: LocationPickerDialogListener? = null

    init {
        // Without a usable position the map starts at the current location
        if (latitude == null || longitude == null || (latitude == 0.0 && longitude == 0.0)) {
            val currentLocation = LocationRepository.INSTANCE.currentLocation
            this.latitude = currentLocation.latitude
            this.longitude = currentLocation.longitude
            searchQuery = currentLocation.name
        } else {
            this.latitude = latitude
            this.longitude = longitude
        }
        // These take the constructor arguments, not the fallback position, so a missing or (0,0)
        // input still counts as nothing picked and onMapReady places no marker.
        pickedLatitude = latitude
        pickedLongitude = longitude
        // Window setup happens before setContentView in onCreate, because requestWindowFeature
        // must run before content is added.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setListener(listener: LocationPickerDialogListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = SearchBarBinding.inflate(layoutInflater)
        binding = viewBinding
        setContentView(viewBinding.root)

        viewBinding.searchInput.setText(searchQuery)

        // The context must be an AppCompatActivity, since the map fragment of this dialog's layout
        // is looked up by id in its fragment manager.
        mapFragment = (contextActivity as AppCompatActivity)
            .supportFragmentManager
            .findFragmentById(ResourceIds.pickerMapFragment) as SupportMapFragment?
        mapFragment?.getMapAsync { gm: GoogleMap -> onMapReady(gm) }

        val editText = viewBinding.searchInput
        editText.setBackImeEventEditTextListener(object : BackImeEventEditText.BackImeEventEditTextListener {
            override fun onSearchOrDone() {
                // Searching for the field's current text by its search or done action and by the
                // back key gives both paths the same result.
                searchLocation(viewBinding.searchInput.text.toString())
                KeyboardUtils.hideKeyboard(viewBinding.searchInput)
            }

            override fun onBackKey() {
                onSearchOrDone()
            }

            override fun onNextAction() {}
        })
        viewBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // Keeps searchQuery in step with edits, so a confirm reports the name as the user
                // last left it.
                searchQuery = viewBinding.searchInput.text.toString()
            }
        })

        // The view names don't match their roles: clearIcon starts a search, subtitleText clears,
        // actionText confirms and titleText cancels.
        viewBinding.clearIcon.setOnClickListener { onSearchClick(it) }
        viewBinding.subtitleText.setOnClickListener { onClearClick(it) }
        viewBinding.actionText.setOnClickListener { onConfirmClick(it) }
        viewBinding.titleText.setOnClickListener { onCancelClick(it) }

        val displayMetrics = context.resources.displayMetrics
        val isPortrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val width: Int
        val height: Int
        // The dialog covers 80% of the screen height, and 80% of the width in portrait or 50% in
        // landscape. On a 1080x2400 portrait screen that gives 864x1920.
        if (isPortrait) {
            width = (displayMetrics.widthPixels * 0.8f).toInt()
            height = (displayMetrics.heightPixels * 0.8f).toInt()
        } else {
            width = (displayMetrics.widthPixels * 0.5f).toInt()
            height = (displayMetrics.heightPixels * 0.8f).toInt()
        }
        window?.setLayout(width, height)
    }

    override fun dismiss() {
        super.dismiss()
        // The map fragment sits in the activity's fragment manager, not the dialog's, so it has to
        // be removed there once the dialog is gone.
        mapFragment?.let { fragment ->
            (contextActivity as AppCompatActivity).supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    private fun onMapReady(gm: GoogleMap) {
        googleMap = gm

        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 15f)
        gm.moveCamera(cameraUpdate)

        val pickedLatitude = this.pickedLatitude
        val pickedLongitude = this.pickedLongitude
        // A marker appears only for a real pick; a null or (0,0) pick leaves the map centred with
        // no marker.
        if (pickedLatitude != null && pickedLongitude != null && (pickedLatitude != 0.0 || pickedLongitude != 0.0)) {
            placeMarker(LatLng(pickedLatitude, pickedLongitude))
        }

        gm.setOnMapLongClickListener { latLng: LatLng ->
            this.pickedLatitude = latLng.latitude
            this.pickedLongitude = latLng.longitude
            placeMarker(latLng)
            // A long press overwrites the selection at once. The name follows asynchronously, and
            // until it arrives searchQuery keeps the old text.
            resolveLocationName()
        }
    }

    private fun resolveLocationName() {
        val lat = pickedLatitude
        val lon = pickedLongitude
        if (lat != null && lon != null) {
            MainScope().launch(Dispatchers.IO) {
                // Longitude is passed before latitude. The callback may run on any thread, so
                // applyResolvedName moves the result to Main.
                LocationRepository.INSTANCE.reverseGeocodeLocation(lon, lat) { locationName: String? ->
                    applyResolvedName(locationName)
                }
            }
        }
    }

    private fun applyResolvedName(locationName: String?) {
        // A null name leaves the field and searchQuery as they were.
        if (locationName != null) {
            MainScope().launch(Dispatchers.Main) {
                searchQuery = locationName
                // setText also fires the TextWatcher, which writes the same value to searchQuery
                // again.
                binding.searchInput.setText(searchQuery)
            }
        }
    }

    private fun onSearchClick(view: View) {
        searchLocation(binding.searchInput.text.toString())
        KeyboardUtils.hideKeyboard(binding.searchInput)
    }

    private fun onClearClick(view: View) {
        marker?.remove()
        marker = null

        pickedLatitude = 0.0
        pickedLongitude = 0.0

        searchQuery = ""
        binding.searchInput.setText("")

        binding.hintText.setText(AppStringIds.locationNotSelected)
    }

    private fun onConfirmClick(view: View) {
        // Any null coordinate, or the (0,0) pair set by onClearClick, is reported as no location
        // with an empty name.
        if ((pickedLatitude == 0.0 && pickedLongitude == 0.0) ||
            pickedLatitude == null ||
            pickedLongitude == null
        ) {
            listener?.onLocationPicked(0.0, 0.0, "")
        } else {
            listener?.onLocationPicked(pickedLatitude!!, pickedLongitude!!, searchQuery)
        }
    }

    private fun onCancelClick(view: View) {
        listener?.onCancel()
    }

    private fun searchLocation(query: String) {
        // The repository callback is posted to the root view by onLocationLoaded, so applyLocation
        // touches the map and views on the UI thread.
        MainScope().launch(Dispatchers.IO) {
            LocationRepository.INSTANCE
                .searchLocation(query) { location: LocationItem? ->
                    onLocationLoaded(location, query)
                }
        }
    }

    private fun onLocationLoaded(location: LocationItem?, query: String) {
        binding.root.post { applyLocation(location, query) }
    }

    private fun applyLocation(location: LocationItem?, query: String) {
        // A failed search (null) leaves the selection, the marker and the camera unchanged.
        if (location != null) {
            pickedLatitude = location.latitude
            pickedLongitude = location.longitude
            // The stored name is the typed query, not a name taken from the found item.
            searchQuery = query

            googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(location.latitude, location.longitude),
                    12f
                )
            )
            // For any position other than (0,0), placeMarker then animates to zoom 15. So only a
            // result at exactly (0,0) stays at zoom 12 with no marker.
            if (location.latitude != 0.0 || location.longitude != 0.0) {
                placeMarker(LatLng(location.latitude, location.longitude))
            }
        }
    }

    private fun placeMarker(latLng: LatLng) {
        marker?.remove()
        marker = null

        if (markerIcon == null) {
            markerIcon = ResourceUtils.drawableToBitmapDescriptor(context, DrawableRes.icMarker)
        }

        marker = googleMap?.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(markerIcon)
                .anchor(0.5f, 0.99f)
        )
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
        // The hint switches to selected here and back only in onClearClick.
        binding.hintText.setText(AppStringIds.locationSelected)
    }

    interface LocationPickerDialogListener {
        /**
         * Called with (0.0, 0.0, "") when nothing is selected.
         */
        fun onLocationPicked(latitude: Double?, longitude: Double?, locationName: String?)
        fun onCancel()
    }
}
