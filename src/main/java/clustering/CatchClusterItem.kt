package clustering

import app.core.AppContainer
import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/**
 * A catch with a location, as the catches map clusters it. prepare() runs off the main thread
 * before the item is added and loads the first photo's thumbnail for the marker.
 */
class CatchClusterItem(val catchItem: CatchItem) : ClusterItem {
    private val latLng = LatLng(catchItem.locationLatitude ?: 0.0, catchItem.locationLongitude ?: 0.0)

    var icon: BitmapDescriptor? = null
        private set

    override fun getPosition(): LatLng = latLng

    suspend fun prepare() {
        val photo = catchItem.photos.firstOrNull() ?: return
        val bitmap = AppContainer.userRepository.loadLocalPhoto(photo) ?: return
        icon = BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
