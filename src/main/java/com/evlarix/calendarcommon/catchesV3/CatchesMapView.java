/*
 * Shows catch records that have coordinates as markers on a Google map, hosted in a support map
 * fragment that belongs to the surrounding activity. Records arrive through setCatches.
 * refreshMarkers then rebuilds the markers and a marker-to-record map. That map feeds both the
 * info-window adapter and the info-window click handler, which passes the record's catch id to the
 * listener. Drawing markers waits for onMapReady, and the one-time camera fit also waits for the
 * map-loaded callback.
 */
package com.evlarix.calendarcommon.catchesV3;

import app.util.ResourceUtils;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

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

import java.util.ArrayList;
import java.util.HashMap;

import adapter.CatchInfoWindowAdapter;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ColorRes;
import app.res.ResourceIds;

public class CatchesMapView extends LinearLayout implements OnMapReadyCallback,
        GoogleMap.OnInfoWindowClickListener {

    /**
     * Records to display; setCatches stores the caller's list itself, so later changes to that
     * list show up on the next refreshMarkers.
     */
    private ArrayList catches;
    /**
     * Rebuilt together with markerCatches in refreshMarkers, so every marker in this list is also
     * a key there.
     */
    private ArrayList markers;
    /**
     * Maps each Marker to its CatchRecord; both the info-window adapter and the click handler look
     * records up here.
     */
    private HashMap markerCatches;

    private CatchesMapViewListener listener;

    private GoogleMap map;
    private SupportMapFragment mapFragment;

    private BitmapDescriptor markerIcon;

    /**
     * Set only by the map-loaded callback; a bounds camera update needs the map to have been laid
     * out first.
     */
    private boolean mapLoaded = false;
    /**
     * Once true, later refreshes leave the camera where the user put it.
     */
    private boolean cameraFitted = false;

    // Moves the camera once, after the map has loaded and markers exist
    private void fitCameraToMarkers() {
        // The empty check matters because LatLngBounds.Builder.build throws when no point was
        // included.
        if (map == null || !mapLoaded || cameraFitted || markers.isEmpty()) return;
        // Set before the move, so only the first successful call moves the camera.
        cameraFitted = true;

        CameraUpdate update;
        // A one-point bounds has no extent, so a single marker is centred at zoom 16 instead.
        if (markers.size() == 1) {
            update = CameraUpdateFactory.newLatLngZoom(((Marker) markers.get(0)).getPosition(), 16f);
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Object mo : markers) {
                builder.include(((Marker) mo).getPosition());
            }
            // 40 dp of padding, converted to pixels, keeps the outermost markers off the map edge.
            int padding = (int) ResourceUtils.dpToPx(getContext(), 40f);
            update = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);
        }
        map.moveCamera(update);
    }

    public interface CatchesMapViewListener {
        void onCatchSelected(int id);
    }

    public CatchesMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void init() {
        catches = new ArrayList();
        markers = new ArrayList();
        markerCatches = new HashMap();

        Theme theme = getContext().getTheme();
        TypedArray ta = theme.obtainStyledAttributes(new int[] { ColorRes.catchesMapStyle });
        ta.recycle();

        LayoutInflater.from(getContext()).inflate(LayoutIds.catches_map_view, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The view must be inflated with an AppCompatActivity context whose layout holds
        // map_fragment; otherwise the cast fails or getMapAsync is called on null.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        FragmentManager fm = activity.getSupportFragmentManager();
        mapFragment = (SupportMapFragment) fm.findFragmentById(ResourceIds.map_fragment);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The marker keeps the selected icon until the next refreshMarkers replaces all
                // markers with default ones.
                marker.setIcon(BitmapDescriptorFactory.fromResource(DrawableRes.marker_selected));
                // Null when the marker is not in the current set, in which case nothing is
                // reported.
                DatabaseHelper.CatchRecord c = (DatabaseHelper.CatchRecord) markerCatches.get(marker);
                if (c != null && listener != null) {
                    int catchId = c.catchId;
                    listener.onCatchSelected(catchId);
                }
            }
        });

        this.map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                fitCameraToMarkers();
            }
        });

        // Created once and reused for every marker that refreshMarkers adds.
        if (markerIcon == null) {
            markerIcon = BitmapDescriptorFactory.fromResource(DrawableRes.marker_default);
        }

        Theme theme = getContext().getTheme();
        TypedArray ta = theme.obtainStyledAttributes(new int[] { ColorRes.infoWindowBackground });
        Drawable background = ta.getDrawable(0);
        ta.recycle();
        // Receives markerCatches so it can find the record behind each marker when drawing its
        // window.
        CatchInfoWindowAdapter clusterManager = new CatchInfoWindowAdapter(
                getContext(), markerCatches, background);
        this.map.setInfoWindowAdapter(clusterManager);

        // Draws any catches passed in before the map was ready, because refreshMarkers returns
        // early while map is null.
        refreshMarkers();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    public void refreshMarkers() {

        if (map == null) return;

        // Old markers must be removed from the map before the lists are cleared, or they stay
        // drawn with no record behind them.
        for (int i = 0; i < markers.size(); i++) {
            ((Marker) markers.get(i)).remove();
        }

        markers.clear();
        markerCatches.clear();

        if (catches != null && map != null) {
            for (int i = 0; i < catches.size(); i++) {
                // Only records with coordinates get a marker: with five catches of which three
                // have coordinates, three markers are added.
                if(((DatabaseHelper.CatchRecord)catches.get(i)).hasCoordinates()) {
                    LatLng latLng = new LatLng(((DatabaseHelper.CatchRecord)catches.get(i)).latitude,
                            ((DatabaseHelper.CatchRecord)catches.get(i)).longitude);

                    ((DatabaseHelper.CatchRecord) catches.get(i)).getFish();
                    Marker marker = map.addMarker(
                            new MarkerOptions().position(latLng)
                                    .icon(markerIcon).anchor(0.5f, 0.5f));
                    markers.add(marker);
                    markerCatches.put(marker, (DatabaseHelper.CatchRecord)catches.get(i));
                }
            }
        }
        // Only the first call after the map has loaded moves the camera; see cameraFitted.
        fitCameraToMarkers();
    }

    public void setCatchesMapViewListener(CatchesMapViewListener listener) {
        this.listener = listener;
    }

    public void setCatches(ArrayList<DatabaseHelper.CatchRecord> catches) {
        this.catches = catches;
        // Markers are rebuilt right away if the map exists, or else deferred to onMapReady.
        refreshMarkers();
    }

}
