/*
 * Stores one photo row linked to a parent record by parentId and finds that photo's JPEG files on
 * disk. Files live in a folder named after parentId, inside the app's local images folder. A photo
 * is named by localId when it has one, or by serverId otherwise. The share and temp-file helpers
 * build on the same path and id helpers.
 */
package com.evlarix.fishingcalendarlt.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.core.AppContainer
import app.util.FileUtils
import java.io.File
import java.util.Random
import java.util.UUID

@Entity
data class PhotoItem(
        @PrimaryKey(autoGenerate = true) @ColumnInfo var id: Long = 0,
        @ColumnInfo var parentId: Long = 0,
        @ColumnInfo var localId: String? = null,
        @ColumnInfo var serverId: Long? = null
) {
    /**
     * The path is built whether or not the file exists. For example, parentId 5, localId "abc" and
     * thumbnail true give <localImagesDir>/5/abc_th.jpg. The result is null when both ids are
     * null.
     */
    fun getImageFilePath(thumbnail: Boolean = false): String? {
        val catchItemPhotosDir = getCatchItemPhotosDir(parentId)
        if (!catchItemPhotosDir.exists()) {
            catchItemPhotosDir.mkdirs() // ensure photo folder exists
        }

        val suffix = if (thumbnail) "_th" else ""

        // When both ids are set, localId wins and serverId is ignored.
        return localId?.let {
            File(catchItemPhotosDir, "${localId}$suffix.jpg").absolutePath
        } ?: serverId?.let {
            File(catchItemPhotosDir, "${serverId}$suffix.jpg").absolutePath
        }
    }

    /**
     * A suffix of "2" names the share file "photo 2", and an empty suffix names it "photo". The
     * target path is returned only after the copy is made, and null is returned when there is no
     * image path.
     */
    fun copyImageFileForSharing(suffix: String): String? {
        val title = if (suffix.isNotEmpty()) "photo $suffix" else "photo"
        val targetPath = AppContainer.getShareImageFile(title).absolutePath

        getImageFilePath()?.let { imagePath ->
            if(imagePath.isNotBlank())
            {
                FileUtils.copyFile(File(imagePath), File(targetPath))
                return targetPath
            }
        }
        return null
    }

    companion object {
        private val TAG = PhotoItem::class.java.simpleName

        /**
         * This creates the folder as a side effect, so every caller gets a folder that exists.
         */
        fun getCatchItemPhotosDir(catchId: Long): File {
            val dir = File(AppContainer.getLocalImagesDir(), catchId.toString())

            if (!dir.exists()) {
                dir.mkdirs()
            }

            return dir
        }

        fun getNewUniqueId(): String {
            return UUID.randomUUID()?.toString()
                    ?: "??${System.nanoTime()}_${Random().nextInt(100000)}"
        }

        /**
         * Only a path is built here and no file is created; the name is a bare UUID with no
         * extension.
         */
        fun getTempPhotoFile(): File {
            return File(AppContainer.getImagesCacheDir(), getNewUniqueId())
        }
    }
}
