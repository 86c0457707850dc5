/*
 * Implements the error trace DAO over a Room database, storing traces in the error_trace table
 * with the payload held as JSON text, the status as a string and the creation date as a number,
 * via three converters. Each query and update goes through CoroutinesRoom.execute and delivers its
 * result to the given Continuation, so callers suspend until the work finishes. Reads map every
 * cursor row back into a TraceEntity and then set its row id; bulk writes build SQL with one
 * placeholder per id in the list. The three combined operations run a delegated default body
 * inside a Room transaction, so the DAO calls made within it commit or roll back together.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.database;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.quanerex.android.errorhandler.v2.tracks.data.datasource.TraceStatus;
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;


public final class ErrorTraceDaoImpl implements ErrorTraceDao {
  /**
   * Database that every query, compiled statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for each insert.
   */
  private final EntityInsertionAdapter<TraceEntity> __insertionAdapterOfTraceEntity;

  /**
   * Converts the trace payload to and from the JSON text stored in the data column, for the insert
   * and both reads.
   */
  private final ErrorTraceJsonConverter jsonConverter = new ErrorTraceJsonConverter();

  /**
   * Maps TraceStatus to and from the string stored in the status column and bound as a query
   * argument.
   */
  private final TraceStatusConverter statusConverter = new TraceStatusConverter();

  /**
   * Maps dates to and from the numbers in created_at, and converts the date arguments of the
   * reads.
   */
  private final DateConverter dateConverter = new DateConverter();

  public ErrorTraceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTraceEntity = new EntityInsertionAdapter<TraceEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite assigns a new one.
        return "INSERT OR ABORT INTO `error_trace` (`data`,`status`,`retry_count`,`last_retry_timestamp`,`created_at`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final TraceEntity entity) {
        // Placeholders 1 to 6 follow the column order in createQuery; a null from any converter is
        // bound as SQL NULL instead of being passed to bindString or bindLong.
        final String _tmp = jsonConverter.toJson(entity.getData());
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        final String _tmp_1 = statusConverter.fromStatus(entity.getStatus());
        if (_tmp_1 == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp_1);
        }
        statement.bindLong(3, entity.getRetryCount());
        statement.bindLong(4, entity.getLastRetryTimestamp());
        final Long _tmp_2 = dateConverter.toTimestamp(entity.getCreatedAt());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_2);
        }
        statement.bindLong(6, entity.getRowId());
      }
    };
  }

  /**
   * Loads every trace that has reached maxRetries or was created before createdBefore; either
   * condition alone qualifies a row. For example, with maxRetries 3, a row at retry_count 3 is
   * returned whatever its age.
   */
  @Override
  public Object getTracesToDiscard(final int maxRetries, final Date createdBefore,
      final Continuation<? super List<TraceEntity>> continuation) {
    final String _sql = "SELECT * FROM error_trace WHERE retry_count >= ? OR created_at < ?";
    // Pooled query holding two arguments; it is released back to the pool in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, maxRetries);
    _argIndex = 2;
    final Long _tmp = dateConverter.toTimestamp(createdBefore);
    if (_tmp == null) {
      // If the date converts to null, created_at < NULL is never true, so only the retry condition
      // selects rows.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means Room does not wrap this read in a transaction of its own.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TraceEntity>>() {
      @Override
      public List<TraceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once, before the loop; a missing column throws
          // instead of reading the wrong data.
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfLastRetryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_retry_timestamp");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized to the row count so the list does not grow while rows are added.
          final List<TraceEntity> _result = new ArrayList<TraceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ErrorTraceDto _tmpData;
            final String _tmp_1;
            // A NULL data column reaches the converter as null rather than being read as a string.
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfData);
            }
            _tmpData = jsonConverter.fromJson(_tmp_1);
            final TraceStatus _tmpStatus;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            }
            _tmpStatus = statusConverter.toStatus(_tmp_2);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpLastRetryTimestamp;
            _tmpLastRetryTimestamp = _cursor.getLong(_cursorIndexOfLastRetryTimestamp);
            final Date _tmpCreatedAt;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_3);
            final TraceEntity _item;
            // The constructor takes no id, so the row id is read and set after the entity is
            // built.
            _item = new TraceEntity(_tmpData,_tmpStatus,_tmpRetryCount,_tmpLastRetryTimestamp,_tmpCreatedAt);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setRowId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns up to limit traces with the given status that are below retryCount, or exactly at it
   * with a last retry older than lastRetryTimestamp, and that were created after createdAfter. For
   * example, with retryCount 2 and lastRetryTimestamp 1000, rows at retry_count 1 qualify, a row
   * at 2 with last retry 900 qualifies, and rows at 2 with 1000 or at 3 do not.
   */
  @Override
  public Object getTracesForRetry(final TraceStatus status, final int retryCount,
      final long lastRetryTimestamp, final Date createdAfter, final int limit,
      final Continuation<? super List<TraceEntity>> continuation) {
    final String _sql = "SELECT * FROM error_trace WHERE status = ? AND (retry_count < ? OR (retry_count = ? AND last_retry_timestamp < ?))AND (created_at > ?) LIMIT ?";
    // Six placeholders: status, retryCount twice, lastRetryTimestamp, the creation bound and the
    // row limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    final String _tmp = statusConverter.fromStatus(status);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, retryCount);
    _argIndex = 3;
    // The same retryCount fills both the below-count test and the equal-count test.
    _statement.bindLong(_argIndex, retryCount);
    _argIndex = 4;
    _statement.bindLong(_argIndex, lastRetryTimestamp);
    _argIndex = 5;
    final Long _tmp_1 = dateConverter.toTimestamp(createdAfter);
    if (_tmp_1 == null) {
      // A null creation bound makes created_at > NULL never true, so the query returns no rows.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 6;
    // SQLite treats a negative LIMIT as no limit, so only a non-negative value caps the result.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TraceEntity>>() {
      @Override
      public List<TraceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_count");
          final int _cursorIndexOfLastRetryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "last_retry_timestamp");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<TraceEntity> _result = new ArrayList<TraceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ErrorTraceDto _tmpData;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfData);
            }
            _tmpData = jsonConverter.fromJson(_tmp_2);
            final TraceStatus _tmpStatus;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
            }
            _tmpStatus = statusConverter.toStatus(_tmp_3);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            final long _tmpLastRetryTimestamp;
            _tmpLastRetryTimestamp = _cursor.getLong(_cursorIndexOfLastRetryTimestamp);
            final Date _tmpCreatedAt;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = dateConverter.fromTimestamp(_tmp_4);
            final TraceEntity _item;
            // Rows are mapped as in getTracesToDiscard: converters first, then the row id set
            // after construction.
            _item = new TraceEntity(_tmpData,_tmpStatus,_tmpRetryCount,_tmpLastRetryTimestamp,_tmpCreatedAt);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setRowId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the shared immutable empty list from Collections, so adding to the result throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  /**
   * Runs the insert in an explicit transaction; if the insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back. Because the statement uses OR ABORT, a constraint
   * conflict throws rather than replacing an existing row.
   */
  @Override
  public Object insertTrace(final TraceEntity trace, final Continuation<? super Unit> continuation) {
    // true tells Room this work runs in a transaction, matching the begin and end calls below.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTraceEntity.insert(trace);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Sets one status on every row whose id is listed, building the IN list at run time because its
   * length varies. For ids [4, 9] the SQL becomes UPDATE error_trace SET status = ? WHERE id IN
   * (?,?), with the status at index 1 and the ids at 2 and 3.
   */
  @Override
  public Object updateStatus(final List<Long> ids, final TraceStatus status,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE error_trace SET status = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled on each call because the placeholder count depends on the size of the list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        final String _tmp = statusConverter.fromStatus(status);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        // Ids start at index 2 since index 1 holds the status; a null id is bound as NULL, which
        // matches no row.
        _argIndex = 2;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // Building and binding happen before the transaction starts; only the execution runs
        // inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Removes each row whose id is listed; ids bind from index 1 because the statement has no other
   * arguments. For ids [7] the SQL is DELETE FROM error_trace WHERE id IN (?) followed by a space.
   */
  @Override
  public Object deleteByIds(final List<Long> ids, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM error_trace WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Records a retry on every listed row: its count goes up by one from the stored value, and the
   * timestamp and status are overwritten. For ids [4, 9], the timestamp is bound at 1, the status
   * at 2 and the ids at 3 and 4; a row at retry_count 2 ends at 3.
   */
  @Override
  public Object updateLastRetry(final List<Long> ids, final long timestamp,
      final TraceStatus status, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Incrementing in SQL uses each row's own count, so rows with different counts each rise
        // by one in a single statement.
        _stringBuilder.append("UPDATE error_trace SET retry_count = retry_count + 1, last_retry_timestamp =");
        _stringBuilder.append("?");
        _stringBuilder.append(", status = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE id IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        final String _tmp = statusConverter.fromStatus(status);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 3;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Transaction bodies are delegated to the default implementations of ErrorTraceDao.
  private Object getRetryableTracesForTrace(final TraceEntity trace,final Date createdAfter,
      final Continuation continuation) {
    // Passes this instance as the DAO that the default implementation works with.
    return ErrorTraceDao.DefaultImpls.deleteMaxRetriesAndInsert(ErrorTraceDaoImpl.this, trace, createdAfter, continuation);
  }

  private Object getRetryableTracesImpl(final int maxRetries,final Date createdAfter,
      final Continuation continuation) {
    return ErrorTraceDao.DefaultImpls.discardTraces(ErrorTraceDaoImpl.this, maxRetries, createdAfter, continuation);
  }

  private Object getPendingRetryTracesImpl(final TraceStatus status,final int retryCount,final long lastRetryTimestamp,
      final Date createdAfter, final Continuation continuation) {
    return ErrorTraceDao.DefaultImpls.getPendingAndUpdateStatus(ErrorTraceDaoImpl.this, status, retryCount, lastRetryTimestamp, createdAfter,continuation);
  }

  /**
   * withTransaction makes every database call in the delegated body share one transaction, which
   * commits when the body returns and rolls back if it throws.
   */
  @Override
  public Object discardTraces(final int maxRetries, final Date createdBefore,
      final Continuation<? super List<TraceEntity>> continuation) {
    // The lambda gets the transaction block's continuation and passes it on in place of the outer
    // one, so the body resumes inside the transaction.
    return RoomDatabaseKt.withTransaction(__db,(transactionContinuation) -> getRetryableTracesImpl(maxRetries,createdBefore, transactionContinuation), continuation);
  }

  @Override
  public Object deleteMaxRetriesAndInsert(final TraceEntity trace, final Date createdAfter,
      final Continuation<? super List<TraceEntity>> continuation) {
    // Same transaction wrapping as discardTraces, around a different delegated body.
    return RoomDatabaseKt.withTransaction(__db,(transactionContinuation) -> getRetryableTracesForTrace(trace,createdAfter, transactionContinuation), continuation);
  }

  @Override
  public Object getPendingAndUpdateStatus(final TraceStatus status, final int retryCount,
      final long lastRetryTimestamp, final Date createdAfter,
      final Continuation<? super List<TraceEntity>> continuation) {
    // Same transaction wrapping as discardTraces; all five query arguments are forwarded
    // unchanged.
    return RoomDatabaseKt.withTransaction(__db,(transactionContinuation) -> getPendingRetryTracesImpl(status,retryCount,lastRetryTimestamp,createdAfter, transactionContinuation), continuation);
  }
}
