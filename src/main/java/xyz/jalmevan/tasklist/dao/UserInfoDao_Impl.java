/*
 * Implements UserInfoDao on a RoomDatabase. The constructor builds two adapters, one to insert and
 * one to update; each holds its SQL and binds a UserInfo's fields to it. insert and update run
 * their adapter inside a transaction. The query binds one argument to a pooled statement and maps
 * each cursor row through the private converter.
 */
package xyz.jalmevan.tasklist.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import xyz.jalmevan.tasklist.model.UserInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserInfoDao_Impl implements UserInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserInfo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserInfo;

  public UserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an id of 0 as NULL rather than 0, and OR REPLACE overwrites any row that
        // already has the same key.
        return "INSERT OR REPLACE INTO `t_user_info`(`id`,`real_name`,`create_user_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        stmt.bindLong(1, value.getId());
        // bindString is never passed null, so a missing name is stored as SQL NULL.
        if (value.getRealName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRealName());
        }
        stmt.bindLong(3, value.getCreateUserId());
      }
    };
    this.__updateAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: position 1 writes the column and position 4 picks the row, so the
        // key keeps its value.
        return "UPDATE OR REPLACE `t_user_info` SET `id` = ?,`real_name` = ?,`create_user_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getRealName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRealName());
        }
        stmt.bindLong(3, value.getCreateUserId());
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void insert(UserInfo... userInfos) {
    // All varargs rows commit together. If one throws, endTransaction runs without
    // setTransactionSuccessful and every row rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(userInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(UserInfo... userInfos) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple totals the rows each statement changed. For example, passing two users
      // where only one id exists returns 1.
      _total +=__updateAdapterOfUserInfo.handleMultiple(userInfos);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserInfo> findByCreateUserId(long createUserId) {
    final String _sql = "SELECT * from t_user_info where create_user_id = ?";
    // The statement comes from a pool and must be released, which the finally block does after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, createUserId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Never null: if no row matches, the list is empty.
      final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserInfo _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelUserInfo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Columns are found by name. A column missing from the cursor (index -1) leaves its field at the
  // default, 0 or null.
  private UserInfo __entityCursorConverter_xyzJalmevanTasklistModelUserInfo(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfRealName = cursor.getColumnIndex("real_name");
    final int _cursorIndexOfCreateUserId = cursor.getColumnIndex("create_user_id");
    final UserInfo _entity = new UserInfo();
    final long _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    final String _tmpRealName;
    if (_cursorIndexOfRealName != -1) {
      _tmpRealName = cursor.getString(_cursorIndexOfRealName);
      _entity.setRealName(_tmpRealName);
    }
    final long _tmpCreateUserId;
    if (_cursorIndexOfCreateUserId != -1) {
      _tmpCreateUserId = cursor.getLong(_cursorIndexOfCreateUserId);
      _entity.setCreateUserId(_tmpCreateUserId);
    }
    return _entity;
  }
}
