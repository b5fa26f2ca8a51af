/*
 * Builds an export of the old app by hand: a SQLite file with the old catches, locations and
 * photos tables at version 1, holding one catch and one place, zipped together with a photo entry.
 * importLegacyDatabaseFile reads the zip from a file URI. The test then finds the imported rows
 * through AppContainer's repository. It checks that catch fields, the place and the photo bytes
 * come through, and that length is rescaled on the way.
 */
package com.evlarix.fishingcalendarlt.data

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import app.core.AppContainer
import com.evlarix.fishingcalendarlt.data.legacy.LegacyDatabaseHelper
import com.evlarix.fishingcalendarlt.data.legacy.importLegacyDatabaseFile
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * An export of the old app: a version-1 database.sql and a catch photo in one zip. The test classes
 * share one process-wide AppContainer, so rows are picked by name.
 */
@RunWith(RobolectricTestRunner::class)
class LegacyImportTest {

    @Test
    fun oldExportIsImported() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val dbFile = File(app.cacheDir, "old.sql")
        SQLiteDatabase.openOrCreateDatabase(dbFile, null).apply {
            // The columns follow the old schema; only some are filled below, and the rest stay
            // null.
            execSQL("CREATE TABLE catches (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, date date, time time, fishId integer, fish varchar, weight double, length double, location varchar, latitude double, longitude double, altitude double, waterTemperature double, bait varchar, airTemperature double, airPressure double, weather varchar, description varchar, photoPreview blob, photoDetail blob, photo blob)")
            execSQL("CREATE TABLE locations (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, name varchar, country varchar, longitude double, latitude double, timeZoneId varchar)")
            execSQL("CREATE TABLE photos (id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, catch integer, loresURL varchar, hiresURL varchar, orderId integer)")
            // Catch id 7 matches the zip entry photo_7.jpg; the photos table stays empty, so the
            // one photo asserted below comes from that entry.
            execSQL("INSERT INTO catches (id, date, time, fish, weight, length, location, latitude, longitude, bait) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf(7, "2019-05-04", "06:30:00", "Perch", 0.8, 2500.0, "River", 54.6, 25.3, "Worm"))
            execSQL("INSERT INTO locations (name, longitude, latitude, timeZoneId) VALUES (?, ?, ?, ?)", arrayOf("Home", 25.3, 54.6, "Europe/Vilnius"))
            // Stored in the file as its user version, making this a version-1 database.
            version = 1
            close()
        }
        val photo = byteArrayOf(1, 2, 3, 4)
        val zip = File(app.cacheDir, "export.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry(LegacyDatabaseHelper.DATABASE_NAME)); out.write(dbFile.readBytes())
            out.putNextEntry(ZipEntry("photo_7.jpg")); out.write(photo)
        }

        assertEquals(1, importLegacyDatabaseFile(Uri.fromFile(zip)))

        val repository = AppContainer.localRepository
        val catch = repository.getCatchItemsWithPhotos().first().single { it.name == "Perch" }
        assertEquals("Perch", catch.name)
        // The old length of 2500.0 comes back as 25.0, so the import divides it by 100.
        assertEquals(25.0, catch.length!!, 0.0)
        assertEquals("Worm", catch.bait)
        assertEquals(25.3, catch.locationLongitude!!, 0.0)
        // Equal bytes show that the photo_7.jpg entry became this catch's only photo file.
        assertArrayEquals(photo, File(catch.photos.single().getImageFilePath()!!).readBytes())
        val location = repository.locationItems.first().single { it.name == "Home" }
        assertEquals(54.6, location.latitude, 0.0)
    }
}
