/*
 * Implements UploadLogDao. findAll reads every t_upload_log row into UploadLog objects, and
 * deleteUploadLogs removes rows by id inside one transaction. Only the id, uuid, size and
 * create_date columns are read, each looked up by name.
 */
package xyz.jalmevan.tasklist.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xyz.jalmevan.tasklist.model.UploadLog;
import xyz.jalmevan.tasklist.util.DateConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadLogDao_Impl implements UploadLogDao {
  private final RoomDatabase __db;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUploadLog;

  public UploadLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfUploadLog = new EntityDeletionOrUpdateAdapter<UploadLog>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so an UploadLog deletes the row with its id whatever its other
        // fields hold. An id with no matching row deletes nothing.
        return "DELETE FROM `t_upload_log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadLog value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public List<UploadLog> findAll() {
    final String _sql = "SELECT * from t_upload_log";
    // No arguments are bound, but the pooled statement is still given back through release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<UploadLog> _result = new ArrayList<UploadLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadLog _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelUploadLog(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteUploadLogs(UploadLog... uploadLogs) {
    __db.beginTransaction();
    try {
      // The deleted-row count from handleMultiple is dropped, so the caller learns nothing about
      // how many logs matched. A failure on any log rolls back the whole batch.
      __deletionAdapterOfUploadLog.handleMultiple(uploadLogs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private UploadLog __entityCursorConverter_xyzJalmevanTasklistModelUploadLog(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfUuid = cursor.getColumnIndex("uuid");
    final int _cursorIndexOfSize = cursor.getColumnIndex("size");
    final int _cursorIndexOfCreateDate = cursor.getColumnIndex("create_date");
    final UploadLog _entity = new UploadLog();
    final long _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    final String _tmpUuid;
    if (_cursorIndexOfUuid != -1) {
      _tmpUuid = cursor.getString(_cursorIndexOfUuid);
      _entity.setUuid(_tmpUuid);
    }
    final long _tmpSize;
    // A missing size column leaves the field at its default from new UploadLog().
    if (_cursorIndexOfSize != -1) {
      _tmpSize = cursor.getLong(_cursorIndexOfSize);
      _entity.setSize(_tmpSize);
    }
    final Date _tmpCreateDate;
    if (_cursorIndexOfCreateDate != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfCreateDate);
      // create_date text becomes a Date through DateConverter.revertDate.
      _tmpCreateDate = DateConverter.revertDate(_tmp);
      _entity.setCreateDate(_tmpCreateDate);
    }
    return _entity;
  }
}
