/*
 * Stores fishing catches and saved locations in a local SQLite database, and keeps each catch's
 * photos as JPEG files in the app's files directory, named after the catch id. DatabaseHelper is a
 * process-wide singleton that opens one writable connection on first use; every query and write
 * method calls openDatabase before touching it. getLocation caches the last location it read, and
 * saveLocation and deleteLocation clear that cache. Export zips the database file and the photo
 * files into a chosen document folder on a background thread. Import first checks for a database
 * entry, then closes the connection, deletes the existing photo files, unpacks the archive and
 * reports through a listener. CatchRecord marks unset numbers with Double.MAX_VALUE and an unsaved
 * catch with id -1; its photos use a temporary key that saveCatch renames after the insert.
 */
package com.evlarix.calendarcommon.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;

import app.core.AppContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.auth.BitmapFileSaver;
import util.CalendarUtils;
import app.util.FileUtils;
import app.util.UnitConverter;

import androidx.documentfile.provider.DocumentFile;

/**
 * Reached only through getInstance; release closes the connection and drops the instance, so the
 * next getInstance builds a new helper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Also the name of the key column in the locations and photos tables, which the location
     * queries reuse.
     */
    public static final String CATCH_ID = "id";
    public static final String CATCH_ALTITUDE = "altitude";
    public static final String CATCH_LENGTH = "length";
    public static final String CATCH_AIR_PRESSURE = "airPressure";
    public static final String CATCH_FISH_ID = "fishId";
    public static final String CATCH_LONGITUDE = "longitude";
    public static final String CATCH_LOCATION = "location";
    public static final String CATCH_PHOTO_PREVIEW = "photoPreview";
    public static final String CATCH_FISH = "fish";
    /**
     * Created by onCreate with the columns catch, loresURL, hiresURL and orderId.
     */
    private static final String TABLE_PHOTOS = "photos";
    public static final String CATCH_GIRTH = "girth";
    public static final String CATCH_GEAR = "gear";
    public static final String CATCH_METHOD = "method";
    public static final String CATCH_WATER_TEMPERATURE = "waterTemperature";
    public static final String CATCH_WIND = "wind";
    public static final String CATCH_PHOTO_DETAIL = "photoDetail";
    private static final String TABLE_LOCATIONS = "locations";
    public static final String CATCH_TIME = "time";
    public static final String CATCH_WEIGHT = "weight";
    public static final String CATCH_AIR_HUMIDITY = "airHumidity";
    public static final String CATCH_WEATHER = "weather";
    /**
     * Import accepts an archive only if it has an entry with exactly this name, and
     * getDatabasePath resolves this name to the file that export packs.
     */
    private static final String DATABASE_NAME = "database.sql";
    /**
     * Version 2 is the schema that onCreate builds; onUpgrade adds the seven columns from girth to
     * airHumidity to an older table.
     */
    private static final int DATABASE_VERSION = 2;
    public static final String CATCH_DATE = "date";
    private static final String TABLE_CATCHES = "catches";
    public static final String CATCH_LATITUDE = "latitude";
    public static final String CATCH_WATER_CLARITY = "waterClarity";
    public static final String CATCH_AIR_TEMPERATURE = "airTemperature";
    public static final String CATCH_BAIT = "bait";
    public static final String CATCH_WATER_LEVEL = "waterLevel";
    public static final String CATCH_PHOTO = "photo";
    public static final String CATCH_DESCRIPTION = "description";
    /**
     * Set back to null by release and by a successful import, so the next getInstance creates a
     * fresh helper.
     */
    private static DatabaseHelper instance;
    /**
     * The last location found by getLocation, returned again without a query while the id matches.
     */
    private LocationRecord cachedLocation;
    /**
     * Null until openDatabase runs, and null again after closeDatabase; all queries share this one
     * writable connection.
     */
    private SQLiteDatabase database;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Keeps the application context, not the caller's Context, so the singleton does not hold on
     * to an Activity; later calls return the first instance whatever context they pass.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * On the first open, getWritableDatabase creates the file through onCreate or migrates it
     * through onUpgrade.
     */
    private void openDatabase() {
        if (database == null) {
            database = getWritableDatabase();
        }
    }

    /**
     * A caller that still holds this object can keep using it, because each query reopens the
     * connection through openDatabase.
     */
    public void release() {
        closeDatabase();
        instance = null;
    }

    /**
     * The row is deleted first and then the photo files, which are found by catchId; for an
     * unsaved record (id -1) no row matches and the temporary-key photos are deleted.
     */
    public void deleteCatch(Context context, CatchRecord catchRecord) {
        openDatabase();
        String whereClause = CATCH_ID + " = " + catchRecord.catchId;
        database.delete(TABLE_CATCHES, whereClause, null);
        catchRecord.deletePhotos(context);
    }

    /**
     * The cache is cleared even when it held a different id, so the next getLocation always
     * queries.
     */
    public void deleteLocation(int locationId) {
        openDatabase();
        String whereClause = CATCH_ID + " = " + locationId;
        database.delete(TABLE_LOCATIONS, whereClause, null);
        cachedLocation = null;
    }

    /**
     * A new CatchRecord has id -1, so this deletes the photos and preview stored under the
     * temporary key, meaning those added before a catch was first saved.
     */
    public void clearCatchPhotos(Context context) {
        new CatchRecord().deletePhotos(context);
    }

    /**
     * Stops at the first catch whose photo_<id>.jpg exists; an empty list gives false.
     */
    public boolean hasAnyPhotos(Context context, ArrayList catches) {
        for (int i = 0; i < catches.size(); i++) {
            if (((CatchRecord) catches.get(i)).countPhotos(context) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on a new thread, so the listener is called on that thread and not on the main one.
     */
    public void exportDatabase(final Uri exportUri, final DatabaseImportExportListener listener) {
        new Thread(new Runnable() {
            public void run() {
                File dbFile = AppContainer.INSTANCE.getAppContext().getDatabasePath(DATABASE_NAME);
                ArrayList files = new ArrayList();
                files.add(dbFile.getAbsolutePath());
                File[] dirFiles = AppContainer.INSTANCE.getAppContext().getFilesDir().listFiles();
                for (int i = 0; i < dirFiles.length; i++) {
                    // Preview files are left out because getPreview can rebuild them from the full
                    // photo.
                    if (dirFiles[i].getName().startsWith("photo_") && dirFiles[i].getName().endsWith(".jpg") && !dirFiles[i].getName().contains("_preview")) {
                        files.add(dirFiles[i].getAbsolutePath());
                    }
                }
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    String filename = "Export_" + dateFormat.format(Calendar.getInstance().getTime()) + ".caldb";
                    // Creates a new document in the folder tree the user picked and writes the zip
                    // into it through the content resolver.
                    Uri fileUri = DocumentFile.fromTreeUri(AppContainer.INSTANCE.getAppContext(), exportUri)
                            .createFile("*/*", filename).getUri();
                    OutputStream os = AppContainer.INSTANCE.getAppContext().getContentResolver().openOutputStream(fileUri);
                    // On success the listener receives the generated Export_….caldb name; any
                    // exception, including a null document from createFile, reports false with a
                    // null name.
                    FileUtils.zipFiles((String[]) files.toArray(new String[files.size()]), os);
                    if (listener != null) {
                        listener.onResult(true, filename);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }
            }
        }).start();
    }

    /** The columns that getCatch and getCatches read, each into its field of CatchRecord. */
    private static final String[] CATCH_COLUMNS = new String[] {
            CATCH_ID, CATCH_DATE, CATCH_TIME, CATCH_FISH, CATCH_WEIGHT, CATCH_LENGTH,
            CATCH_LOCATION, CATCH_LATITUDE, CATCH_LONGITUDE, CATCH_WATER_TEMPERATURE,
            CATCH_BAIT, CATCH_AIR_TEMPERATURE, CATCH_AIR_PRESSURE, CATCH_WEATHER,
            CATCH_DESCRIPTION, CATCH_GIRTH, CATCH_GEAR, CATCH_METHOD, CATCH_WATER_CLARITY,
            CATCH_WATER_LEVEL, CATCH_WIND, CATCH_AIR_HUMIDITY
    };

    /** The catch at the cursor's row, which holds CATCH_COLUMNS. */
    private static CatchRecord readCatch(Cursor cursor) {
        // Columns outside CATCH_COLUMNS (fishId, altitude and the photo blobs) are never read, so
        // altitude keeps its Double.MAX_VALUE default.
        CatchRecord record = new CatchRecord();
        record.catchId = cursor.getInt(cursor.getColumnIndexOrThrow(CATCH_ID));
        // Date and time are stored as text, and CalendarUtils parses them back; saveCatch writes
        // them with formatDate and formatTime.
        record.date = CalendarUtils.parseDate(cursor.getString(cursor.getColumnIndexOrThrow(CATCH_DATE)));
        record.time = CalendarUtils.parseTime(cursor.getString(cursor.getColumnIndexOrThrow(CATCH_TIME)));
        record.fish = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_FISH));
        record.weight = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_WEIGHT));
        record.length = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_LENGTH));
        record.location = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_LOCATION));
        record.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_LATITUDE));
        record.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_LONGITUDE));
        record.waterTemperature = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_WATER_TEMPERATURE));
        record.bait = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_BAIT));
        record.airTemperature = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_AIR_TEMPERATURE));
        record.airPressure = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_AIR_PRESSURE));
        record.weather = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_WEATHER));
        record.description = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_DESCRIPTION));
        record.girth = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_GIRTH));
        record.gear = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_GEAR));
        record.method = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_METHOD));
        record.waterClarity = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_WATER_CLARITY));
        record.waterLevel = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_WATER_LEVEL));
        record.wind = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_WIND));
        record.airHumidity = cursor.getString(cursor.getColumnIndexOrThrow(CATCH_AIR_HUMIDITY));
        return record;
    }

    /**
     * The id is bound as a selection argument; since id is the primary key, at most one row comes
     * back.
     */
    public CatchRecord getCatch(int catchId) {
        openDatabase();
        String selection = CATCH_ID + " = ?";
        String[] selectionArgs = new String[] {"" + catchId};
        // Returns null when no row has this id.
        Cursor cursor = database.query(TABLE_CATCHES, CATCH_COLUMNS, selection, selectionArgs, null, null, null);
        // The cursor is closed on both the found and the not-found path.
        if (cursor.moveToNext()) {
            CatchRecord record = readCatch(cursor);
            cursor.close();
            return record;
        }
        cursor.close();
        return null;
    }

    /**
     * Newest first: rows sort by the date text in descending order, then by the time text within
     * one date. An empty table gives an empty list.
     */
    public ArrayList getCatches() {
        openDatabase();
        ArrayList catches = new ArrayList();
        Cursor cursor = database.query(TABLE_CATCHES, CATCH_COLUMNS, null, null, null, null, CATCH_DATE + " DESC, " + CATCH_TIME + " DESC");
        while (cursor.moveToNext()) {
            catches.add(readCatch(cursor));
        }
        cursor.close();
        return catches;
    }

    /**
     * Called by SQLiteOpenHelper only when the database file does not exist yet; the schema
     * already has the version-2 columns, so a fresh install never runs onUpgrade.
     */
    public void onCreate(SQLiteDatabase db) {
        String createCatchesTable = "CREATE TABLE IF NOT EXISTS " + TABLE_CATCHES
                + " (" + CATCH_ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,"
                + CATCH_DATE + " date,"
                + CATCH_TIME + " time,"
                + CATCH_FISH_ID + " integer,"
                + CATCH_FISH + " varchar,"
                + CATCH_WEIGHT + " double,"
                + CATCH_LENGTH + " double,"
                + CATCH_LOCATION + " varchar,"
                + CATCH_LATITUDE + " double,"
                + CATCH_LONGITUDE + " double,"
                + CATCH_ALTITUDE + " double,"
                + CATCH_WATER_TEMPERATURE + " double,"
                + CATCH_BAIT + " varchar,"
                + CATCH_AIR_TEMPERATURE + " double,"
                + CATCH_AIR_PRESSURE + " double,"
                + CATCH_WEATHER + " varchar,"
                + CATCH_DESCRIPTION + " varchar,"
                + CATCH_PHOTO_PREVIEW + " blob,"
                + CATCH_PHOTO_DETAIL + " blob,"
                + CATCH_PHOTO + " blob,"
                + CATCH_GIRTH + " double,"
                + CATCH_GEAR + " varchar,"
                + CATCH_METHOD + " varchar,"
                + CATCH_WATER_CLARITY + " varchar,"
                + CATCH_WATER_LEVEL + " varchar,"
                + CATCH_WIND + " varchar,"
                + CATCH_AIR_HUMIDITY + " varchar)";
        db.execSQL(createCatchesTable);

        // The locations table reuses the id, longitude and latitude column names through the
        // CATCH_ constants.
        String createLocationsTable = "CREATE TABLE IF NOT EXISTS " + TABLE_LOCATIONS
                + " (" + CATCH_ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,"
                + "name varchar,country varchar,longitude double,latitude double,timeZoneId varchar)";
        db.execSQL(createLocationsTable);

        String createPhotosTable = "CREATE TABLE IF NOT EXISTS " + TABLE_PHOTOS
                + " (" + CATCH_ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE,"
                + "catch integer,loresURL varchar,hiresURL varchar,orderId integer)";
        db.execSQL(createPhotosTable);
    }

    /**
     * Any older version runs all seven ALTER statements, adding to a version-1 catches table the
     * columns that onCreate includes for new databases.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < DATABASE_VERSION) {
            db.execSQL("ALTER TABLE " + TABLE_CATCHES + " ADD COLUMN girth double ;");
            db.execSQL("ALTER TABLE " + TABLE_CATCHES + " ADD COLUMN gear varchar(255);");
            db.execSQL("ALTER TABLE " + TABLE_CATCHES + " ADD COLUMN method varchar(255);");
            db.execSQL("ALTER TABLE " + TABLE_CATCHES + " ADD COLUMN waterClarity varchar(255);");
            db.execSQL("ALTER TABLE " + TABLE_CATCHES + " ADD COLUMN waterLevel varchar(255);");
            db.execSQL("ALTER TABLE " + TABLE_CATCHES + " ADD COLUMN wind varchar(255);");
            db.execSQL("ALTER TABLE " + TABLE_CATCHES + " ADD COLUMN airHumidity varchar(255);");
        }
    }

    /**
     * A cache hit returns the same object each time, so a caller's changes to it show up in later
     * calls until saveLocation or deleteLocation clears the cache.
     */
    public LocationRecord getLocation(int locationId) {
        if (cachedLocation != null && cachedLocation.locationId == locationId) {
            return cachedLocation;
        } else {
            openDatabase();
            String[] columns = new String[] {
                    CATCH_ID, "name", "country", CATCH_LONGITUDE, CATCH_LATITUDE, "timeZoneId"
            };
            String selection = CATCH_ID + " = ?";
            String[] selectionArgs = new String[] {"" + locationId};
            Cursor cursor = database.query(TABLE_LOCATIONS, columns, selection, selectionArgs, null, null, null);
            // Only a found row replaces the cache; when no row matches, the old cache stays and
            // null is returned.
            if (cursor.moveToNext()) {
                cachedLocation = new LocationRecord();
                cachedLocation.locationId = cursor.getInt(cursor.getColumnIndexOrThrow(CATCH_ID));
                cachedLocation.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                cachedLocation.country = cursor.getString(cursor.getColumnIndexOrThrow("country"));
                cachedLocation.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_LONGITUDE));
                cachedLocation.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_LATITUDE));
                cachedLocation.timeZoneId = cursor.getString(cursor.getColumnIndexOrThrow("timeZoneId"));
                cursor.close();
                return cachedLocation;
            }
            cursor.close();
            return null;
        }
    }

    /**
     * Sorted by id, highest first, so the most recently inserted location comes first; the cache
     * is neither read nor changed.
     */
    public ArrayList getLocations() {
        openDatabase();
        ArrayList locations = new ArrayList();
        String[] columns = new String[] {
                CATCH_ID, "name", "country", CATCH_LONGITUDE, CATCH_LATITUDE, "timeZoneId"
        };
        Cursor cursor = database.query(TABLE_LOCATIONS, columns, null, null, null, null, CATCH_ID + " DESC");
        while (cursor.moveToNext()) {
            LocationRecord record = new LocationRecord();
            record.locationId = cursor.getInt(cursor.getColumnIndexOrThrow(CATCH_ID));
            record.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            record.country = cursor.getString(cursor.getColumnIndexOrThrow("country"));
            record.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_LONGITUDE));
            record.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow(CATCH_LATITUDE));
            record.timeZoneId = cursor.getString(cursor.getColumnIndexOrThrow("timeZoneId"));
            locations.add(record);
        }
        cursor.close();
        return locations;
    }

    /**
     * Reads the URI twice, because a ZipInputStream cannot rewind: the first pass only scans entry
     * names, and the second pass writes the files.
     */
    public void importDatabase(final Uri importUri, final DatabaseImportExportListener listener) {
        new Thread(new Runnable() {
            public void run() {
                File dbFile = AppContainer.INSTANCE.getAppContext().getDatabasePath(DATABASE_NAME);
                File filesDir = AppContainer.INSTANCE.getAppContext().getFilesDir();
                try {
                    InputStream is = AppContainer.INSTANCE.getAppContext().getContentResolver().openInputStream(importUri);
                    ZipInputStream zis = new ZipInputStream(is);
                    // First pass: only import archives that contain a database
                    boolean hasDatabase = false;
                    try {
                        ZipEntry entry;
                        while ((entry = zis.getNextEntry()) != null) {
                            if (!entry.isDirectory() && DATABASE_NAME.equals(entry.getName())) {
                                hasDatabase = true;
                            }
                        }
                    } catch (Exception e) {
                        // A read error during the scan counts as "no database", so nothing is
                        // deleted or overwritten.
                        hasDatabase = false;
                    } finally {
                        zis.close();
                    }
                    if (hasDatabase) {
                        // The connection is closed before the database file is overwritten, and
                        // every photo_*.jpg, previews included, is deleted so photos from the
                        // replaced data do not remain.
                        closeDatabase();
                        File[] dirFiles = AppContainer.INSTANCE.getAppContext().getFilesDir().listFiles();
                        for (int i = 0; i < dirFiles.length; i++) {
                            if (dirFiles[i].getName().startsWith("photo_") && dirFiles[i].getName().endsWith(".jpg")) {
                                dirFiles[i].delete();
                            }
                        }
                        is = AppContainer.INSTANCE.getAppContext().getContentResolver().openInputStream(importUri);
                        zis = new ZipInputStream(is);
                        try {
                            ZipEntry entry;
                            while ((entry = zis.getNextEntry()) != null) {
                                String path;
                                File entryFile;
                                // The database entry goes to the app's database path; each other
                                // entry goes under the files directory by its entry name.
                                if (DATABASE_NAME.equals(entry.getName())) {
                                    path = dbFile.getAbsolutePath();
                                    dbFile.getParentFile().mkdirs();
                                } else {
                                    entryFile = new File(filesDir, entry.getName());
                                    path = entryFile.getAbsolutePath();
                                    // Skip entries that would be written outside the files directory
                                    if (!entryFile.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
                                        continue;
                                    }
                                }
                                // Opened with append set to false, so an existing file is
                                // overwritten.
                                FileOutputStream fos = new FileOutputStream(path, false);
                                try {
                                    int bytesRead;
                                    byte[] buffer = new byte[4096];
                                    // read returns -1 at the end of the current entry, not at the
                                    // end of the archive.
                                    while ((bytesRead = zis.read(buffer)) != -1) {
                                        fos.write(buffer, 0, bytesRead);
                                    }
                                    zis.closeEntry();
                                } finally {
                                    fos.close();
                                }
                            }
                        } finally {
                            zis.close();
                        }
                        // Later getInstance calls build a new helper, which opens the imported
                        // file.
                        instance = null;
                        if (listener != null) {
                            listener.onResult(true, null);
                        }
                        return;
                    }
                } catch (Exception e) {
                }
                // Reached when the archive has no database entry or when any step throws,
                // including after the photos were already deleted.
                if (listener != null) {
                    listener.onResult(false, null);
                }
            }
        }).start();
    }

    /**
     * A record with catchId >= 0 updates its row; one with id -1 is inserted and gets the new id.
     */
    public void saveCatch(Context context, CatchRecord catchRecord) {
        openDatabase();
        ContentValues values = new ContentValues();
        // Date and time are written as text in the format that readCatch parses.
        values.put(CATCH_DATE, CalendarUtils.formatDate(catchRecord.date));
        values.put(CATCH_TIME, CalendarUtils.formatTime(catchRecord.time));
        values.put(CATCH_FISH, catchRecord.fish);
        values.put(CATCH_WEIGHT, catchRecord.weight);
        values.put(CATCH_LENGTH, catchRecord.length);
        values.put(CATCH_LOCATION, catchRecord.location);
        // Unset numbers are stored as Double.MAX_VALUE, so reading them back keeps the marker that
        // hasCoordinates checks.
        values.put(CATCH_LATITUDE, Double.valueOf(catchRecord.latitude));
        values.put(CATCH_LONGITUDE, Double.valueOf(catchRecord.longitude));
        values.put(CATCH_WATER_TEMPERATURE, Double.valueOf(catchRecord.waterTemperature));
        values.put(CATCH_BAIT, catchRecord.bait);
        values.put(CATCH_AIR_TEMPERATURE, Double.valueOf(catchRecord.airTemperature));
        values.put(CATCH_AIR_PRESSURE, Double.valueOf(catchRecord.airPressure));
        values.put(CATCH_WEATHER, catchRecord.weather);
        values.put(CATCH_DESCRIPTION, catchRecord.description);
        values.put(CATCH_GIRTH, Double.valueOf(catchRecord.girth));
        values.put(CATCH_GEAR, catchRecord.gear);
        values.put(CATCH_METHOD, catchRecord.method);
        values.put(CATCH_WATER_CLARITY, catchRecord.waterClarity);
        values.put(CATCH_WATER_LEVEL, catchRecord.waterLevel);
        values.put(CATCH_WIND, catchRecord.wind);
        values.put(CATCH_AIR_HUMIDITY, catchRecord.airHumidity);
        if (catchRecord.catchId >= 0) {
            String whereClause = CATCH_ID + " = ?";
            String[] whereArgs = new String[] {"" + catchRecord.catchId};
            database.update(TABLE_CATCHES, values, whereClause, whereArgs);
        } else {
            long newId = database.insert(TABLE_CATCHES, null, values);
            // Move photos stored under the temporary key to the new id
            ArrayList photoPaths = catchRecord.getPhotoPaths(context);
            for (int i = 0; i < photoPaths.size(); i++) {
                String oldPath = (String) photoPaths.get(i);
                String newPath = oldPath.replace("__-temp-", "" + newId);
                new File(oldPath).renameTo(new File(newPath));
            }
            // Assigned only after the renames; setting it earlier would make getPhotoPaths look
            // under the new id.
            catchRecord.catchId = (int) newId;
        }
    }

    /**
     * The cache is cleared first; an insert does not write the new id back, so the record keeps
     * locationId -1.
     */
    public void saveLocation(LocationRecord locationRecord) {
        openDatabase();
        cachedLocation = null;
        ContentValues values = new ContentValues();
        values.put("name", locationRecord.name);
        values.put("country", locationRecord.country);
        values.put(CATCH_LONGITUDE, Double.valueOf(locationRecord.longitude));
        values.put(CATCH_LATITUDE, Double.valueOf(locationRecord.latitude));
        values.put("timeZoneId", locationRecord.timeZoneId);
        if (locationRecord.locationId >= 0) {
            String whereClause = CATCH_ID + " = ?";
            String[] whereArgs = new String[] {"" + locationRecord.locationId};
            database.update(TABLE_LOCATIONS, values, whereClause, whereArgs);
        } else {
            database.insert(TABLE_LOCATIONS, null, values);
        }
    }

    /**
     * Called once for each import or export, from its worker thread; filename is non-null only
     * after a successful export.
     */
    public interface DatabaseImportExportListener {
        void onResult(boolean success, String filename);
    }

    /**
     * Photos are files named photo_<key>.jpg, photo_<key>_1.jpg, photo_<key>_2.jpg and so on,
     * numbered with no gaps, plus an optional photo_<key>_preview.jpg.
     */
    public static class CatchRecord {
        public String airHumidity;
        public double airPressure = Double.MAX_VALUE;
        public double airTemperature = Double.MAX_VALUE;
        public String bait;
        /**
         * The arguments are swapped, so the latest date comes first; only the date is compared,
         * not the time.
         */
        public static Comparator<CatchRecord> dateOrder = new Comparator<CatchRecord>() {
            public int compare(CatchRecord a, CatchRecord b) {
                return b.date.compareTo(a.date);
            }
        };
        public Date date;
        public String description;
        public String fish;
        public double girth = Double.MAX_VALUE;
        public double altitude = Double.MAX_VALUE;
        public String gear;
        public String location;
        public double latitude = Double.MAX_VALUE;
        /**
         * Longest first; an unset length of Double.MAX_VALUE sorts ahead of every real length.
         */
        public static Comparator<CatchRecord> lengthOrder = new Comparator<CatchRecord>() {
            public int compare(CatchRecord a, CatchRecord b) {
                return Double.valueOf(b.length).compareTo(a.length);
            }
        };
        public double longitude = Double.MAX_VALUE;
        public String method;
        public String waterLevel;
        public String wind;
        public String weather;
        public int catchId = -1;
        public double weight = Double.MAX_VALUE;
        public double length = Double.MAX_VALUE;
        public double waterTemperature = Double.MAX_VALUE;
        public String waterClarity;
        public Date time;
        /**
         * Heaviest first; as with length, an unset weight of Double.MAX_VALUE sorts first.
         */
        public static Comparator<CatchRecord> weightOrder = new Comparator<CatchRecord>() {
            public int compare(CatchRecord a, CatchRecord b) {
                return Double.valueOf(b.weight).compareTo(a.weight);
            }
        };

        // Photos of a catch that is not saved yet use a temporary key
        private String getPhotoKey() {
            return catchId >= 0 ? "" + catchId : "__-temp-";
        }

        /**
         * The new index equals the current count: with photo_7.jpg and photo_7_1.jpg present, the
         * new file is photo_7_2.jpg. This relies on the gap-free numbering that removePhoto keeps.
         */
        public void addPhoto(Context context, String sourcePath, boolean move) {
            int photoCount = countPhotos(context);
            String photoFileName = "photo_" + getPhotoKey() + (photoCount > 0 ? "_" + photoCount : "") + ".jpg";
            File source = new File(sourcePath), target = new File(context.getFilesDir(), photoFileName);
            if (move) FileUtils.moveFile(source, target); else FileUtils.copyFile(source, target);
        }

        /**
         * Deletes the preview and each numbered photo found by getPhotoPaths under the current
         * key.
         */
        public void deletePhotos(Context context) {
            ArrayList photoPaths = getPhotoPaths(context);
            File previewFile = new File(context.getFilesDir(), "photo_" + getPhotoKey() + "_preview.jpg");
            FileUtils.deleteFile(previewFile.getAbsolutePath());
            for (int i = 0; i < photoPaths.size(); i++) {
                FileUtils.deleteFile((String) photoPaths.get(i));
            }
        }

        /**
         * With photo_7.jpg, photo_7_1.jpg and photo_7_2.jpg, removing index 1 deletes _1 and
         * renames _2 to _1. The list is read before the delete, so its size is the old count.
         */
        public void removePhoto(Context context, int index) {
            ArrayList photoPaths = getPhotoPaths(context);
            String photoFileName = "photo_" + getPhotoKey() + (index > 0 ? "_" + index : "") + ".jpg";
            File photoFile = new File(context.getFilesDir(), photoFileName);
            FileUtils.deleteFile(photoFile.getAbsolutePath());
            File previewFile = new File(context.getFilesDir(), "photo_" + getPhotoKey() + "_preview.jpg");
            // The preview is always deleted, so getPreview rebuilds it from whichever photo is now
            // first.
            FileUtils.deleteFile(previewFile.getAbsolutePath());
            // Shift the following photos down by one to close the gap
            for (int i = index + 1; i < photoPaths.size(); i++) {
                String oldName = "photo_" + getPhotoKey() + (i > 0 ? "_" + i : "") + ".jpg";
                String newName = "photo_" + getPhotoKey() + ((i - 1) > 0 ? "_" + (i - 1) : "") + ".jpg";
                new File(context.getFilesDir(), oldName).renameTo(
                        new File(context.getFilesDir(), newName));
            }
        }

        /**
         * Checks names in index order until the first missing file; the loop also adds that
         * missing name, which the final remove drops. No photos gives an empty list.
         */
        public ArrayList getPhotoPaths(Context context) {
            ArrayList paths = new ArrayList();
            int i = -1;
            File photoFile;
            String photoFileName;
            do {
                i++;
                photoFileName = "photo_" + getPhotoKey() + (i > 0 ? "_" + i : "") + ".jpg";
                photoFile = new File(context.getFilesDir(), photoFileName);
                paths.add(photoFile.getAbsolutePath());
            } while (photoFile.exists());
            paths.remove(paths.size() - 1);
            return paths;
        }

        /**
         * i stops at the first missing index, which equals the number of photos in the gap-free
         * sequence.
         */
        public int countPhotos(Context context) {
            int i = -1;
            String photoFileName;
            do {
                i++;
                photoFileName = "photo_" + getPhotoKey() + (i > 0 ? "_" + i : "") + ".jpg";
            } while (new File(context.getFilesDir(), photoFileName).exists());
            return i;
        }

        /**
         * Only the first photo is used. A saved preview is decoded to fit the size; otherwise the
         * photo is decoded with FitType.FULL_AREA, saved as the preview and returned. Null when
         * there is no photo.
         */
        public Bitmap getPreview(Context context, int width, int height) {
            String photoFileName = "photo_" + getPhotoKey() + ".jpg";
            String previewFileName = "photo_" + getPhotoKey() + "_preview.jpg";
            File photoFile = new File(context.getFilesDir(), photoFileName);
            File previewFile = new File(context.getFilesDir(), previewFileName);
            if (previewFile.exists()) {
                return BitmapFileSaver.INSTANCE.decodeFitIn(previewFile.getAbsolutePath(), width, height, null);
            }
            if (photoFile.exists()) {
                Bitmap bitmap = BitmapFileSaver.INSTANCE.decodeBitmap(photoFile.getAbsolutePath(), width, height, BitmapFileSaver.FitType.FULL_AREA, null);
                // The preview is saved at the size of the first request; later calls decode that
                // file, whatever size they ask for.
                BitmapFileSaver.INSTANCE.saveBitmap(bitmap, previewFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG);
                return bitmap;
            }
            return null;
        }

        public String getFish() {
            return fish;
        }

        /**
         * True only when both coordinates were set, since unset values stay at Double.MAX_VALUE.
         */
        public boolean hasCoordinates() {
            return latitude < Double.MAX_VALUE && longitude < Double.MAX_VALUE;
        }
    }

    /**
     * locationId -1 marks a location that has not been saved; read it back through getLocations to
     * get its id.
     */
    public static class LocationRecord {
        public String country;
        public double latitude;
        public String name;
        public double longitude;
        public String timeZoneId;
        public int locationId = -1;

        public String getCoordinates() {
            // Latitude, then longitude, separated by one space, each formatted by UnitConverter.
            return UnitConverter.formatLatitude(latitude) + " " + UnitConverter.formatLongitude(longitude);
        }
    }
}
