// Stand-in for the clustering of android-maps-utils (com.google.maps.android), which works on the
// Google Maps stand-in in stubs/maps: a group of items shown as one marker.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Cluster<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    public Cluster(Collection<T> items) {
        this.items.addAll(items);
    }

    /** The mean of the items' positions. */
    public LatLng getPosition() {
        double lat = 0, lng = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lng += item.getPosition().longitude;
        }
        return new LatLng(lat / items.size(), lng / items.size());
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
