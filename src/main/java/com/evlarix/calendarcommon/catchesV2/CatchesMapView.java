/*
 * Hosts a map fragment and places one marker per catch record that has coordinates, reporting taps
 * on a marker's info window as the record's catch id. Setup is asynchronous: init requests the
 * map, and the ready callback stores it, registers listeners, builds the icon and calls
 * refreshMarkers, so records passed to setCatches earlier appear then. markers and markerCatches
 * are rebuilt together on each refresh. The camera is fitted to the markers once, after the map
 * has loaded and at least one marker exists.
 */
package com.evlarix.calendarcommon.catchesV2;

import app.util.ResourceUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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

import utils.StringUtils;

public class CatchesMapView extends LinearLayout {
    public interface CatchesMapViewListener {
        void onCatchSelected(int catchId);
    }

    /**
     * May stay null, in which case info-window taps are ignored.
     */
    private CatchesMapViewListener listener;
    private SupportMapFragment mapFragment;

    private BitmapDescriptor markerIcon;
    /**
     * Theme resource id for the marker icon, 0 when the attribute is absent; turned into
     * markerIcon once the map is ready.
     */
    private int markerIconId;

    private GoogleMap map;
    private boolean mapLoaded = false;
    /**
     * Stays true after the first fit, so later refreshes leave the camera where it is.
     */
    private boolean boundsFitted = false;

    /**
     * Raw list of CatchRecord; setCatches may set it to null.
     */
    private ArrayList catches;

    private ArrayList markers;
    /**
     * Each marker mapped to its record, used to resolve info-window taps to a catch id.
     */
    private HashMap markerCatches;

    public CatchesMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void fitCameraToCatches() {
        // Fitting needs the map, its first full load and at least one marker; an early call
        // returns, and both the load callback and every refresh call this again.
        if ((map == null) || !mapLoaded || boundsFitted || markers.isEmpty()) {
            return;
        }

        boundsFitted = true;

        CameraUpdate update;

        // A single position has no area to fit, so the camera centers on it at zoom 16.
        if (markers.size() == 1) {
            update = CameraUpdateFactory.newLatLngZoom(((Marker)markers.get(0)).getPosition(), 16);
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // This builds the bounds by iterating over all your Markers
            for (Object marker : markers) {
                builder.include(((Marker) marker).getPosition());
            }

            LatLngBounds bounds = builder.build();

            // The bounds keep 40 dp of padding from the view edges.
            update = CameraUpdateFactory.newLatLngBounds(bounds, (int) ResourceUtils.dpToPx(getContext(), 40));
        }

        this.map.b(update);
    }

    /**
     * The context must be an AppCompatActivity. The fragment is looked up by ResourceIds.map, and a
     * missing fragment throws at getMapAsync.
     */
    private void init() {
        // Lists start empty so refreshMarkers and fitCameraToCatches can read them before
        // setCatches is called.
        catches = new ArrayList();
        markers = new ArrayList();
        markerCatches = new HashMap();

        final TypedArray styledAttributes = this.getContext().getTheme().obtainStyledAttributes(
                new int[] { ColorRes.map_marker_icon } );

        this.markerIconId = styledAttributes.getResourceId(0, 0);
        styledAttributes.recycle();

        // Inflar o arquivo de layout
        LayoutInflater.from(getContext())
                .inflate(LayoutIds.view_catchesmap, this, true);

        // Alterar as dimensões da visualização conforme desejamos
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Obter o componente do mapa
        mapFragment = ((SupportMapFragment)((AppCompatActivity)getContext()).getSupportFragmentManager()
                .findFragmentById(ResourceIds.map));

        // Everything that needs the map happens in this callback, after init has returned.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;

                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
                {
                    @Override
                    public void onInfoWindowClick(Marker marker)
                    {
                        // A marker with no entry here gives null and the tap is ignored.
                        DatabaseHelper.CatchRecord catchRecord = (DatabaseHelper.CatchRecord)markerCatches.get(marker);

                        if (catchRecord != null) {
                            if (listener != null) {
                                listener.onCatchSelected(catchRecord.catchId);
                            }
                        }
                    }
                });

                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Marks the first full load and retries the fit that was skipped before
                        // it.
                        mapLoaded = true;
                        fitCameraToCatches();
                    }
                });

                // The icon is created once and reused for every marker.
                if (markerIcon == null) {
                    markerIcon = BitmapDescriptorFactory.fromResource(markerIconId);
                }

                // Draws any records supplied before the map was ready.
                refreshMarkers();
            }
        });
    }

    public void refreshMarkers() {
        // Before the map is ready nothing is drawn; the stored catches are drawn by the ready
        // callback.
        if (map == null) {
            return;
        }

        // Remover todos os marcadores antigos
        for (int index = 0; index < markers.size(); ++index) {
            ((Marker)markers.get(index)).b();
        }

        markers.clear();

        // Limpar a lista de fishing spots
        markerCatches.clear();

        // A null list leaves the map with no markers.
        if (catches != null) {
            if (map != null) {
                for (int index = 0; index < catches.size(); ++index) {
                    // Records without coordinates get no marker, so a list with no located records
                    // leaves markers empty and the camera is not fitted.
                    if (!((DatabaseHelper.CatchRecord)catches.get(index)).hasCoordinates()) {
                        continue;
                    }

                    LatLng position = new LatLng(((DatabaseHelper.CatchRecord)catches.get(index)).latitude, ((DatabaseHelper.CatchRecord)catches.get(index)).longitude);

                    // The fish name is the marker's label, with "?" used when it is empty.
                    String fish = ((DatabaseHelper.CatchRecord)catches.get(index)).getFish();

                    // Adicionar o novo marcador e guardar as referências
                    Marker marker = map.addMarker(new MarkerOptions().position(position)
                            .H((!StringUtils.isEmpty(fish)) ? fish : "?").icon(markerIcon).c(0.5f, 0.5f));

                    markers.add(marker);

                    // Keeps the record, not just its id, so the tap handler can read catchId
                    // later.
                    markerCatches.put(marker, catches.get(index));
                }
            }
        }

        // Moves the camera only on the first call that finds markers; after that boundsFitted
        // blocks it.
        this.fitCameraToCatches();
    }

    /**
     * Stores the list by reference; null removes all markers.
     */
    public void setCatches(ArrayList<DatabaseHelper.CatchRecord> newCatches) {
        catches = newCatches;

        this.refreshMarkers();
    }

    public void setCatchesMapViewListener(CatchesMapViewListener listener) {
        this.listener = listener;
    }
}
