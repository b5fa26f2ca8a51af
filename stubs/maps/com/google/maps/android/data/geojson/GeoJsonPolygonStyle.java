// Stand-in for the GeoJSON layer of android-maps-utils (com.google.maps.android), which works on
// the Google Maps stand-in in stubs/maps: how polygons are filled and outlined, kept as set.
package com.google.maps.android.data.geojson;

public final class GeoJsonPolygonStyle {
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    GeoJsonPolygonStyle() {}

    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { strokeColor = color; }
    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float width) { strokeWidth = width; }
}
