// Stand-in for Google Maps (com.google.android.gms.maps), which draws only through Google Play
// services and no machine here has: the callback that receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
