/*
 * Displays catches that have coordinates as markers on a map fragment found in the hosting
 * activity's layout. The map arrives asynchronously: until onMapReady sets googleMap,
 * refreshMarkers returns at once, and onMapReady then calls it to place any catches set earlier.
 * Each marker is mapped back to its catch, so an info window click can report the catch ID. The
 * camera is fitted only once, after the map has loaded and at least one marker exists, and
 * whichever of those happens last triggers it.
 */
package com.evlarix.calendarcommon.catches;

import app.util.ResourceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evlarix.calendarcommon.database.DatabaseHelper;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;

import o1.StringUtils;

/**
 * View for displaying catches on a Google Map.
 */

public class CatchesMapView extends LinearLayout {

	public interface CatchesMapViewListener {
		void onCatchSelected(int i);
	}

	private ArrayList catches;
	/**
	 * Set on the first fit, so later refreshes don't move the camera again.
	 */
	private boolean cameraFitted;
	private BitmapDescriptor markerIcon;
	/**
	 * Resolved from the theme in init and turned into a descriptor when the map is ready.
	 */
	private int markerIconResId;
	private ArrayList markers;
	private boolean mapLoaded;
	private GoogleMap googleMap;
	private SupportMapFragment mapFragment;
	/**
	 * Maps each marker to its catch record; it is rebuilt together with the markers in
	 * refreshMarkers.
	 */
	private HashMap markerCatches;
	private CatchesMapViewListener listener;

	/**
	 * Constructor.
	 * @param context context environment
	 * @param attrs attributes
	 */
	public CatchesMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mapLoaded = false;
		cameraFitted = false;
		init();
	}

	private void fitCameraToMarkers() {
		CameraUpdate update;

		// Bounds need a laid-out map, hence the mapLoaded check; an empty marker list leaves
		// cameraFitted false, so a later refresh with coordinates can still fit.
		if (googleMap == null || !mapLoaded || cameraFitted || markers.isEmpty()) {
			return;
		}

		cameraFitted = true;

		// A single point has no area to fit, so the camera zooms straight to it at level 16.
		if (markers.size() == 1) {
			update = CameraUpdateFactory.newLatLngZoom(((Marker)
					markers.get(0)).getPosition(), 16f);
		} else {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Marker marker : (ArrayList<Marker>) markers) {
				builder.include(marker.getPosition());
			}
			LatLngBounds bounds = builder.build();
			// 40 dp of padding keeps the outermost markers away from the map edges.
			update = CameraUpdateFactory.newLatLngBounds(bounds,
					(int) ResourceUtils.dpToPx(getContext(), 40));
		}

		googleMap.b(update);
	}

	private void init() {
		catches = new ArrayList();
		markers = new ArrayList();
		markerCatches = new HashMap();

		TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[] { ColorRes.markerMapIcon });
		markerIconResId = a.getResourceId(0, 0);
		a.recycle();

		inflate(getContext(), LayoutIds.view_catches_map, this);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// The context must be an AppCompatActivity whose layout holds the map fragment.
		mapFragment = (SupportMapFragment) ((AppCompatActivity) getContext())
				.getSupportFragmentManager()
				.findFragmentById(ResourceIds.map);
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				googleMap = map;
				googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(Marker marker) {
						DatabaseHelper.CatchRecord catchRecord = (DatabaseHelper.CatchRecord) markerCatches
								.get(marker);
						if (catchRecord != null && listener != null) {
							listener.onCatchSelected(catchRecord.catchId);
						}
					}
				});
				googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						mapLoaded = true;
						fitCameraToMarkers();
					}
				});
				// The icon is built only once, on the first ready map.
				if (markerIcon == null) {
					markerIcon = BitmapDescriptorFactory.fromResource(markerIconResId);
				}
				refreshMarkers();
			}
		});
	}

	/**
	 * Refreshes the markers on the map.
	 */
	public void refreshMarkers() {
		if (googleMap == null) {
			return;
		}

		// Old markers are removed from the map, not just forgotten, before the lists are cleared.
		for (int i = 0; i < markers.size(); i++) {
			Marker marker = (Marker) markers.get(i);
			marker.remove();
		}
		markers.clear();
		markerCatches.clear();

		if (catches != null && googleMap != null) {
			for (int i = 0; i < catches.size(); i++) {
				// Catches without coordinates get no marker, so there can be fewer markers than
				// catches.
				if (((DatabaseHelper.CatchRecord) catches.get(i)).hasCoordinates()) {
					LatLng latlng = new LatLng(
							((DatabaseHelper.CatchRecord) catches.get(i)).latitude,
							((DatabaseHelper.CatchRecord) catches.get(i)).longitude);
					String fish = ((DatabaseHelper.CatchRecord) catches.get(i)).getFish();
					// An empty fish name shows as "?", and the anchor of 0.5, 0.5 centres the icon
					// on the point.
					Marker marker = googleMap.addMarker(new MarkerOptions()
							.position(latlng).title(StringUtils.isEmpty(fish) ? "?" : fish).icon(markerIcon).anchor(0.5f, 0.5f));
					markers.add(marker);
					markerCatches.put(marker, (DatabaseHelper.CatchRecord) catches.get(i));
				}
			}
		}

		fitCameraToMarkers();
	}

	/**
	 * Sets the catches to display.
	 * @param catchList list of catches
	 */
	public void setCatches(ArrayList<DatabaseHelper.CatchRecord> catchList) {
		// The list is kept as given, not copied.
		catches = catchList;
		refreshMarkers();
	}

	/**
	 * Sets the listener for catch selection.
	 * @param mapViewListener listener to set
	 */
	public void setCatchesMapViewListener(CatchesMapViewListener mapViewListener) {
		listener = mapViewListener;
	}
}
