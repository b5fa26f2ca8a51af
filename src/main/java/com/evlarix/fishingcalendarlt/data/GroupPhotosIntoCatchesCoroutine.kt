/*
 * Replaces each catch's photos with the photos whose parentId equals its id, mutating and
 * returning the same catch objects.
 */
package com.evlarix.fishingcalendarlt.data

import com.evlarix.fishingcalendarlt.data.database.CatchItem
import com.evlarix.fishingcalendarlt.data.database.PhotoItem

internal suspend fun CatchSyncRepository.groupPhotosIntoCatches(
    catchItems: List<CatchItem>,
    photoItems: List<PhotoItem>
): List<CatchItem> {

    val photosGrouped = photoItems.groupBy { it.parentId }

    return catchItems.map { catchItem ->
        catchItem.photos = ArrayList(photosGrouped[catchItem.id] ?: emptyList())
        catchItem
    }
}
