/*
 * Represents one server media entry by name and type, and manages its full-size and thumbnail JPEG
 * files in the image cache directory. Both factory methods give a new entry a "tmp_" name, then
 * write the full image and a thumbnail from it into the cache. getMediaFileName derives every
 * cache path from name and type, so changing either changes which files the entry points at.
 * changeName moves the cached files before adopting the new name, and isNotUploadedYet recognizes
 * the "tmp_" prefix.
 */
package com.evlarix.fishingcalendarlt.data.server.models

import android.graphics.Bitmap
import app.auth.BitmapFileSaver
import app.core.AppContainer
import app.util.FileUtils
import com.google.gson.annotations.SerializedName
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import java.io.File

data class MediaApiData (
    @SerializedName("name")
    var name: String,
    @SerializedName("type")
    var type: String
) {
    companion object {
        /**
         * Longest side bound passed to decodeFitIn when making the thumbnail.
         */
        const val MEDIA_IMAGE_THUMBNAIL_SIZE = 750
        /**
         * Either side above this triggers re-encoding instead of a plain copy or move.
         */
        const val MAX_MEDIA_IMAGE_SIZE = 2000

        /**
         * Returns null when the item has no image file path. In the small-image branch the source
         * is copied, so the photo item's own file stays in place.
         */
        fun createTemporaryMediaDataFromPhotoItem(item: PhotoItem): MediaApiData? {
            val tempPhotoItemPath = item.getImageFilePath() ?: return null

            val tempPhotoItemFile = File(tempPhotoItemPath)
            // The "tmp_" prefix is what isNotUploadedYet checks, and the type is fixed to "jpg"
            // whatever the source format.
            val temporaryMediaData = MediaApiData(name = "tmp_${PhotoItem.getNewUniqueId()}", type = "jpg")

            val imageFile = File(AppContainer.getImagesCacheDir(), temporaryMediaData.getMediaFileName())
            val thumbnailFile = File(AppContainer.getImagesCacheDir(), temporaryMediaData.getMediaFileName(true))

            val imageSize = BitmapFileSaver.INSTANCE.getImageSize(tempPhotoItemPath)
            // The comparison is strict: 3000x1500 is re-encoded because 3000 > 2000, while
            // 2000x2000 is copied unchanged.
            if (imageSize.first > MAX_MEDIA_IMAGE_SIZE || imageSize.second > MAX_MEDIA_IMAGE_SIZE) {
                val resizedBitmap = BitmapFileSaver.INSTANCE.decodeFitIn(tempPhotoItemPath, MAX_MEDIA_IMAGE_SIZE.toFloat(), MAX_MEDIA_IMAGE_SIZE.toFloat(), null)
                BitmapFileSaver.INSTANCE.saveBitmap(resizedBitmap, imageFile.absolutePath, Bitmap.CompressFormat.JPEG)
            }
            else
                FileUtils.copyFile(tempPhotoItemFile, imageFile)

            // The thumbnail is decoded from the cached imageFile, not the source, so imageFile
            // must be written first.
            val thumbnailBitmap = BitmapFileSaver.INSTANCE.decodeFitIn(imageFile.absolutePath, MEDIA_IMAGE_THUMBNAIL_SIZE.toFloat(), MEDIA_IMAGE_THUMBNAIL_SIZE.toFloat(), null)
            BitmapFileSaver.INSTANCE.saveBitmap(thumbnailBitmap, thumbnailFile.absolutePath, Bitmap.CompressFormat.JPEG)

            return temporaryMediaData
        }

        /**
         * Unlike the photo-item variant, a small image is moved, so the caller's file no longer
         * exists at its old path afterwards. A resized image leaves the source file where it was.
         */
        fun createTemporaryMediaDataFromFile(file: File): MediaApiData {
            val temporaryMediaData = MediaApiData(name = "tmp_${PhotoItem.getNewUniqueId()}", type = "jpg")

            val imageFile = File(AppContainer.getImagesCacheDir(), temporaryMediaData.getMediaFileName())
            val thumbnailFile = File(AppContainer.getImagesCacheDir(), temporaryMediaData.getMediaFileName(true))

            val imageSize = BitmapFileSaver.INSTANCE.getImageSize(file.absolutePath)
            if (imageSize.first > MAX_MEDIA_IMAGE_SIZE || imageSize.second > MAX_MEDIA_IMAGE_SIZE) {
                val resizedBitmap = BitmapFileSaver.INSTANCE.decodeFitIn(file.absolutePath, MAX_MEDIA_IMAGE_SIZE.toFloat(), MAX_MEDIA_IMAGE_SIZE.toFloat(), null)
                BitmapFileSaver.INSTANCE.saveBitmap(resizedBitmap, imageFile.absolutePath, Bitmap.CompressFormat.JPEG)
            }
            else
                FileUtils.moveFile(file, imageFile)

            val thumbnailBitmap = BitmapFileSaver.INSTANCE.decodeFitIn(imageFile.absolutePath, MEDIA_IMAGE_THUMBNAIL_SIZE.toFloat(), MEDIA_IMAGE_THUMBNAIL_SIZE.toFloat(), null)
            BitmapFileSaver.INSTANCE.saveBitmap(thumbnailBitmap, thumbnailFile.absolutePath, Bitmap.CompressFormat.JPEG)

            return temporaryMediaData
        }
    }

    /**
     * For example, name "tmp_5" and type "jpg" give "tmp_5.jpg", and the thumbnail name is
     * "tmp_5_th.jpg".
     */
    fun getMediaFileName(isThumbnail: Boolean = false) : String {
        var fileName = name

        if (isThumbnail)
            fileName += "_th"

        fileName += ".$type"
        return fileName
    }

    /**
     * The old paths come from the current name and type, so both files are moved before name and
     * type are reassigned. Reversing the order would move nothing.
     */
    fun changeName(newMediaData: MediaApiData) {
        val imageFileFromCache = File(AppContainer.getImagesCacheDir(), getMediaFileName())
        var thumbnailFileFromCache = File(AppContainer.getImagesCacheDir(), getMediaFileName(true))

        val newImageFileFromCache = File(AppContainer.getImagesCacheDir(), newMediaData.getMediaFileName())
        val newThumbnailFileFromCache = File(AppContainer.getImagesCacheDir(), newMediaData.getMediaFileName(true))

        FileUtils.moveFile(imageFileFromCache, newImageFileFromCache)
        FileUtils.moveFile(thumbnailFileFromCache, newThumbnailFileFromCache)

        name = newMediaData.name
        type = newMediaData.type
    }

    fun isNotUploadedYet(): Boolean {
        return name.startsWith("tmp_")
    }

    /**
     * Only names are compared, so entries differing just in type count as the same.
     */
    fun isSameMediaName(other: MediaApiData): Boolean {
        return name == other.name
    }
}
