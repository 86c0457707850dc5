/*
 * Backs the error_trace table through Room and lazily builds one DAO. It creates and checks the
 * table schema when the database opens and forwards lifecycle events to registered callbacks. Room
 * gets a SQLite helper from createOpenHelper, whose delegate creates the tables on first use,
 * validates the stored schema and records the open database before callbacks run. clearAllTables,
 * the migration lists and the converter map answer Room's queries about this database.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ErrorTraceDatabase_Impl extends ErrorTraceDatabase {
  /**
   * Volatile so the double-checked lock below publishes a fully built DAO to other threads.
   */
  private volatile ErrorTraceDao traceDao;

  @Override
  public ErrorTraceDao errorTraceDao() {
    if (traceDao != null) {
      return traceDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the DAO between
        // the first check and entering the block.
        if(traceDao == null) {
          traceDao = new com.quanerex.android.errorhandler.v2.tracks.data.database.ErrorTraceDaoImpl(this);
        }
        return traceDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only error_trace is watched, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "error_trace");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1, and the first hash passed after it must match the one
    // written into room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // id is an AUTOINCREMENT primary key, so SQLite hands out rising ids and does not reuse
        // ones from deleted rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `error_trace` (`data` TEXT NOT NULL, `status` TEXT NOT NULL, `retry_count` INTEGER NOT NULL, `last_retry_timestamp` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1170b4617227c3c8af1ae225ab3e1d79')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `error_trace`");
        // After the table is dropped, each registered callback learns of the destructive migration
        // in list order.
        if (ErrorTraceDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ErrorTraceDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ErrorTraceDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (ErrorTraceDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ErrorTraceDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ErrorTraceDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker set up before callbacks run, so they
        // can already query through Room.
        ErrorTraceDatabase_Impl.this.mDatabase = db;
        ErrorTraceDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (ErrorTraceDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ErrorTraceDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ErrorTraceDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Sync triggers kept for full-text tables are dropped before a migration changes tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsError = new HashMap<String, TableInfo.Column>(6);
        _columnsError.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsError.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsError.put("retry_count", new TableInfo.Column("retry_count", "INTEGER", true, 0, null, 1));
        _columnsError.put("last_retry_timestamp", new TableInfo.Column("last_retry_timestamp", "INTEGER", true, 0, null, 1));
        _columnsError.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        // The fourth argument is the primary-key position: 1 for id and 0 for every other column.
        _columnsError.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysError = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesError = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoError = new TableInfo("error_trace", _columnsError, _foreignKeysError, _indicesError);
        // The table as it exists on disk is read and compared with the expected description, and a
        // different type, nullability or key counts as a mismatch.
        final TableInfo _existingError = TableInfo.read(db, "error_trace");
        if (!_infoError.equals(_existingError)) {
          // The failure text names the entity class and shows the expected and found tables one
          // after the other.
          return new RoomOpenHelper.ValidationResult(false, "error_trace(com.quanerex.android.errorhandler.v2.tracks.data.database.TraceEntity).\n"
                  + " Expected:\n" + _infoError + "\n"
                  + " Found:\n" + _existingError);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1170b4617227c3c8af1ae225ab3e1d79", "02e50ae61ec57b7d94aa2bcb4d288315");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the factory that the configuration carries, opened under the
    // configured name with the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Rows are deleted but the table stays; because of AUTOINCREMENT, if ids 1 to 5 existed, the
    // next insert still gets 6.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `error_trace`");
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so none needs a spec class.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each key is mapped to the class list that its emptyClassList call returns.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ErrorTraceDao.class, ErrorTraceDaoImpl.emptyClassList());
    _typeConvertersMap.put(ClassListProvider.class, EmptyClassListProvider.emptyClassList());
    return _typeConvertersMap;
  }
}
