// Stand-in for the clustering of android-maps-utils (com.google.maps.android), which works on the
// Google Maps stand-in in stubs/maps: keeps the items and groups those that lie within about
// 100 px of each other at the camera's zoom (a square grid over the 256 px world tile).
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Algorithm<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    public Collection<T> getItems() {
        return new ArrayList<>(items);
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
    }

    public Set<Cluster<T>> getClusters(float zoom) {
        double cell = 100.0 * 360.0 / (256.0 * Math.pow(2, zoom));
        Map<String, List<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            String key = Math.floor(item.getPosition().latitude / cell) + ":" + Math.floor(item.getPosition().longitude / cell);
            List<T> inCell = cells.get(key);
            if (inCell == null) {
                inCell = new ArrayList<>();
                cells.put(key, inCell);
            }
            inCell.add(item);
        }
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (List<T> inCell : cells.values()) clusters.add(new Cluster<>(inCell));
        return clusters;
    }
}
