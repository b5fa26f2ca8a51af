// Stand-in for the clustering of android-maps-utils (com.google.maps.android), which works on the
// Google Maps stand-in in stubs/maps: turns clusters into markers and tells which marker is what.
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {
    void onClustersChanged(Set<Cluster<T>> clusters);

    /** The cluster a cluster marker stands for, or null. */
    Cluster<T> getCluster(Marker marker);

    /** The item a single-item marker stands for, or null. */
    T getClusterItem(Marker marker);
}
