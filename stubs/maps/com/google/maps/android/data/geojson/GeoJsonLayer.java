// Stand-in for the GeoJSON layer of android-maps-utils (com.google.maps.android), which works on
// the Google Maps stand-in in stubs/maps: keeps the document and its style; drawing it is a no-op.
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.GoogleMap;

import org.json.JSONObject;

public final class GeoJsonLayer {
    private final GoogleMap map;
    private final JSONObject geoJson;
    private final GeoJsonPolygonStyle defaultPolygonStyle = new GeoJsonPolygonStyle();
    private boolean onMap;

    public GeoJsonLayer(GoogleMap map, JSONObject geoJson) {
        this.map = map;
        this.geoJson = geoJson;
    }

    public GeoJsonPolygonStyle getDefaultPolygonStyle() {
        return defaultPolygonStyle;
    }

    public void addLayerToMap() {
        onMap = true;
    }

    public boolean isLayerOnMap() {
        return onMap;
    }

    public GoogleMap getMap() {
        return map;
    }
}
