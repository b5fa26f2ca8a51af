/*
 * Defines the Room database over catches, locations and photos, hands out one shared instance of
 * it, and seeds demo content. The `database` getter builds the instance lazily from the
 * application context on first access and caches it, so every DAO accessor runs against that one
 * object. `setupDatabase` uses that getter to insert three demo locations, three catches and one
 * photo row per catch, then copies a bundled asset image to each photo's file. It is gated by a
 * stored preference flag and by row counts. It must run in a coroutine because the DAO calls
 * suspend.
 */
package com.evlarix.fishingcalendarlt.data.database

import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import app.core.AppContainer
import app.util.FileUtils
import com.evlarix.fishingcalendarlt.data.AppPreferences
import java.io.File
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Room compares this version with the one stored in the on-disk file, so any change to these
 * entities or their columns goes together with raising it.
 */
@Database(
    entities = [CatchItem::class, LocationItem::class, PhotoItem::class],
    version = 7,
)
/**
 * Registering the converters at database level applies them to every entity and DAO, so `Date`
 * fields are stored as `Long` columns.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun catchItemDao(): CatchItemDao
    abstract fun locationItemDao(): LocationItemDao
    abstract fun photoItemDao(): PhotoItemDao

    companion object {
        private val TAG = AppDatabase::class.java.simpleName

        @Volatile
        private var INSTANCE: AppDatabase? = null
        private const val DATABASE_NAME = "app_db"
        val database: AppDatabase
            get() {
                // Double-checked locking: the fast path returns without locking once the instance
                // exists, and the second null check inside `synchronized` stops two racing threads
                // from each building a database.
                return INSTANCE ?: synchronized(this) {
                    val instance = INSTANCE ?: initDatabase()
                    INSTANCE = instance
                    instance
                }
            }

        /**
         * Reads `AppContainer.appContext`, so that context must already be available the first
         * time `database` is read.
         */
        private fun initDatabase(): AppDatabase {
            val appContext = AppContainer.appContext
            return Room.databaseBuilder(appContext, AppDatabase::class.java, DATABASE_NAME)
                .addCallback(object : Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }
                })
                .build()
        }

        /**
         * Parses in the device's default time zone, so "2025-07-25 13:44:00" becomes that local
         * wall-clock time. A string that does not match the pattern prints its stack trace and
         * yields the current time instead.
         */
        private fun stringToDate(dateString: String): Date {
            val df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date()
            try {
                return df.parse(dateString) ?: Date()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return date
        }

        // Fills the database with demo locations, catches and photos on first launch.
        suspend fun setupDatabase() {
            // The flag is set before any insert, so a later call skips the whole block even if
            // this one stops partway.
            if (!AppPreferences.INSTANCE.databaseInitialized) {
                AppPreferences.INSTANCE.databaseInitialized = true
                Log.e(TAG, "Creating demo data")
                val locationItemDao = database.locationItemDao()
                // Locations are only added to an empty table. The catch check below is
                // independent, so a database that has locations but no catches still gets the demo
                // catches.
                if (locationItemDao.getLocationsCount() <= 0) {
                    locationItemDao.insertLocationItems(
                        listOf(
                            LocationItem(
                                id = 0,
                                name = "Lizard Island",
                                latitude = -14.665911891,
                                longitude = 145.451357119,
                                timeZoneId = "Australia/Brisbane"
                            ),
                            LocationItem(
                                id = 0,
                                name = "Umba River",
                                latitude = 66.757396091,
                                longitude = 34.153957919,
                                timeZoneId = "Europe/Moscow"
                            ),
                            LocationItem(
                                id = 0,
                                name = "Jerome Lake",
                                latitude = 45.859228091,
                                longitude = -89.694328019,
                                timeZoneId = "America/Chicago"
                            )
                        )
                    )
                } else {
                    Log.e(TAG, "Database already filled with locations. Skip creating demo locations.")
                }
                val catchItemDao = database.catchItemDao()
                // Returning here also skips the demo photos, since they hang off the demo catches.
                if (catchItemDao.getCatchesCount() > 0) {
                    Log.e(TAG, "Database already filled with catches. Skip creating demo catches.")
                    return
                }
                val catchItems = listOf(
                    CatchItem(
                        id = 0,
                        name = "Carp",
                        date = stringToDate("2025-07-25 13:44:00"),
                        locationName = "Sumbar lake",
                        locationLatitude = 45.603266791,
                        locationLongitude = 15.732660719,
                        weight = 26.23,
                        length = 1.02,
                        bait = "boilie",
                        airTemperature = 27.0,
                        weather = "clear",
                        windSpeed = 5.0,
                        windDirection = 0.0,
                        airPressure = 1023.0,
                    ),
                    CatchItem(
                        id = 0,
                        name = "Pike",
                        date = stringToDate("2025-12-20 13:02:00"),
                        locationName = "Bled",
                        locationLatitude = 46.364188891,
                        locationLongitude = 14.089664319,
                        weight = 1.8,
                        length = 0.73,
                        bait = "savage gear",
                        airTemperature = 8.0,
                        weather = "clear",
                        windSpeed = 1.0,
                        windDirection = 4.0,
                        airPressure = 1023.0
                    ),
                    CatchItem(
                        id = 0,
                        name = "Squid",
                        date = stringToDate("2025-12-19 23:13:00"),
                        locationName = "Strunjan",
                        locationLatitude = 45.528774791,
                        locationLongitude = 13.600221219,
                        weight = 0.4,
                        length = 0.36,
                        bait = "eggi",
                        airTemperature = 12.0,
                        weather = "clear",
                        windSpeed = 15.0,
                        windDirection = 1.0,
                        airPressure = 1032.0
                    )
                )
                // The row ids returned by the upsert come back in list order, and copying them
                // into the items lets each photo below reference its catch via `parentId`.
                val idList = catchItemDao.insertCatchItems(catchItems)
                for (i in catchItems.indices) {
                    catchItems[i].id = idList[i]
                }
                // `photos[i]` belongs to `catchItems[i]`, and each gets a fresh `localId` from
                // `getNewUniqueId`.
                val photos = listOf(
                    PhotoItem(id = 0, parentId = catchItems[0].id, localId = PhotoItem.getNewUniqueId()),
                    PhotoItem(id = 0, parentId = catchItems[1].id, localId = PhotoItem.getNewUniqueId()),
                    PhotoItem(id = 0, parentId = catchItems[2].id, localId = PhotoItem.getNewUniqueId())
                )
                val photoItemDao = database.photoItemDao()
                // Each insert's row id is written back to the photo before `getImageFilePath` is
                // called on it.
                photos[0].id = photoItemDao.insertPhotoItem(photos[0])
                photos[1].id = photoItemDao.insertPhotoItem(photos[1])
                photos[2].id = photoItemDao.insertPhotoItem(photos[2])
                // When a photo has no file path, its asset copy is skipped and the photo row stays
                // without an image.
                val file1 = photos[0].getImageFilePath()?.let { File(it) }
                if (file1 != null) {
                    FileUtils.copyAssetToFile(AppContainer.appContext, "demoCatch1.jpg", file1)
                }
                val file2 = photos[1].getImageFilePath()?.let { File(it) }
                if (file2 != null) {
                    FileUtils.copyAssetToFile(AppContainer.appContext, "demoCatch2.jpg", file2)
                }
                val file3 = photos[2].getImageFilePath()?.let { File(it) }
                if (file3 != null) {
                    FileUtils.copyAssetToFile(AppContainer.appContext, "demoCatch3.jpg", file3)
                }
            }
        }
    }
}
