/*
 * Stores pending tracks in a SQLite table ("pending_tracks") that the dispatch code reads, updates
 * and deletes in batches. open and close keep a reference count on one shared connection. Each
 * call to open that creates the connection also runs a housekeeping check, which removes tracks
 * older than the age limit and shrinks the file once it passes the size limit; each of these is
 * reported as a CONTROL track sent through Drasavel. Retrieval runs two queries, one for
 * high-priority rows and one for other rows, both filtered by whether stream is set. Limits,
 * thresholds and the schema version come from setConfig or applyConfig. The nested helper creates
 * the table and upgrades it to add the type and path columns.
 */
package com.quanerex.android.drasavel;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.drasavel.utils.JsonUtils;
import com.quanerex.android.drasavel.utils.TrackingLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class TrackDatabase {

    private static final TrackDatabase INSTANCE = new TrackDatabase();

    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    /**
     * Incremented by retrieveTracks for each of its two queries that returns rows;
     * checkDatabaseSize resets it to 1 whenever it runs the check.
     */
    private int retrieveCount = 0;
    /**
     * Once retrieveCount exceeds this, the next open that creates the connection repeats the age
     * and size check. Example: with 100, the check runs again after 101 non-empty queries.
     */
    private int sizeCheckThreshold = 100;

    /**
     * Counts failed attempts to get a writable database; only the first failure is sent to
     * TrackingLogger.
     */
    private int openFailures = 0;

    /**
     * Passed to SQLiteOpenHelper when a DatabaseHelper is built, so a new value only takes effect
     * on the next open that creates a helper.
     */
    private int databaseVersion = 5;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; shrinkDatabase acts only when the database file is
     * strictly larger than this.
     */
    private int maxDatabaseSize = 10 * 1024 * 1024; // bytes
    /**
     * Number of rows removed by each shrink, also reported as deleted_records.
     */
    private int oldRecordsToDelete = 100;
    /**
     * Tracks whose time is more than this many days before now count as old.
     */
    private int maxTrackAgeDays = 30;
    /**
     * Number of open calls not yet matched by close; the connection is closed only when it falls
     * back to zero.
     */
    private int openCount = 0;

    /**
     * Each failure kind is logged to TrackingLogger only up to its limit. The counters never
     * reset, so the limits apply for the life of the process.
     */
    private int maxRecreateLogs = 2;
    private int recreateFailures = 0;

    private int maxInsertFailures = 2;
    private int insertFailures = 0;

    private TrackDatabase() {
    }

    /**
     * Sends the number of rows removed for age as a CONTROL track built through the Drasavel
     * builder.
     */
    private void reportDeletedOldTracks(final int count) {
        Drasavel.getInstance()
            .newBuilder(TrackType.CONTROL, "/drasavel/delete_old_tracks")
            .putValue("count", count)
            .send();
    }

    /**
     * current_size is read after the delete and VACUUM, so it can be compared with previous_size
     * to see how much the shrink freed.
     */
    private void reportShrink(final long previousSize) {
        Drasavel.getInstance()
            .newBuilder(TrackType.CONTROL, "/drasavel/shrink_database")
            .putValue("deleted_records", oldRecordsToDelete)
            .putValue("previous_size", previousSize)
            .putValue("current_size", getDatabaseSize())
            .putValue("most_common_path", getMostCommonPath())
            .send();
    }


    /**
     * Returns false and logs when there is no connection. Most public operations call this first
     * so that a closed database becomes a no-op instead of an exception.
     */
    private boolean checkDatabaseOpen(final String action) {
        if (database == null) {
            TrackingLogger.logMessage("Cannot " + action + " from the database. The database connection is closed.");
            Log.e(Drasavel.class.getSimpleName(), "Cannot " + action + " from the database. The database connection is closed.");
            return false;
        }
        return true;
    }

    private void checkDatabaseSize() {
        // True on the very first check (count still 0) or once the threshold is passed; setting
        // the count to 1 means later checks wait for the threshold again.
        final boolean doCheck = retrieveCount > sizeCheckThreshold || retrieveCount == 0;
        if (doCheck) {
            retrieveCount = 1;
        }
        if (doCheck) {
            // Old tracks are removed before the size check, so the shrink measures the file after
            // the age cleanup.
            final int oldTracks = countOldTracks();
            if (oldTracks > 0) {
                deleteOldTracks();
                reportDeletedOldTracks(oldTracks);
            }

            final long previousSize = shrinkDatabase();
            // shrinkDatabase returns 0 when it did nothing, so a non-zero value means rows were
            // deleted.
            if (previousSize != 0) {
                reportShrink(previousSize);
            }
        }
    }

    /**
     * Example: highPriority true and privateTrack false give WHERE stream IS  NULL AND priority =
     * Track.Priority.HIGH.value(), ordered by priority descending then id ascending, with no
     * LIMIT; the non-high query uses != and appends LIMIT amount.
     */
    private String buildRetrieveQuery(final boolean highPriority, final int amount, final boolean privateTrack) {
        return "SELECT * FROM " + "pending_tracks" +
            String.format(" WHERE %s IS %s NULL", "stream", privateTrack ? "NOT" : "") +
            " AND " +
            "priority" +
            (highPriority ? " = " : " != ") +
            Track.Priority.HIGH.value() +
            " ORDER BY " +
            "priority" + " DESC, " +
            "id" + " ASC" +
            (highPriority ? "" : " LIMIT " + amount);
    }

    /**
     * Only rows written with sdkversion "0.1" are parsed; the track comes from the data JSON, and
     * the retry count and row id are copied onto it from their columns. Any other version is
     * logged and yields null.
     */
    private Track createTrack(final int databaseId, final long time, final int priority, final String mimeType,
                              final String sdkVersion, final boolean secure, final int retry, final String data) {
        if ("0.1".equals(sdkVersion)) {
            final Track track = Track.fromJson(data);
            track.setRetry(retry);
            track.setDatabaseId(databaseId);
            return track;
        } else {
            Log.e(Drasavel.class.getSimpleName(), "Invalid SDK version, track ignored");
            return null;
        }
    }

    private Track readTrack(final Cursor cursor) {
        return createTrack(cursor.getInt(cursor.getColumnIndex("id")),
            cursor.getLong(cursor.getColumnIndex("time")),
            cursor.getInt(cursor.getColumnIndex("priority")),
            cursor.getString(cursor.getColumnIndex("mimetype")),
            cursor.getString(cursor.getColumnIndex("sdkversion")),
            cursor.getInt(cursor.getColumnIndex("secure")) == 1,
            cursor.getInt(cursor.getColumnIndex("retry")),
            cursor.getString(cursor.getColumnIndex("data"))
        );
    }

    /**
     * Takes the id as the string read from the cursor and deletes the row that has that id.
     */
    private void deleteTrackById(final String trackId) {
        if (!checkDatabaseOpen("delete track index")) {
            return;
        }
        database.delete("pending_tracks", "id" + "=?", new String[]{trackId});
    }

    @SuppressLint("Range")
    private List<Track> retrieveTracks(final int amount, final boolean priority) {
        if (!checkDatabaseOpen("retrieve")) {
            return Collections.emptyList();
        }
        final List<Track> tracks = new ArrayList<>();
        // The high-priority query has no LIMIT, so the returned list can hold more than amount
        // tracks.
        final String sql = buildRetrieveQuery(true, amount, priority);
        final Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            retrieveCount++;
            do {
                try {
                    tracks.add(readTrack(cursor));
                } catch (JsonSyntaxException | NumberFormatException e) {
                    // There was an error reading from db. Note it and delete the track in db.
                    TrackingLogger.logException(
                        "Track: " + cursor.getString(cursor.getColumnIndex("data")) +
                            "There was a malformed json on db, we shall delete it to restore database",
                        e
                    );
                    // A row whose JSON fails to parse is deleted while its cursor is still open,
                    // so a later call will not read it again.
                    deleteTrackById(cursor.getString(cursor.getColumnIndex("id")));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The non-high-priority rows are appended after all high-priority ones, in id order, with
        // at most amount of them.
        final String lowSql = buildRetrieveQuery(false, amount, priority);
        final Cursor lowCursor = database.rawQuery(lowSql, null);
        if (lowCursor.moveToFirst()) {
            retrieveCount++;
            do {
                try {
                    tracks.add(readTrack(lowCursor));
                } catch (JsonSyntaxException | NumberFormatException e) {
                    // There was an error reading from db. Note it and delete the track in db.
                    TrackingLogger.logException(
                        "Track: " + lowCursor.getString(lowCursor.getColumnIndex("data")),
                        new TrackableException(
                            "There was a malformed json on db, we shall delete it to restore database",
                            e
                        )
                    );
                    deleteTrackById(lowCursor.getString(lowCursor.getColumnIndex("id")));
                }
            } while (lowCursor.moveToNext());
        }
        lowCursor.close();
        // A full batch, meaning at least amount tracks across both queries, is counted as a
        // complete dispatch for the given stream flag.
        if (tracks.size() >= amount) {
            StatisticsReporter.obtainInstance().incrementCompleteDispatches(priority);
        }
        return tracks;
    }

    /**
     * Returns the file size measured before deleting, or 0 when the database is closed or within
     * the limit.
     */
    protected long shrinkDatabase() {
        if (!checkDatabaseOpen("shrink")) {
            return 0;
        }
        final long dbSize = getDatabaseSize();
        if (dbSize > maxDatabaseSize) {
            // Database has reached the maximum size
            Log.i(Drasavel.class.getSimpleName(), "Database exceed allowed size (" + dbSize + ") old record will be deleted");
            try {
                // Deletes oldRecordsToDelete rows by id. Rows of type 'app' are ranked 0 and all
                // other rows 1, and both groups are ordered by ascending id, so the oldest app
                // tracks go first and other rows are removed only when there are too few app rows.
                database.execSQL(
                    "delete from " +
                        "pending_tracks" +
                        " where " +
                        "id" +
                        " in (" +
                        "select " +
                        "id" +
                        " from (" +
                        "select " +
                        "id" +
                        ", 0 as priority from " +
                        "pending_tracks" +
                        " where type = 'app' " +
                        "UNION ALL select " +
                        "id" +
                        ", 1 as priority from " +
                        "pending_tracks" +
                        " where type != 'app' "
                        +
                        "order by priority, " +
                        "id" +
                        " asc limit " +
                        oldRecordsToDelete + "))"
                );
                // VACUUM rebuilds the file so that the deleted rows actually reduce its size on
                // disk.
                database.execSQL("VACUUM");
            } catch (Exception e) {
                Log.e(Drasavel.class.getSimpleName(), "Error deleting old records from the database", e);
            }

            // The size from before the delete is returned even if the delete threw, so the caller
            // still reports a shrink.
            return dbSize;
        }
        return 0;
    }

    /**
     * Adds one to the retry column of every given track in a single UPDATE. ids holds the row ids
     * used in the SQL; dbIds holds the track ids and is used only in the log message.
     */
    public void updateRetry(final List<Track> tracks) {
        if (!checkDatabaseOpen("update retry")) {
            return;
        }
        if (tracks != null && !tracks.isEmpty()) {
            final StringBuilder ids = new StringBuilder();
            final StringBuilder dbIds = new StringBuilder();
            for (final Track track : tracks) {
                ids.append(track.getDatabaseId());
                ids.append(",");
                dbIds.append(track.getId());
                dbIds.append(",");
            }
            // Removes the trailing comma, e.g. "3,7,9," becomes "3,7,9" for the IN list.
            ids.deleteCharAt(ids.length() - 1); // INDEX: ',' at the end of the IDs
            Log.v(Drasavel.class.getSimpleName(), "Updating retry of " + dbIds);
            database.execSQL("update " +
                "pending_tracks" +
                " set retry = retry + 1" +
                " where " +
                "id" +
                " in (" +
                ids.toString() +
                ")");
        }
    }

    public void addTrack(Track track) {
        if (!checkDatabaseOpen("add track")) {
            return;
        }
        // Paths rejected by TrackFilter are dropped before anything is serialised.
        if (!TrackFilter.getInstance().isAllowed(track.getPath())) {
            return;
        }
        final ContentValues values = new ContentValues();
        try {
            values.put("time", track.getUserTimeMillis());
            values.put("priority", track.getPriority().value());
            values.put("sdkversion", "0.1");
            values.put("secure", track.isSecure());
            values.put("retry", track.getRetry());
            values.put("data", track.toJson());
            values.put("stream", track.getStreamName());
            values.put("type", track.getType());
            values.put("path", track.getPath());
        } catch (final Exception e) {
            TrackingLogger.logException("Error serializing Drasavel track to db, ignoring track", e);
            // Setting track to null on a serialisation failure skips the insert below, so a
            // half-filled row is never written.
            track = null;
        }
        // insert returns -1 on failure; such failures are logged only up to maxInsertFailures
        // times, after which they are dropped quietly.
        if (track != null && database.insert("pending_tracks", null, values) == -1) {
            if (insertFailures < maxInsertFailures) {
                ++insertFailures;
                TrackingLogger.logException(
                    "Cannot add a track to the database. Track path: " + track.getPath(),
                    new TrackableException("Cannot add track to the database")
                );
                Log.e(Drasavel.class.getSimpleName(), "Cannot add a track to the database");
            }
        }
    }

    /**
     * Each close undoes one successful open. Example: two opens then one close leave the
     * connection open; a second close closes it and clears the helper, so the next open builds a
     * new one.
     */
    public synchronized void close() {
        if (openCount > 0 && database != null) {
            if (--openCount == 0) {
                if (database.isOpen()) {
                    database.close();
                }
                database = null;
                dbHelper = null;
            }
        }
    }

    /**
     * A null argument leaves that setting unchanged, so a partial config only overrides the values
     * it contains.
     */
    public void setConfig(Integer maxDbSize, Integer oldRecords, Integer maxAgeDays,
                          Integer checkThreshold, Integer version) {
        if (maxDbSize != null) {
            maxDatabaseSize = maxDbSize;
        }
        if (oldRecords != null) {
            oldRecordsToDelete = oldRecords;
        }
        if (maxAgeDays != null) {
            maxTrackAgeDays = maxAgeDays;
        }
        if (checkThreshold != null) {
            sizeCheckThreshold = checkThreshold;
        }
        if (version != null) {
            databaseVersion = version;
        }
    }

    /**
     * Each key is turned into an Integer by JsonUtils.getInteger and passed to setConfig; a null
     * result keeps the current value.
     */
    public void applyConfig(Map<String, String> config) {
        setConfig(
            JsonUtils.getInteger(config, "max_database_size"),
            JsonUtils.getInteger(config, "old_records_to_delete"),
            JsonUtils.getInteger(config, "max_track_age"),
            JsonUtils.getInteger(config, "database_status_check_interval"),
            JsonUtils.getInteger(config, "database_version")
        );
    }

    public void deleteOldTracks() {
        // The cutoff is now minus maxTrackAgeDays, in epoch milliseconds; e.g. with 30 days,
        // tracks stamped more than 30 days ago are deleted, and this uses the same cutoff as
        // countOldTracks.
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -maxTrackAgeDays);
        final Date maxDate = cal.getTime();
        database.delete(
                "pending_tracks",
                "time" + " < ?",
                new String[]{Long.toString(maxDate.getTime())}
        );
    }

    public void deleteRetriedTracks() {
        if (!checkDatabaseOpen("delete retried")) {
            return;
        }
        // Removes every track whose retry count has gone above 20, i.e. tracks retried 21 times or
        // more.
        database.delete("pending_tracks", "retry" + " > ?", new String[]{String.valueOf(20)});
    }

    public void deleteTracks(final List<Track> tracksToDelete) {
        if (!checkDatabaseOpen("delete")) {
            return;
        }
        if (tracksToDelete != null && !tracksToDelete.isEmpty()) {
            // Builds a WHERE clause such as "id IN (3,7,9)" from the tracks' row ids; the track
            // ids are collected separately only for the log line.
            final StringBuilder ids = new StringBuilder("id");
            ids.append(" IN (");
            final StringBuilder deleting = new StringBuilder();
            for (final Track track : tracksToDelete) {
                ids.append(track.getDatabaseId());
                ids.append(",");
                deleting.append(track.getId());
                deleting.append(",");
            }
            ids.deleteCharAt(ids.length() - 1); // INDEX: ',' at the end of the IDs
            ids.append(")");
            Log.v(Drasavel.class.getSimpleName(), "Deleting tracks " + deleting.toString());
            database.delete("pending_tracks", ids.toString(), null);
        }
    }

    public void deleteTracksByPath(String trackPath) {
        try {
            // The path is matched with LIKE, so '%' and '_' in it act as wildcards, and matching
            // is case-insensitive for ASCII letters. VACUUM then returns the freed space to the
            // file system.
            database.execSQL("delete from " + "pending_tracks" + " where " + "path" + " LIKE ?", new Object[]{trackPath});
            database.execSQL("VACUUM");
        } catch (Exception e) {
            Log.e(Drasavel.class.getSimpleName(), "Error deleting tracks with the path " + trackPath + " from the database", e);
        }
    }

    public long getDatabaseSize() {
        long dbSize = 0;
        try {
            // The size is the length of the database file at the path the connection reports; any
            // error is logged and reported as 0, which shrinkDatabase treats as within the limit.
            dbSize = new File(database.getPath()).length();
        } catch (Exception e) {
            Log.e(Drasavel.class.getSimpleName(), "Cannot get database size", e);
        }

        return dbSize;
    }

    @SuppressLint("Range")
    public String getMostCommonPath() {
        // Groups the pending rows by path and keeps the path with the most rows; it is sent in the
        // shrink report.
        final String sql = "SELECT " +
            "path" +
            " FROM " +
            "pending_tracks" +
            " GROUP BY " +
            "path" +
            " ORDER BY " +
            "COUNT(*)" +
            " DESC " +
            " LIMIT " +
            "1";

        // Returned when the table is empty and the query yields no row.
        String mostCommonPath = "N/A";
        final Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            mostCommonPath = cursor.getString(cursor.getColumnIndex("path"));
        }
        cursor.close();
        return mostCommonPath;
    }

    public int countOldTracks() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -maxTrackAgeDays);
        final Date maxDate = cal.getTime();
        final Cursor cursor = database.rawQuery(
                "select count(*) from " + "pending_tracks" + " where " + "time" + " < ?",
                new String[]{Long.toString(maxDate.getTime())}
        );
        cursor.moveToFirst();
        final int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Returns -1 both when the database is closed and when the query fails, so callers can tell
     * these cases apart from an empty table (0).
     */
    public int countTotalTracks() {
        if (!checkDatabaseOpen("total tracks")) {
            return -1;
        }
        try {
            final Cursor cursor = database.rawQuery("select count(*) from " + "pending_tracks", null);
            cursor.moveToFirst();
            final int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (Throwable e) {
            Log.e(Drasavel.class.getSimpleName(), "Error getting total tracks from database ", e);
            return -1;
        }
    }

    /**
     * Uses the same stream filter as retrieval: true counts rows with a stream set, false counts
     * rows without one.
     */
    public int countTracksByStream(final boolean privateStream) {
        if (!checkDatabaseOpen("total private tracks")) {
            return -1;
        }
        try {
            final String sql = "SELECT COUNT(*) FROM " + "pending_tracks" +
                String.format(" WHERE %s IS %s NULL", "stream", privateStream ? "NOT" : "");
            final Cursor cursor = database.rawQuery(sql, null);

            cursor.moveToFirst();
            final int count = cursor.getInt(0);
            cursor.close();
            return count;
        } catch (Throwable e) {
            Log.e(Drasavel.class.getSimpleName(), "Error getting total stream tracks from database ", e);
            return -1;
        }
    }

    public synchronized boolean open(final Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("'applicationContext' argument cannot be null");
        }
        // The count goes up before the attempt and is taken back on each failure path, so only
        // successful opens need a matching close.
        ++openCount;
        // A helper and connection are built only when one of them is missing; further opens just
        // add a reference.
        if (database == null || dbHelper == null) {
            dbHelper = new DatabaseHelper(applicationContext);
            try {
                database = dbHelper.getWritableDatabase();
            } catch (final SQLiteException e) {
                --openCount;
                ++openFailures;
                // Log only the first open failure
                if (openFailures <= 1) {
                    TrackingLogger.logException("Error getting writable database", e);
                }
                return false;
            }
            if (database == null) {
                --openCount;
                return false;
            }
            try {
                // A failure in the age or size housekeeping is logged and does not make open fail.
                checkDatabaseSize();
            } catch (final Throwable e) {
                Log.e(Drasavel.class.getSimpleName(), "Error checking database size", e);
            }
        }
        return true;
    }

    /**
     * Makes sure a helper and connection exist, then drops and recreates the table, losing every
     * pending track. Failures are counted and only the first maxRecreateLogs of them are logged.
     * It does not change openCount.
     */
    public void recreate(final Context applicationContext) {
        synchronized (this) {
            try {
                if (dbHelper == null) {
                    dbHelper = new DatabaseHelper(applicationContext);
                }
                if (database == null) {
                    database = dbHelper.getWritableDatabase();
                }
                DatabaseHelper.recreate(dbHelper, database);
            } catch (final SQLiteException e) {
                ++recreateFailures;
                // Log first couple of recreate logs
                if (recreateFailures <= maxRecreateLogs) {
                    TrackingLogger.logException("Drasavel database cannot be recreated", e);
                    Log.e(TrackDatabase.class.getSimpleName(), "Drasavel database cannot be recreated");
                }
            } catch (final Throwable e) {
                ++recreateFailures;
                // Log first couple of recreate logs
                if (recreateFailures <= maxRecreateLogs) {
                    TrackingLogger.logException("Error recreating Drasavel database", e);
                    Log.e(TrackDatabase.class.getSimpleName(), "Error recreating Drasavel database");
                }
            }
        }
    }

    public static TrackDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Passes true as the stream flag, which selects rows whose stream is set.
     */
    public List<Track> retrieveHighPriorityTracks(int limit) {
        return retrieveTracks(limit, true);
    }

    /**
     * Passes false as the stream flag, which selects rows whose stream is null.
     */
    public List<Track> retrieveLowPriorityTracks(int limit) {
        return retrieveTracks(limit, false);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        private final int typeColumnVersion = 4;
        private final int pathColumnVersion = 5;

        /**
         * The schema version is read from the shared TrackDatabase each time a helper is built, so
         * a configured "database_version" applies from the next helper on.
         */
        public DatabaseHelper(final Context applicationContext) {
            super(applicationContext, "drasavel_db", null,
                    TrackDatabase.getDatabaseVersion(TrackDatabase.getInstance()));
        }

        /**
         * Adds a TEXT column whose default is 'default'; if the ALTER fails, the whole table is
         * dropped and rebuilt instead.
         */
        private void addColumn(final SQLiteDatabase db, final String column) {
            try {
                db.execSQL("ALTER TABLE " + "pending_tracks" + " ADD COLUMN " + column + " TEXT DEFAULT 'default'");
            } catch (final SQLiteException e) {
                Log.i(Drasavel.class.getSimpleName(), column + ": Error altering table to add type column, recreating db: " + e.getMessage());
                recreateTable(db);
            }
        }

        private void recreateTable(final SQLiteDatabase db) {
            Log.i(Drasavel.class.getSimpleName(), "Recreating Database");
            db.execSQL("DROP TABLE IF EXISTS " + "pending_tracks");
            onCreate(db);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // Includes the type and path columns, so a freshly created table needs no upgrade
            // steps.
            final String createTracksTable = "CREATE TABLE " +
                    "pending_tracks" + " (" +
                    "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "time" + " LONG," +
                    "priority" + " INTEGER," +
                    "mimetype" + " TEXT," +
                    "sdkversion" + " TEXT," +
                    "secure" + " INTEGER," +
                    "retry" + " INTEGER," +
                    "data" + " TEXT," +
                    "stream" + " TEXT," +
                    "type" + " TEXT," +
                    "path" + " TEXT" +
                    ")";
            db.execSQL(createTracksTable);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Example: from 3 to 5 both checks pass, adding type and then path. From 3 to 4 the
            // type column is added, the path check fails and the else branch drops and recreates
            // the table.
            if (isUpgradeTo(oldVersion, newVersion, typeColumnVersion)) {
                // Version 4 upgrade cause of new 'type' column
                addColumn(db, "type");
            }
            if (isUpgradeTo(oldVersion, newVersion, pathColumnVersion)) {
                // Version 5 upgrade cause of new 'path' column
                addColumn(db, "path");
            } else {
                recreateTable(db);
            }
        }

        static void recreate(final DatabaseHelper dbHelper, final SQLiteDatabase db) {
            dbHelper.recreateTable(db);
        }

        /**
         * True only when the upgrade crosses targetVersion: e.g. old 3, new 5, target 4 gives
         * true, while old 4, new 5, target 4 gives false.
         */
        private boolean isUpgradeTo(final int oldVersion, final int newVersion, final int targetVersion) {
            return oldVersion < targetVersion && newVersion >= targetVersion;
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Any downgrade discards the pending tracks by rebuilding the table.
            recreateTable(db);
        }
    }

    /**
     * Static accessor that lets the nested helper read the configured schema version when it is
     * constructed.
     */
    static int getDatabaseVersion(final TrackDatabase trackDatabase) {
        return trackDatabase.databaseVersion;
    }
}
