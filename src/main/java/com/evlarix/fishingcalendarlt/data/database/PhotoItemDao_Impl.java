/*
 * Stores and reads PhotoItem rows in the photos table of a Room database through suspend methods
 * and one Flow. Most suspend methods hand a Callable to CoroutinesRoom: the writes pass true, the
 * reads pass false, and the caller resumes with the Callable's result. Every read maps the id,
 * parentId, localId and serverId columns into a new PhotoItem, turning SQL NULL into a Java null
 * for the last two. Whether serverId is NULL splits the rows into two groups, each read by its own
 * query, and clearServerData moves every row into the NULL group. The two methods ending in
 * Transaction run the interface's default bodies inside withTransaction.
 */
package com.evlarix.fishingcalendarlt.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import b9.t_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import o1.a_2;
import o1.b_2;
import o1.d_2;

/**
 * Implements PhotoItemDao over one RoomDatabase. The insertion adapter and the shared update
 * statement are built once in the constructor and reused by every call.
 */
@SuppressWarnings("unchecked")
public final class PhotoItemDao_Impl implements PhotoItemDao {
  /**
   * Every query, statement and transaction in this class goes through this database. The write
   * callables pair its beginTransaction and endTransaction in try/finally.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement for one PhotoItem. insertPhotoItem is its
   * only user here.
   */
  private final EntityInsertionAdapter<PhotoItem> __insertionAdapterOfPhotoItem;

