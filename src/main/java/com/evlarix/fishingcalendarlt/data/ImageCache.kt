/*
 * Serves bitmaps for remote fish-library images, media items, profile pictures and local photos
 * through up to three tiers: an in-memory LRU of decoded bitmaps, image files in the app's cache
 * directories, and a network download through MainApiManager. Each remote loader checks memory
 * first, then disk, then downloads into a temp file that is moved to its final name only on
 * success, and finally decodes the file. Every disk hit or fresh file has its modification time
 * reset, which clearExpiredFiles uses as its age. Separate mutexes serialize disk reads, downloads
 * and file moves within each loader.
 */
package com.evlarix.fishingcalendarlt.data

import android.graphics.Bitmap
import android.util.LruCache
import app.auth.BitmapFileSaver
import app.core.AppContainer
import app.util.FileUtils
import com.evlarix.fishingcalendarlt.data.database.PhotoItem
import com.evlarix.fishingcalendarlt.data.server.MainApiManager
import com.evlarix.fishingcalendarlt.data.server.models.MediaApiData
import com.evlarix.fishingcalendarlt.data.server.models.UserApiData
import java.io.File
import kotlinx.coroutines.sync.Mutex

/**
 * Decoded bitmaps are stored under their cache file name, so memory and disk share one key per
 * image.
 */
class ImageCache(private val apiManager: MainApiManager) {
    /**
     * Each lock covers one phase. A single loader may take a second lock while still holding its
     * download lock to move the finished file.
     */
    private val fileMutex = Mutex()
    private val mediaMutex = Mutex()
    private val profileMutex = Mutex()
    private val userMutex = Mutex()
    private val thumbnailMutex = Mutex()
    private val photoMutex = Mutex()
    /**
     * Both caches measure entries in kilobytes, which matches the budget worked out in init.
     */
    private val fullSizeCache: FullSizeCache
    private val thumbnailCache: ThumbnailCache

    init {
        val maxMemory = Runtime.getRuntime().maxMemory()
        // The budget is an eighth of the heap limit in KB. For example, a 268435456-byte heap
        // gives 262144 KB, so the full-size cache gets 32768 KB and the thumbnail cache gets 8192
        // KB.
        val cacheSize = (maxMemory / 1024L).toInt() / 8
        this.fullSizeCache = FullSizeCache(cacheSize)
        this.thumbnailCache = ThumbnailCache(cacheSize / 4)
    }

