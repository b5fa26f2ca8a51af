package clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

/**
 * Draws the catches map: a catch with a photo is marked by its thumbnail, one without keeps the
 * default marker; groups of at least minClusterSize catches become one cluster marker.
 */
class ClusterRenderer(context: Context, map: GoogleMap, clusterManager: ClusterManager<CatchClusterItem>) :
    DefaultClusterRenderer<CatchClusterItem>(context, map, clusterManager) {

    override fun onBeforeClusterItemRendered(item: CatchClusterItem, markerOptions: MarkerOptions) {
        item.icon?.let { markerOptions.icon(it) }
    }
}
