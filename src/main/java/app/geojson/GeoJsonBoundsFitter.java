/*
 * Draws a GeoJSON document as a layer on a Google map and moves the camera so every position found
 * in it is visible. showGeoJson styles and adds the layer, then walks the raw JSON tree
 * recursively, feeding each array that starts with two numbers into a LatLngBounds builder as a
 * [lng, lat] point. When no point is found the camera is left alone. Otherwise the camera is
 * fitted at once if the map view already has a size, or else from the map's loaded callback. The
 * shared instance holds no fields, so calls do not affect each other.
 */
package app.geojson;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Displays GeoJSON and centers the camera
 * to the GeoJSON layers it shows.
 */
public final class GeoJsonBoundsFitter {
    /**
     * Sole instance; the constructor is private, and the static load-callback helper routes back
     * through this object.
     */
    public static final GeoJsonBoundsFitter instance = new GeoJsonBoundsFitter();

    private GeoJsonBoundsFitter() { }

    /**
     * Returns null when no position was collected, because LatLngBounds.Builder.build() throws
     * IllegalStateException if nothing was included.
     */
    private LatLngBounds computeBounds(JSONObject obj) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // A mutable flag shared by every level of the recursion, since a plain boolean parameter
        // could not report a hit back up the call chain.
        Ref.BooleanRef included = new Ref.BooleanRef();
        includeCoordinates(builder, included, obj);
        return included.element ? builder.build() : null;
    }

    /**
     * Visits every key of an object and every element of an array, so numeric pairs under keys
     * such as "bbox" or "properties" also count; for a bbox of [10, 20, 30, 40] only the point lat
     * 20, lng 10 is taken and the rest is ignored.
     */
    private static void includeCoordinates(
            LatLngBounds.Builder builder,
            Ref.BooleanRef included,
            Object node
    ) {
        if (node instanceof JSONObject) {
            JSONObject obj = (JSONObject) node;
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                includeCoordinates(builder, included, obj.opt(key));
            }
            return;
        }
        if (node instanceof JSONArray) {
            JSONArray arr = (JSONArray) node;
            // An array starting with two numbers is a [lng, lat] position.
            if (arr.length() >= 2 && arr.opt(0) instanceof Number && arr.opt(1) instanceof Number) {
                // GeoJSON puts longitude first while LatLng takes latitude first, so [25.3, 54.7]
                // becomes LatLng(54.7, 25.3).
                double lng = arr.optDouble(0, Double.NaN);
                double lat = arr.optDouble(1, Double.NaN);
                if (!Double.isNaN(lng) && !Double.isNaN(lat)) {
                    builder.include(new LatLng(lat, lng));
                    included.element = true;
                }
                // Returns even when the pair was skipped, so any further elements of a position
                // array (such as an altitude) are never descended into.
                return;
            }
            for (int i = 0, len = arr.length(); i < len; i++) {
                includeCoordinates(builder, included, arr.opt(i));
            }
        }
    }

    /**
     * If the deferred fit also fails, it is not retried.
     */
    private void fitWhenLoaded(final GoogleMap map, final LatLngBounds bounds, View mapView) {
        // Prefer immediate fitting if size is available.
        if (fitBounds(map, bounds, mapView)) return;
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                fitBoundsNow(map, bounds, mapView);
            }
        });
    }

    private static void fitBoundsNow(GoogleMap map, LatLngBounds bounds, View mapView) {
        instance.fitBounds(map, bounds, mapView);
    }

    /**
     * Returns false without touching the camera when mapView is null or not yet laid out. Padding
     * is 10% of the smaller side: a 1080x1920 view gives 108 px. Any exception from building or
     * applying the camera update also yields false.
     */
    private boolean fitBounds(GoogleMap map, LatLngBounds bounds, View mapView) {
        int width = (null != mapView) ? mapView.getWidth() : 0;
        int height = (null != mapView) ? mapView.getHeight() : 0;
        if (width <= 0 || height <= 0) return false;
        int padding = (int) (Math.min(width,height)*0.10);
        try {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * finger is used as the polygon fill color and border as the stroke color. Only the layer's
     * default polygon style is changed, so lines and points keep the library defaults.
     */
    public void showGeoJson(GoogleMap map, JSONObject geoJson, int finger, int border, View mapView) {
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(geoJson, "geoJson");

        GeoJsonLayer layer = new GeoJsonLayer(map, geoJson);
        GeoJsonPolygonStyle style = layer.getDefaultPolygonStyle();
        style.setFillColor(finger);
        style.setStrokeColor(border);
        style.setStrokeWidth(2f);
        layer.addLayerToMap();

        // Bounds come from the raw JSON rather than from the layer, so a document with no numeric
        // pairs is still drawn but leaves the camera where it was.
        LatLngBounds bounds = computeBounds(geoJson);
        if (null == bounds) return;
        fitWhenLoaded(map, bounds, mapView);
    }
}