  /**
   * Holds the parameterless UPDATE that clears serverId. It is acquired and released around each
   * clearServerData call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearServerData;

  public PhotoItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhotoItem = new EntityInsertionAdapter<PhotoItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 is inserted
        // without an explicit id, while any other id is written as given. OR REPLACE overwrites a
        // conflicting row rather than failing. Example: PhotoItem(0, 5, "a.jpg", null) binds 0, 5,
        // "a.jpg", NULL, and the first value reaches the table as NULL.
        return "INSERT OR REPLACE INTO `photos` (`id`,`parentId`,`localId`,`serverId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PhotoItem entity) {
        // Placeholders are 1-based and follow the column list: 1 id, 2 parentId, 3 localId, 4
        // serverId.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getParentId());
        // A null localId or serverId is bound as SQL NULL. The serverId branch also keeps a null
        // Long from being unboxed for bindLong.
        if (entity.getLocalId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLocalId());
        }
        if (entity.getServerId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getServerId());
        }
      }
    };
    this.__preparedStmtOfClearServerData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With no WHERE clause the update touches every row. Afterwards
        // getPhotoItemsNotUploadedToServer returns all rows and getPhotoItemsUploadedToServer
        // returns none.
        final String _query = "UPDATE photos SET serverId = NULL";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a long, Long or String.
    return Collections.emptyList();
  }

  @Override
  public Object insertPhotoItem(final PhotoItem photoItem,
      final Continuation<? super Long> $completion) {
    // The true flag tells CoroutinesRoom that the callable writes, so it runs on Room's
    // transaction executor. The explicit begin, setTransactionSuccessful and end calls inside
    // still decide whether the insert commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the inserted row, as reported by the insert statement.
          final Long _result = __insertionAdapterOfPhotoItem.insertAndReturnId(photoItem);
          // Without this call, the endTransaction in finally rolls the insert back, which is what
          // happens when insertAndReturnId throws.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePhotoItems(final List<Long> ids,
      final Continuation<? super t_2> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<t_2>() {
      @Override
      @NonNull
      public t_2 call() throws Exception {
        // The IN list is sized per call: the builder call below receives ids.size(), and the loop
        // binds one argument per id.
        final StringBuilder _stringBuilder = d_2.b();
        _stringBuilder.append("DELETE FROM photos WHERE id IN (");
        final int _inputSize = ids.size();
        d_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _query = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_query);
        int _argIndex = 1;
        // Binding starts at index 1 and follows list order. Each Long is unboxed, so the list must
        // hold no null element. Example: ids [3, 7] bind 3 at index 1 and 7 at index 2.
        for (Long _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // The statement is compiled and bound before the transaction begins, and only its
        // execution runs inside it. An exception there ends the transaction without
        // setTransactionSuccessful and rolls the delete back.
        __db.beginTransaction();
        try {
          _stmt.t();
          __db.setTransactionSuccessful();
          return t_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePhotoItemsTransaction(final List<Long> ids,
      final Continuation<? super t_2> $completion) {
    // Runs the interface's default deletePhotoItemsTransaction body inside withTransaction,
    // passing this DAO, so every DAO call that body makes commits or rolls back as one unit.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> PhotoItemDao.DefaultImpls.deletePhotoItemsTransaction(PhotoItemDao_Impl.this, ids, __cont), $completion);
  }

  @Override
  public Object getPhotoItem(final long photoId, final Continuation<? super PhotoItem> $completion) {
    final String _sql = "SELECT * FROM photos WHERE id = ?";
    // acquire takes the SQL and its argument count, here 1. The count must match the bindLong
    // calls made before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, photoId);
    final CancellationSignal _cancellationSignal = b_2.a();
    // false marks a read that needs no transaction. The cancellation signal is handed to
    // CoroutinesRoom together with the callable.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PhotoItem>() {
      @Override
      @Nullable
      public PhotoItem call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per cursor, so the column order that SELECT *
          // returns does not matter to the reads below.
          final int _cursorIndexOfId = a_2.d(_cursor, "id");
          final int _cursorIndexOfParentId = a_2.d(_cursor, "parentId");
          final int _cursorIndexOfLocalId = a_2.d(_cursor, "localId");
          final int _cursorIndexOfServerId = a_2.d(_cursor, "serverId");
          final PhotoItem _result;
          // Only the first row is read. With no match the result is null, which is why call is
          // @Nullable.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final Long _tmpServerId;
            // getLong returns 0 for a NULL cell, so isNull is checked first to keep a missing
            // serverId distinct from a stored 0.
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _result = new PhotoItem(_tmpId,_tmpParentId,_tmpLocalId,_tmpServerId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.h();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPhotoItemsForParent(final long parentId,
      final Continuation<? super List<PhotoItem>> $completion) {
    // Returns every photo whose parentId equals the argument. There is no ORDER BY, so rows come
    // in whatever order SQLite delivers them.
    final String _sql = "SELECT * FROM photos WHERE parentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    final CancellationSignal _cancellationSignal = b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PhotoItem>>() {
      @Override
      @NonNull
      public List<PhotoItem> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.d(_cursor, "id");
          final int _cursorIndexOfParentId = a_2.d(_cursor, "parentId");
          final int _cursorIndexOfLocalId = a_2.d(_cursor, "localId");
          final int _cursorIndexOfServerId = a_2.d(_cursor, "serverId");
          // The list is pre-sized to the row count. With no matching rows the loop never runs and
          // an empty list, not null, is returned.
          final List<PhotoItem> _result = new ArrayList<PhotoItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhotoItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item = new PhotoItem(_tmpId,_tmpParentId,_tmpLocalId,_tmpServerId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.h();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllPhotoItems(final Continuation<? super List<PhotoItem>> $completion) {
    final String _sql = "SELECT * FROM photos";
    // There is no WHERE clause and no argument, hence the count of 0 passed to acquire.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PhotoItem>>() {
      @Override
      @NonNull
      public List<PhotoItem> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.d(_cursor, "id");
          final int _cursorIndexOfParentId = a_2.d(_cursor, "parentId");
          final int _cursorIndexOfLocalId = a_2.d(_cursor, "localId");
          final int _cursorIndexOfServerId = a_2.d(_cursor, "serverId");
          final List<PhotoItem> _result = new ArrayList<PhotoItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhotoItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item = new PhotoItem(_tmpId,_tmpParentId,_tmpLocalId,_tmpServerId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.h();
        }
      }
    }, $completion);
  }

  @Override
  public Object clearServerData(final Continuation<? super t_2> $completion) {
    // The update touches every row, so it runs as a write with the true flag, like the other
    // modifying methods.
    return CoroutinesRoom.execute(__db, true, new Callable<t_2>() {
      @Override
      @NonNull
      public t_2 call() throws Exception {
        // The shared statement is acquired per call and released in the outer finally, after the
        // transaction ends, whether the update succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearServerData.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.t();
            __db.setTransactionSuccessful();
            return t_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearServerData.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<PhotoItem>> getAllPhotoItemsFlow() {
    final String _sql = "SELECT * FROM photos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow re-runs the callable whenever the photos table named here is invalidated.
    // Collectors therefore get a fresh full list after each change to photos made through this
    // database.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"photos"}, new Callable<List<PhotoItem>>() {
      @Override
      @NonNull
      public List<PhotoItem> call() throws Exception {
        // The same query object serves every re-run. For that reason finally only closes the
        // cursor, and the h() call is left to finalize.
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.d(_cursor, "id");
          final int _cursorIndexOfParentId = a_2.d(_cursor, "parentId");
          final int _cursorIndexOfLocalId = a_2.d(_cursor, "localId");
          final int _cursorIndexOfServerId = a_2.d(_cursor, "serverId");
          final List<PhotoItem> _result = new ArrayList<PhotoItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhotoItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item = new PhotoItem(_tmpId,_tmpParentId,_tmpLocalId,_tmpServerId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // h() runs when this callable is finalized rather than after each emission, because later
        // emissions still read from the query object.
        _statement.h();
      }
    });
  }

  @Override
  public Object getPhotoItemsForServerId(final long serverId,
      final Continuation<? super List<PhotoItem>> $completion) {
    // A NULL serverId never satisfies serverId = ?, so photos without a server id are never
    // returned here.
    final String _sql = "SELECT * FROM photos WHERE serverId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    final CancellationSignal _cancellationSignal = b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PhotoItem>>() {
      @Override
      @NonNull
      public List<PhotoItem> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.d(_cursor, "id");
          final int _cursorIndexOfParentId = a_2.d(_cursor, "parentId");
          final int _cursorIndexOfLocalId = a_2.d(_cursor, "localId");
          final int _cursorIndexOfServerId = a_2.d(_cursor, "serverId");
          final List<PhotoItem> _result = new ArrayList<PhotoItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhotoItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item = new PhotoItem(_tmpId,_tmpParentId,_tmpLocalId,_tmpServerId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.h();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPhotoItemsNotUploadedToServer(final Continuation<? super List<PhotoItem>> $completion) {
    // IS NULL is required because comparing with NULL through = never matches. Every row falls in
    // exactly one of this query and getPhotoItemsUploadedToServer.
    final String _sql = "SELECT * FROM photos WHERE serverId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PhotoItem>>() {
      @Override
      @NonNull
      public List<PhotoItem> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.d(_cursor, "id");
          final int _cursorIndexOfParentId = a_2.d(_cursor, "parentId");
          final int _cursorIndexOfLocalId = a_2.d(_cursor, "localId");
          final int _cursorIndexOfServerId = a_2.d(_cursor, "serverId");
          final List<PhotoItem> _result = new ArrayList<PhotoItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhotoItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item = new PhotoItem(_tmpId,_tmpParentId,_tmpLocalId,_tmpServerId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.h();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPhotoItemsUploadedToServer(
      final Continuation<? super List<PhotoItem>> $completion) {
    // Returns the rows whose serverId is set. Right after clearServerData this is an empty list.
    final String _sql = "SELECT * FROM photos WHERE serverId IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = b_2.a();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PhotoItem>>() {
      @Override
      @NonNull
      public List<PhotoItem> call() throws Exception {
        final Cursor _cursor = b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = a_2.d(_cursor, "id");
          final int _cursorIndexOfParentId = a_2.d(_cursor, "parentId");
          final int _cursorIndexOfLocalId = a_2.d(_cursor, "localId");
          final int _cursorIndexOfServerId = a_2.d(_cursor, "serverId");
          final List<PhotoItem> _result = new ArrayList<PhotoItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhotoItem _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpParentId;
            _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final Long _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
            }
            _item = new PhotoItem(_tmpId,_tmpParentId,_tmpLocalId,_tmpServerId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.h();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePhotoItemsServerId(final List<Long> serverIds,
      final Continuation<? super t_2> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<t_2>() {
      @Override
      @NonNull
      public t_2 call() throws Exception {
        final StringBuilder _stringBuilder = d_2.b();
        // Matches on serverId, not id, and removes every row holding any listed value. Rows whose
        // serverId is NULL are never deleted, because IN never matches NULL. Example: serverIds
        // [40, 41] bind 40 at index 1 and 41 at index 2.
        _stringBuilder.append("DELETE FROM photos WHERE serverId IN (");
        final int _inputSize = serverIds.size();
        d_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _query = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_query);
        int _argIndex = 1;
        // Each Long is unboxed, so serverIds must contain no null. One bound value per element
        // keeps the indexes in step with the placeholder count passed to the builder call above.
        for (Long _item : serverIds) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.t();
          __db.setTransactionSuccessful();
          return t_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deletePhotoItemsServerIdTransaction(final List<Long> serverIds,
      final Continuation<? super t_2> $completion) {
    // Same pattern as deletePhotoItemsTransaction: the default body keyed by server ids runs
    // inside withTransaction, so its DAO calls form one transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> PhotoItemDao.DefaultImpls.deletePhotoItemsServerIdTransaction(PhotoItemDao_Impl.this, serverIds, __cont), $completion);
  }
}
