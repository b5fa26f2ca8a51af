/*
 * Reads an older on-device SQLite catch log through one shared SQLiteOpenHelper, returning catches
 * and saved locations as plain CatchData and LocationData objects; locations can also be saved or
 * deleted. Every query first calls openDb, which lazily opens one writable handle kept in
 * mDatabase. closeDb, closeAndFinishDatabase and a successful importDatabase release that handle,
 * and the last two also clear the singleton so the next getInstance builds a fresh helper. Catch
 * photos are not stored in the database: they are JPEG files in the app files directory, named
 * from the catch id, and CatchData finds them by probing numbered file names. importDatabase
 * replaces both the database file and those photos from a zip archive chosen by URI.
 */
package com.evlarix.fishingcalendarlt.data.legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.AppContainer;

public class LegacyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Process-wide instance. closeAndFinishDatabase and a successful importDatabase set it to
     * null, so the next getInstance call opens whatever file is then at the database path.
     */
    private static LegacyDatabaseHelper sInstance;
    /**
     * Open handle reused by all queries. Null means closed, and openDb reopens it on demand.
     */
    private SQLiteDatabase mDatabase;

    /**
     * Parsers for the text stored in the date and time columns. A string that does not match the
     * pattern makes the converters below return null.
     */
    private static SimpleDateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm:ss");
    /**
     * Single-entry cache of the last location read by getLocation. saveLocation and deleteLocation
     * clear it so that a changed or removed row is not served from memory.
     */
    private LocationData mTempLocation;

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files. Version 2 is the one
     * whose catches table has the girth, gear, method, water, wind and humidity columns.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "database.sql";

    /**
     * In-memory copy of one catch row. Double.MAX_VALUE in a numeric field marks a value that was
     * never set, and id -1 marks a catch not yet stored. Fields that a query leaves out keep these
     * defaults.
     */
    public static class CatchData {
        /**
         * Replaces the id in photo file names while a catch has no row, giving names such as
         * photo___-temp-.jpg.
         */
        public static final String UNSAVED_CATCH_ID_NAME = "__-temp-";
        public int id = -1;
        public Date date;
        public Date time;
        public String name;
        public int fishId;
        public double weight = Double.MAX_VALUE;
        public double length = Double.MAX_VALUE;
        public String location;
        public double latitude = Double.MAX_VALUE;
        public double longitude = Double.MAX_VALUE;
        public double altitude = Double.MAX_VALUE;
				public double waterTemperature = Double.MAX_VALUE;
				public String bait;
				public double airTemperature = Double.MAX_VALUE;
				public double airPressure = Double.MAX_VALUE;
				public String weather;
				public String tag;
				public double girth = Double.MAX_VALUE;
				public String gear;
				public String method;
				public String waterClarity;
				public String waterLevel;
				public String wind;
				public String airHumidity;
        public byte[] photoPreview;
        public byte[] photoDetail;
        public byte[] photo;

        /**
         * Orders the newest date first by comparing rhs to lhs. Both dates must be non-null, or
         * the comparison throws.
         */
        public static Comparator<CatchData> DateComparator = new Comparator<CatchData>() {
					@Override
					public int compare(CatchData lhs, CatchData rhs) {
						return rhs.date.compareTo(lhs.date);
					}
				};
				
				/**
				 * Orders the heaviest first. Unset weights hold Double.MAX_VALUE, so they sort
				 * ahead of every real weight: for example, weights 2.5, unset and 4.0 come out as
				 * unset, 4.0, 2.5.
				 */
				public static Comparator<CatchData> WeightComparator = new Comparator<CatchData>() {
					@Override
					public int compare(CatchData lhs, CatchData rhs) {
						return Double.valueOf(rhs.weight).compareTo(lhs.weight);
					}
				};
				
				/**
				 * Orders the longest first. Unset lengths (Double.MAX_VALUE) sort to the front in
				 * the same way.
				 */
				public static Comparator<CatchData> LenghtComparator = new Comparator<CatchData>() {
					@Override
					public int compare(CatchData lhs, CatchData rhs) {
						return Double.valueOf(rhs.length).compareTo(lhs.length);
					}
				};
				
				
				/**
				 * Probes photo_<id>.jpg, then photo_<id>_1.jpg, photo_<id>_2.jpg and so on in the
				 * files directory until one is missing, collecting absolute paths. The first gap
				 * ends the search, so a file numbered after a missing one is never listed.
				 */
				public ArrayList<String> getImagesPaths(Context context) {
					ArrayList<String> pathList = new ArrayList<String>();
					
					boolean found = false;
					int i = -1;
					do
					{
						i++;
						// Index 0 has no numeric suffix, which is why the suffix is added only for
						// i > 0.
						String fileName = "photo_" + getIdString();
            if (i > 0) fileName += "_" + i;
            fileName += ".jpg";
						File file = new File(context.getFilesDir(), fileName);
						pathList.add(file.getAbsolutePath());
						found = file.exists();
					}
					while(found);
					
					// remove last -> doesn't exist
					pathList.remove(pathList.size() - 1);
					
					return pathList;
				}
				
				/**
				 * Counts images with the same probing as getImagesPaths but builds no list. With
				 * photo_7.jpg and photo_7_1.jpg present and photo_7_2.jpg absent, the loop tests i
				 * = 0, 1 and 2 and returns 2; with no files it returns 0.
				 */
				public int getNumberOfImages(Context context) {
					boolean found = false;
					int i = -1;
					do
					{
						i++;
						String fileName = "photo_" + getIdString();
            if (i > 0) fileName += "_" + i;
            fileName += ".jpg";
						File file = new File(context.getFilesDir(), fileName);
						found = file.exists();
					}
					while (found);
					return i;
				}
				
        public String getTitle() {
            return name;
        }
				
				/**
				 * Non-negative ids belong to saved rows and name their files by number. Any
				 * negative id uses the temporary marker instead.
				 */
				private String getIdString() {
					if (id >= 0) return "" + id;
					return UNSAVED_CATCH_ID_NAME;
				}
				
				/**
				 * Both coordinates must be below the not-set marker. Altitude is not checked.
				 */
				public boolean isLocationValid() {
					return latitude < Double.MAX_VALUE && longitude < Double.MAX_VALUE;
				}
    }

    /**
     * Stops at the first catch that has at least one photo file, so the file-system probes cost
     * more the later a match appears. An empty list gives false.
     */
    public boolean doCatchesHaveAnyImages(Context context, ArrayList<CatchData> catches) {
			for(int i = 0; i < catches.size(); i++) {
				if (catches.get(i).getNumberOfImages(context) > 0) return true;
			}
			return false;
		}
		
    /**
     * Uses the same coordinate test as CatchData.isLocationValid and returns true as soon as one
     * catch has both latitude and longitude set.
     */
    public boolean doCatchesHaveAnyLocation(Context context, ArrayList<CatchData> catches) {
      for(int i = 0; i < catches.size(); i++) {
        if (catches.get(i).longitude < Double.MAX_VALUE && catches.get(i).latitude < Double.MAX_VALUE) return true;
      }
      return false;
    }
		
    /**
     * One saved location row. An id of -1 makes saveLocation insert instead of update. Unlike
     * CatchData, coordinates here default to 0 rather than to a not-set marker.
     */
    public static class LocationData {
        public int id = -1;
        public String name;
        public String country;
        public double longitude;
        public double latitude;
        public String timeZoneId;
    }

    /**
     * Private, so instances only come from getInstance.
     */
    private LegacyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads cannot both create a helper. The application context is
     * kept so the singleton does not hold on to a shorter-lived context such as an Activity.
     */
    public static synchronized LegacyDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LegacyDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The first time the file is opened, getWritableDatabase creates it through onCreate or runs
     * onUpgrade on it.
     */
    private void openDb() {
        if (mDatabase == null) {
            mDatabase = this.getWritableDatabase();
        }
    }

    /**
     * Nulling the field lets openDb reopen the database later. Calling this when the database is
     * already closed does nothing.
     */
    private void closeDb() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * New files get the full version-2 schema at once, so onUpgrade never runs for them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CatchesEntry.SQL_CREATE);
        db.execSQL(LocationsEntry.SQL_CREATE);
        db.execSQL(PhotosEntry.SQL_CREATE);
    }

    /**
     * A version-1 file lacks the seven newer catch columns, and each ALTER TABLE adds one, leaving
     * NULL in that column for existing rows. Steps are keyed on oldVersion, so each runs only for
     * files older than the version that introduced it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            
            db.execSQL(CatchesEntry.SQL_UPDATE_TABLE_GIRTH);
            db.execSQL(CatchesEntry.SQL_UPDATE_TABLE_GEAR);
            db.execSQL(CatchesEntry.SQL_UPDATE_TABLE_METHOD);
            db.execSQL(CatchesEntry.SQL_UPDATE_TABLE_WATERCLARITY);
            db.execSQL(CatchesEntry.SQL_UPDATE_TABLE_WATERLEVEL);
            db.execSQL(CatchesEntry.SQL_UPDATE_TABLE_WIND);
            db.execSQL(CatchesEntry.SQL_UPDATE_TABLE_AIRHUMIDITY);
        }
    }

    /*
     * CATCHES ===========================================
     */

    public static Date stringToDateOnlyDate(String dbString) {
        // Null column values pass through as null. Text not in year-month-day form prints the
        // parse error and also yields null.
        if (dbString == null) return null;
        try {
            return dateFormatDate.parse(dbString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses hour:minute:second text into a Date whose date part is the formatter's default day,
     * so only the time-of-day fields are meaningful. Null and unparsable input give null.
     */
    public static Date stringToDateOnlyTime(String dbString) {
        if (dbString == null) return null;
        try {
            return dateFormatTime.parse(dbString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Column names and schema text for the catches table. The fish column holds the catch's name,
     * and description maps to CatchData.tag.
     */
    public static class CatchesEntry {
        public static final String TABLE_NAME = "catches";
        public static final String ID = "id";
        public static final String date = "date";
        public static final String time = "time";
        public static final String fish = "fish";
        public static final String fishId = "fishId";
        public static final String weight = "weight";
        public static final String length = "length";
        public static final String location = "location";
        public static final String latitude = "latitude";
        public static final String longitude = "longitude";
        public static final String altitude = "altitude";
				public static final String waterTemperature = "waterTemperature";
				public static final String bait = "bait";
				public static final String airTemperature = "airTemperature";
				public static final String airPressure = "airPressure";
				public static final String weather = "weather";
				public static final String description = "description";
				public static final String girth = "girth";
				public static final String gear = "gear";
				public static final String method = "method";
				public static final String waterClarity = "waterClarity";
				public static final String waterLevel = "waterLevel";
				public static final String wind = "wind";
				public static final String airHumidity = "airHumidity";
        public static final String photoPreview = "photoPreview";
        public static final String photoDetail = "photoDetail";
        public static final String photo = "photo";

        /**
         * Already contains the seven version-2 columns, matching what onUpgrade adds to older
         * files.
         */
        private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
								ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," + 
								date + " date," +
								time + " time," +
								fishId + " integer," +
								fish + " varchar," +
								weight + " double," +
								length + " double," +
								location + " varchar," +
								latitude + " double," +
								longitude + " double," +
								altitude + " double," +
								waterTemperature + " double," +
								bait + " varchar," +
								airTemperature + " double," +
								airPressure + " double," +
								weather + " varchar," +
								description + " varchar," +
								photoPreview + " blob," +
								photoDetail + " blob," +
								photo + " blob," +
								
								girth + " double," +
								gear + " varchar," +
								method + " varchar," +
								waterClarity + " varchar," +
								waterLevel + " varchar," +
								wind + " varchar," +
								airHumidity + " varchar" +
						")";
						
						/**
						 * Each statement adds one column and must run only once, because SQLite
						 * rejects adding a column name that already exists. That is why onUpgrade
						 * runs them only when oldVersion < 2.
						 */
						private static final String SQL_UPDATE_TABLE_GIRTH = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + girth + " double" + " ;";
            /**
             * SQLite keeps only the type affinity, so varchar(255) here behaves like the plain
             * varchar in SQL_CREATE.
             */
            private static final String SQL_UPDATE_TABLE_GEAR = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + gear + " varchar(255);";
            private static final String SQL_UPDATE_TABLE_METHOD = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + method + " varchar(255);";
            private static final String SQL_UPDATE_TABLE_WATERCLARITY = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + waterClarity + " varchar(255);";
            private static final String SQL_UPDATE_TABLE_WATERLEVEL = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + waterLevel + " varchar(255);";
            private static final String SQL_UPDATE_TABLE_WIND = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + wind + " varchar(255);";
            private static final String SQL_UPDATE_TABLE_AIRHUMIDITY = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + airHumidity + " varchar(255);";
    }

    /**
     * Reads the same URI in two passes. The first only checks that the archive has an entry named
     * exactly database.sql, and nothing is touched if it does not. The second closes the open
     * handle, deletes every photo_*.jpg in the files directory, then writes database.sql over the
     * database path and every other file entry under the files directory. Returns true only when
     * the whole archive was extracted.
     */
    public boolean importDatabase(Uri uri) {
        boolean found = false;
        File importedDatabaseFile = AppContainer.INSTANCE.getAppContext().getDatabasePath(DATABASE_NAME);
        File filesDir = AppContainer.INSTANCE.getAppContext().getFilesDir();
        InputStream zipStream;
        try {
            // A failure opening the stream returns false before anything changes.
            zipStream = AppContainer.INSTANCE.getAppContext().getContentResolver().openInputStream(uri);
            ZipInputStream zis = new ZipInputStream(zipStream);
            try {
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    if (ze.isDirectory()) continue;
                    // The name must match exactly, so an entry such as backup/database.sql is not
                    // counted.
                    if (DATABASE_NAME.equals(ze.getName())) {
                        found = true;
                    }
                }
            } catch (Exception e) {
                // an unreadable archive counts as not containing the database
                found = false;
            } finally {
                zis.close();
            }
        } catch (Exception e) {
            return false;
        }
        if (found) {
            // The handle is closed before the file underneath it is overwritten.
            closeDb();
            InputStream is;
            try {
                // Delete all existing photos
				File[] fileList = AppContainer.INSTANCE.getAppContext().getFilesDir().listFiles();
				// Photos are deleted before extraction so that only the archive's images remain.
				// If a later step fails and false is returned, these deletions are not undone.
				for(int k = 0; k < fileList.length; k++)
				{
					if (fileList[k].getName().startsWith("photo_") && fileList[k].getName().endsWith(".jpg"))
					{
						fileList[k].delete();
					}
				}
                is = AppContainer.INSTANCE.getAppContext().getContentResolver().openInputStream(uri);
                ZipInputStream zis = new ZipInputStream(is);
                try {
                    byte[] buffer = new byte[4096];
                    ZipEntry ze;
                    while ((ze = zis.getNextEntry()) != null) {
                        if (ze.isDirectory()) continue;
                        String path;
												
                        // The database entry goes to the database path whatever the current file
                        // holds. Its parent folder is created in case the app has never opened a
                        // database.
                        if (DATABASE_NAME.equals(ze.getName())) {
													path = importedDatabaseFile.getAbsolutePath();
													importedDatabaseFile.getParentFile().mkdirs();
												}
												else {
                          // Entry names may contain folders, for example photos/a.jpg becomes
                          // photos/a.jpg under the files directory. The parent folders are created
                          // below once the path passes the check.
                          File extractedFile = new File(filesDir, ze.getName());
                          // skip entries that would be written outside the files directory
                          if (!extractedFile.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) continue;
													extractedFile.getParentFile().mkdirs();
													path = extractedFile.getAbsolutePath();
												}
												
                        // Passing false for append truncates any existing file of the same name.
                        FileOutputStream fout = new FileOutputStream(path, false);
                        try {
                            // Copies the current entry in 4096-byte chunks until read returns -1
                            // at the end of that entry.
                            while (true) {
                                int size = zis.read(buffer);
                                if (size == -1) break;
                                fout.write(buffer, 0, size);
                            }
                            zis.closeEntry();
                        } catch (Exception e) {
                            // A partly written file is removed before the error reaches the outer
                            // catch, which returns false. Files written from earlier entries stay.
                            new File(path).delete();
                            throw e;
                        } finally {
                            fout.close();
                        }
                    }
                } finally {
                    zis.close();
                }
            } catch (Exception e) {
                return false;
            }
            // Dropping the singleton makes the next getInstance build a new helper that opens the
            // imported file, running onUpgrade if that file is version 1.
            sInstance = null;
            return true;
        }
        return false;
    }

    /**
     * After this, callers must get a new helper from getInstance. This instance can still reopen
     * its handle through openDb if it is used again.
     */
    public void closeAndFinishDatabase() {
        closeDb();
        sInstance = null;
    }

    /**
     * Reads one catch by primary key, including the version-2 columns. fishId, altitude and the
     * photo blobs are not selected, so they keep their CatchData defaults. Returns null when no
     * row has that id.
     */
    public CatchData getCatch(int catchId) {
        openDb();
        final String[] projection = {
                CatchesEntry.ID, CatchesEntry.date, CatchesEntry.time, CatchesEntry.fish, CatchesEntry.weight, CatchesEntry.length, CatchesEntry.location, CatchesEntry.latitude, CatchesEntry.longitude, CatchesEntry.waterTemperature, CatchesEntry.bait, CatchesEntry.airTemperature, CatchesEntry.airPressure, CatchesEntry.weather, CatchesEntry.description, 
								CatchesEntry.girth, CatchesEntry.gear, CatchesEntry.method, CatchesEntry.waterClarity, CatchesEntry.waterLevel, CatchesEntry.wind, CatchesEntry.airHumidity
        };
        String selection = CatchesEntry.ID + " = ?";
        String[] selectionArgs = {"" + catchId};
        Cursor c = mDatabase.query(CatchesEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        // The id is unique, so the loop body runs at most once, closing the cursor and returning
        // from inside.
        while (c.moveToNext()) {
            CatchData catchData = new CatchData();
            catchData.id = c.getInt(c.getColumnIndexOrThrow(CatchesEntry.ID));
            catchData.date = stringToDateOnlyDate(c.getString(c.getColumnIndexOrThrow(CatchesEntry.date)));
            catchData.time = stringToDateOnlyTime(c.getString(c.getColumnIndexOrThrow(CatchesEntry.time)));
            catchData.name = c.getString(c.getColumnIndexOrThrow(CatchesEntry.fish));
            catchData.weight = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.weight));
            catchData.length = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.length));
            catchData.location = c.getString(c.getColumnIndexOrThrow(CatchesEntry.location));
            catchData.latitude = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.latitude));
            catchData.longitude = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.longitude));
            catchData.waterTemperature = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.waterTemperature));
            catchData.bait = c.getString(c.getColumnIndexOrThrow(CatchesEntry.bait));
            catchData.airTemperature = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.airTemperature));
            catchData.airPressure = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.airPressure));
            catchData.weather = c.getString(c.getColumnIndexOrThrow(CatchesEntry.weather));
            catchData.tag = c.getString(c.getColumnIndexOrThrow(CatchesEntry.description));
						
						catchData.girth = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.girth));
						catchData.gear = c.getString(c.getColumnIndexOrThrow(CatchesEntry.gear));
						catchData.method = c.getString(c.getColumnIndexOrThrow(CatchesEntry.method));
						catchData.waterClarity = c.getString(c.getColumnIndexOrThrow(CatchesEntry.waterClarity));
						catchData.waterLevel = c.getString(c.getColumnIndexOrThrow(CatchesEntry.waterLevel));
						catchData.wind = c.getString(c.getColumnIndexOrThrow(CatchesEntry.wind));
						catchData.airHumidity = c.getString(c.getColumnIndexOrThrow(CatchesEntry.airHumidity));
						
            c.close();
            return catchData;
        }
        c.close();
        return null;
    }

    /**
     * Loads every catch with only the base columns, so girth, gear, method, water, wind and
     * humidity stay at their defaults. Callers that need those fields must use getCatch.
     */
    public ArrayList<CatchData> getCatches() {
			openDb();
			ArrayList<CatchData> catches = new ArrayList<CatchData>();
			final String[] projection = {
                CatchesEntry.ID, CatchesEntry.date, CatchesEntry.time, CatchesEntry.fish, CatchesEntry.weight, CatchesEntry.length, CatchesEntry.location, CatchesEntry.latitude, CatchesEntry.longitude, CatchesEntry.waterTemperature, CatchesEntry.bait, CatchesEntry.airTemperature, CatchesEntry.airPressure, CatchesEntry.weather, CatchesEntry.description 
        };
        // Date and time are stored as text. In the zero-padded year-month-day and
        // hour:minute:second forms the parsers expect, text order equals time order, so the newest
        // catch comes first.
        String sortOrder = CatchesEntry.date + " DESC, " + CatchesEntry.time + " DESC";
        Cursor c = mDatabase.query(CatchesEntry.TABLE_NAME, projection, null, null, null, null, sortOrder);
        while (c.moveToNext()) {
            CatchData catchData = new CatchData();
            catchData.id = c.getInt(c.getColumnIndexOrThrow(CatchesEntry.ID));
            catchData.date = stringToDateOnlyDate(c.getString(c.getColumnIndexOrThrow(CatchesEntry.date)));
            catchData.time = stringToDateOnlyTime(c.getString(c.getColumnIndexOrThrow(CatchesEntry.time)));
            catchData.name = c.getString(c.getColumnIndexOrThrow(CatchesEntry.fish));
            catchData.weight = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.weight));
            catchData.length = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.length));
            catchData.location = c.getString(c.getColumnIndexOrThrow(CatchesEntry.location));
            catchData.latitude = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.latitude));
            catchData.longitude = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.longitude));
            catchData.waterTemperature = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.waterTemperature));
            catchData.bait = c.getString(c.getColumnIndexOrThrow(CatchesEntry.bait));
            catchData.airTemperature = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.airTemperature));
            catchData.airPressure = c.getDouble(c.getColumnIndexOrThrow(CatchesEntry.airPressure));
            catchData.weather = c.getString(c.getColumnIndexOrThrow(CatchesEntry.weather));
            catchData.tag = c.getString(c.getColumnIndexOrThrow(CatchesEntry.description));
            catches.add(catchData);
        }
        c.close();
        return catches;
    }

    /*
     * LOCATIONS ===========================================
     */
    public static class LocationsEntry {
        public static final String TABLE_NAME = "locations";
        public static final String ID = "id";
        public static final String name = "name";
        public static final String country = "country";
        public static final String longitude = "longitude";
        public static final String latitude = "latitude";
        public static final String timeZoneId = "timeZoneId";

        private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
                name + " varchar," +
                country + " varchar," +
                longitude + " double," +
                latitude + " double," +
                timeZoneId + " varchar" +
                ")";
    }

    /**
     * A repeated request for the same id is served from mTempLocation, so callers share one
     * object, and changes made to it are seen by later calls until a save or delete clears it. A
     * missing id returns null and leaves the cache as it was.
     */
    public LocationData getLocation(int id) {
        if (mTempLocation != null && mTempLocation.id == id) {
            return mTempLocation;
        }

        openDb();
        final String[] projection = {
                LocationsEntry.ID, LocationsEntry.name, LocationsEntry.country, LocationsEntry.longitude, LocationsEntry.latitude, LocationsEntry.timeZoneId
        };
        String selection = LocationsEntry.ID + " = ?";
        String[] selectionArgs = {"" + id};
        Cursor c = mDatabase.query(LocationsEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        while (c.moveToNext()) {
            // The new object replaces the cache before it is returned.
            mTempLocation = new LocationData();
            mTempLocation.id = c.getInt(c.getColumnIndexOrThrow(LocationsEntry.ID));
            mTempLocation.name = c.getString(c.getColumnIndexOrThrow(LocationsEntry.name));
            mTempLocation.country = c.getString(c.getColumnIndexOrThrow(LocationsEntry.country));
            mTempLocation.longitude = c.getDouble(c.getColumnIndexOrThrow(LocationsEntry.longitude));
            mTempLocation.latitude = c.getDouble(c.getColumnIndexOrThrow(LocationsEntry.latitude));
            mTempLocation.timeZoneId = c.getString(c.getColumnIndexOrThrow(LocationsEntry.timeZoneId));
            c.close();
            return mTempLocation;
        }
        c.close();
        return null;
    }

    /**
     * Always queries the table, bypassing the single-location cache. Rows come newest first, since
     * AUTOINCREMENT ids only grow.
     */
    public ArrayList<LocationData> getLocations() {
        openDb();
        ArrayList<LocationData> locations = new ArrayList<LocationData>();
        // define all available columns
        final String[] projection = {
                LocationsEntry.ID, LocationsEntry.name, LocationsEntry.country, LocationsEntry.longitude, LocationsEntry.latitude, LocationsEntry.timeZoneId
        };
        // order by ID
        String sortOrder = LocationsEntry.ID + " DESC";
        // execute query
        Cursor c = mDatabase.query(LocationsEntry.TABLE_NAME, projection, null, null, null, null, sortOrder);
        while (c.moveToNext()) {
            LocationData locationData = new LocationData();
            locationData.id = c.getInt(c.getColumnIndexOrThrow(LocationsEntry.ID));
            locationData.name = c.getString(c.getColumnIndexOrThrow(LocationsEntry.name));
            locationData.country = c.getString(c.getColumnIndexOrThrow(LocationsEntry.country));
            locationData.longitude = c.getDouble(c.getColumnIndexOrThrow(LocationsEntry.longitude));
            locationData.latitude = c.getDouble(c.getColumnIndexOrThrow(LocationsEntry.latitude));
            locationData.timeZoneId = c.getString(c.getColumnIndexOrThrow(LocationsEntry.timeZoneId));
            locations.add(locationData);
        }
        c.close();
        return locations;
    }

    /**
     * Clears the cache first so that getLocation cannot return the copy from before the save.
     * Every field is written, so null strings become NULL columns.
     */
    public void saveLocation(LocationData location) {
        openDb();
        mTempLocation = null;
        ContentValues values = new ContentValues();
        values.put(LocationsEntry.name, location.name);
        values.put(LocationsEntry.country, location.country);
        values.put(LocationsEntry.longitude, location.longitude);
        values.put(LocationsEntry.latitude, location.latitude);
        values.put(LocationsEntry.timeZoneId, location.timeZoneId);

        // Update the entry for given ID
        if (location.id >= 0) {
            // An update whose id matches no row changes nothing and does not fall back to an
            // insert.
            String selection = LocationsEntry.ID + " = ?";
            String[] selectionArgs = {"" + location.id};
            mDatabase.update(LocationsEntry.TABLE_NAME, values, selection, selectionArgs);
        }
        // Add new entry
        else {
            // The row id is generated by AUTOINCREMENT, and the passed object's own id field is
            // left as it was.
            mDatabase.insert(LocationsEntry.TABLE_NAME, null, values);
        }
    }

    /**
     * The int id is placed directly in the WHERE text. If no row matches, the table is left as it
     * was.
     */
    public void deleteLocation(int locationId) {
        openDb();
        mTempLocation = null;
        String selection = LocationsEntry.ID + " = " + locationId;
        mDatabase.delete(LocationsEntry.TABLE_NAME, selection, null);
    }

    /*
     * PHOTOS ===========================================
     */
    public static class PhotosEntry {
        /**
         * Created by onCreate together with the other two tables. onUpgrade does not change it.
         */
        public static final String TABLE_NAME = "photos";
        public static final String ID = "id";
        public static final String catch_ = "catch";
        public static final String loresURL = "loresURL";
        public static final String hiresURL = "hiresURL";
        public static final String orderId = "orderId";

        private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE," +
                catch_ + " integer," +
                loresURL + " varchar," +
                hiresURL + " varchar," +
                orderId + " integer" +
                ")";
    }
}
