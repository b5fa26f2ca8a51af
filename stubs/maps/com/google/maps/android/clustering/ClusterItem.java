// Stand-in for the clustering of android-maps-utils (com.google.maps.android), which works on the
// Google Maps stand-in in stubs/maps: an item that can be clustered.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