    suspend fun clearExpiredFiles() {
        val dir = AppContainer.getImagesCacheDir()
        // Files not modified within the last 30 days are removed
        val cutoff = System.currentTimeMillis() - 2592000000L
        this.fileMutex.lock()
        try {
            // listFiles returns null when the directory is missing or cannot be read, and then
            // nothing is deleted.
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.lastModified() < cutoff) {
                        // The result of delete is ignored, so a file that fails to delete is
                        // retried on the next call.
                        file.delete()
                    }
                }
            }
        } finally {
            this.fileMutex.unlock()
        }
    }

    /**
     * A decoded "_th.jpg" or ".jpg" file takes priority over a download. If that file exists but
     * fails to decode, null is returned without any network attempt.
     */
    suspend fun loadBitmap(name: String, thumbnail: Boolean, shouldDownload: (() -> Boolean)? = null): Bitmap? {
        val fileName: String = name + (if (thumbnail) "_th.jpg" else ".jpg")
        val cache = if (thumbnail) this.thumbnailCache else this.fullSizeCache
        val cached = cache.get(fileName)
        if (cached != null) {
            return cached
        }
        val file = File(AppContainer.fishLibraryCacheDir, fileName)
        this.thumbnailMutex.lock()
        try {
            // File cache read (mutex held)
            if (file.exists()) {
                // Touching the file on every read keeps images in use from reaching the expiry
                // cutoff.
                file.setLastModified(System.currentTimeMillis())
                val bitmap = BitmapFileSaver.INSTANCE.decodeFitIn(file.absolutePath, 0.0f, 0.0f, null)
                if (bitmap != null) {
                    cache.put(fileName, bitmap)
                }
                return bitmap
            }
        } finally {
            this.thumbnailMutex.unlock()
        }
        // Download and add to cache (mutex held)
        this.photoMutex.lock()
        try {
            // The callback runs only after memory and disk have both missed, so a caller can veto
            // network use alone.
            if (shouldDownload != null && !shouldDownload()) {
                return null
            }
            val tempFile = PhotoItem.getTempPhotoFile()
            val result = this.apiManager.downloadMedia(name, thumbnail, false, true, tempFile)
            // On a failed download the temp file is never moved, and the file check below decides
            // the outcome.
            if (result.isSuccess) {
                this.fileMutex.lock()
                try {
                    FileUtils.moveFile(tempFile, file)
                } finally {
                    this.fileMutex.unlock()
                }
            }
        } finally {
            photoMutex.unlock()
        }
        // This check does not depend on the download result, so a file already present here is
        // still decoded and cached.
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis())
            val bitmap2 = BitmapFileSaver.INSTANCE.decodeFitIn(file.absolutePath, 0.0f, 0.0f, null)
            if (bitmap2 != null) {
                cache.put(fileName, bitmap2)
            }
            return bitmap2
        }
        return null
    }

    /**
     * This follows the same memory, disk and download order as loadBitmap, but the name comes from
     * the media data and the files go in the images cache directory. There is also no veto
     * callback.
     */
    suspend fun loadMediaBitmap(data: MediaApiData, thumbnail: Boolean, isOriginal: Boolean = false): Bitmap? {
        val fileName: String = data.getMediaFileName(thumbnail)
        val cache = if (thumbnail) this.thumbnailCache else this.fullSizeCache
        val cached = cache.get(fileName)
        if (cached != null) {
            return cached
        }
        val file = File(AppContainer.getImagesCacheDir(), fileName)
        this.fileMutex.lock()
        try {
            // File cache read (mutex held)
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis())
                val bitmap = BitmapFileSaver.INSTANCE.decodeFitIn(file.absolutePath, 0.0f, 0.0f, null)
                if (bitmap != null) {
                    cache.put(fileName, bitmap)
                }
                return bitmap
            }
        } finally {
            this.fileMutex.unlock()
        }
        // Download and add to cache (mutex held)
        this.mediaMutex.lock()
        try {
            val tempFile = PhotoItem.getTempPhotoFile()
            val result = this.apiManager.downloadMedia(data.name, thumbnail, isOriginal, false, tempFile)
            if (result.isSuccess) {
                this.fileMutex.lock()
                try {
                    FileUtils.moveFile(tempFile, file)
                } finally {
                    this.fileMutex.unlock()
                }
            }
        } finally {
            mediaMutex.unlock()
        }
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis())
            val bitmap2 = BitmapFileSaver.INSTANCE.decodeFitIn(file.absolutePath, 0.0f, 0.0f, null)
            if (bitmap2 != null) {
                cache.put(fileName, bitmap2)
            }
            return bitmap2
        }
        return null
    }

    /**
     * The repository does all the work here. Nothing is stored in either cache.
     */
    suspend fun loadPhotoBitmap(item: PhotoItem, width: Int, height: Int): Bitmap? {
        return AppContainer.localRepository.loadPhotoThumbnail(item, width, height)
    }

    /**
     * The thumbnail built from a local photo is kept only in memory, under the item's local id,
     * and is never written to disk.
     */
    suspend fun loadLocalPhoto(item: PhotoItem): Bitmap? {
        val id = item.localId ?: ""
        val cached = this.thumbnailCache.get(id)
        if (cached != null) {
            return cached
        }
        val bitmap = AppContainer.localRepository.createThumbnail(item)
        if (bitmap != null) {
            this.thumbnailCache.put(id, bitmap)
        }
        return bitmap
    }

    suspend fun loadProfilePicture(user: UserApiData): Bitmap? {
        // Users without an available picture get null straight away, with no cache lookup or
        // download.
        if (!user.isProfilePictureAvailable()) {
            return null
        }
        val fileName = user.getProfilePictureFileName() ?: return null
        val cached = this.thumbnailCache.get(fileName)
        if (cached != null) {
            return cached
        }
        // Profile pictures are always treated as thumbnails, so they count against the smaller
        // thumbnail budget.
        val file = File(AppContainer.getImagesCacheDir(), fileName)
        this.profileMutex.lock()
        try {
            // File cache read (mutex held)
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis())
                val bitmap = BitmapFileSaver.INSTANCE.decodeFitIn(file.absolutePath, 0.0f, 0.0f, null)
                if (bitmap != null) {
                    this.thumbnailCache.put(fileName, bitmap)
                }
                return bitmap
            }
        } finally {
            this.profileMutex.unlock()
        }
        // Download and add to cache (mutex held)
        this.userMutex.lock()
        try {
            val tempFile = PhotoItem.getTempPhotoFile()
            val profilePicture = user.profilePicture ?: ""
            val result = this.apiManager.downloadUserIdPicture(profilePicture, tempFile)
            if (result.isSuccess) {
                // The move takes the same lock that guards the disk read, so a reader never sees
                // the file while it is being moved.
                this.profileMutex.lock()
                try {
                    FileUtils.moveFile(tempFile, file)
                } finally {
                    this.profileMutex.unlock()
                }
            }
        } finally {
            userMutex.unlock()
        }
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis())
            val bitmap2 = BitmapFileSaver.INSTANCE.decodeFitIn(file.absolutePath, 0.0f, 0.0f, null)
            if (bitmap2 != null) {
                this.thumbnailCache.put(fileName, bitmap2)
            }
            return bitmap2
        }
        return null
    }

    /**
     * Because sizeOf reports kilobytes, maxSize is read in kilobytes as well.
     */
    class ThumbnailCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            return bitmapSizeKb(key, bitmap)
        }

        protected fun bitmapSizeKb(key: String, bitmap: Bitmap): Int {
            // Integer division rounds down. For example, a 100x100 ARGB_8888 bitmap is 40000 bytes
            // and counts as 39 KB, while a bitmap under 1024 bytes counts as 0.
            return bitmap.getByteCount() / 1024
        }
    }

    /**
     * This uses the same kilobyte sizing as ThumbnailCache, but holds decoded full-size images
     * under the larger budget.
     */
    class FullSizeCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            return bitmapSizeKb(key, bitmap)
        }

        protected fun bitmapSizeKb(key: String, bitmap: Bitmap): Int {
            return bitmap.getByteCount() / 1024
        }
    }

    companion object {
        private val TAG: String = ImageCache::class.java.simpleName
    }
}
