/*
 * Maps User objects to t_user rows and back. The constructor builds an insertion adapter and an
 * update adapter that bind the same seven columns, and insert and update run them for the whole
 * varargs batch in one transaction. Each find binds its argument into a pooled query, then turns
 * every cursor row into a User through the private converter. The converter reads columns by name
 * and turns date text back into Date through DateConverter.
 */
package xyz.jalmevan.tasklist.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xyz.jalmevan.tasklist.model.User;
import xyz.jalmevan.tasklist.util.DateConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so a new User with id 0 is not stored under key
        // 0. A nonzero id is written as given and, under OR REPLACE, replaces any row it conflicts
        // with.
        return "INSERT OR REPLACE INTO `t_user`(`id`,`user_name`,`uuid`,`is_login`,`user_code`,`create_date`,`update_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Parameters follow the column list: 1 is id, 2 is user_name, 3 is uuid, 4 is is_login, 5
        // is user_code, and 6 and 7 are the two dates as DateConverter text.
        stmt.bindLong(1, value.getId());
        // A null string field is bound as NULL rather than handed to bindString.
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        stmt.bindLong(4, value.getIsLogin());
        if (value.getUserCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserCode());
        }
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // If the new values break a uniqueness constraint, OR REPLACE deletes the conflicting row
        // so the update goes through.
        return "UPDATE OR REPLACE `t_user` SET `id` = ?,`user_name` = ?,`uuid` = ?,`is_login` = ?,`user_code` = ?,`create_date` = ?,`update_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
        if (value.getUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserName());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        stmt.bindLong(4, value.getIsLogin());
        if (value.getUserCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserCode());
        }
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // Index 8 fills WHERE id = ?, picking the row by the object's own id. Index 1 writes that
        // same id back, so the key stays the same.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insert(User... users) {
    // One transaction covers every User passed in, so a failure partway through also rolls back
    // the earlier inserts.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(User... users) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // This is the sum of changed rows across all Users. For two Users where only one id exists
      // in the table, the result is 1.
      _total +=__updateAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<User> findById(long id) {
    final String _sql = "SELECT * from t_user where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelUser(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<User> findByUuid(String uuid) {
    final String _sql = "SELECT * from t_user where uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid is bound as NULL, and uuid = NULL is never true in SQL. So findByUuid(null)
    // returns an empty list, even when some rows have a NULL uuid.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelUser(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<User> findByIsLogin(int isLogin) {
    final String _sql = "SELECT * from t_user where is_login = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isLogin);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelUser(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<User> findAllOrderByIdDesc() {
    // Rows come highest id first: with ids 3, 9 and 5 stored, the list order is 9, 5, 3.
    final String _sql = "SELECT * from t_user order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the row count, and an empty table yields an empty list.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelUser(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to its pool even when building a User
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Fills one User from the current cursor row. Any of the seven columns missing from the result
  // leaves that field as new User() set it.
  private User __entityCursorConverter_xyzJalmevanTasklistModelUser(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfUserName = cursor.getColumnIndex("user_name");
    final int _cursorIndexOfUuid = cursor.getColumnIndex("uuid");
    final int _cursorIndexOfIsLogin = cursor.getColumnIndex("is_login");
    final int _cursorIndexOfUserCode = cursor.getColumnIndex("user_code");
    final int _cursorIndexOfCreateDate = cursor.getColumnIndex("create_date");
    final int _cursorIndexOfUpdateDate = cursor.getColumnIndex("update_date");
    final User _entity = new User();
    final long _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    final String _tmpUserName;
    if (_cursorIndexOfUserName != -1) {
      _tmpUserName = cursor.getString(_cursorIndexOfUserName);
      _entity.setUserName(_tmpUserName);
    }
    final String _tmpUuid;
    if (_cursorIndexOfUuid != -1) {
      _tmpUuid = cursor.getString(_cursorIndexOfUuid);
      _entity.setUuid(_tmpUuid);
    }
    final int _tmpIsLogin;
    if (_cursorIndexOfIsLogin != -1) {
      _tmpIsLogin = cursor.getInt(_cursorIndexOfIsLogin);
      _entity.setIsLogin(_tmpIsLogin);
    }
    final String _tmpUserCode;
    if (_cursorIndexOfUserCode != -1) {
      _tmpUserCode = cursor.getString(_cursorIndexOfUserCode);
      _entity.setUserCode(_tmpUserCode);
    }
    final Date _tmpCreateDate;
    if (_cursorIndexOfCreateDate != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfCreateDate);
      // create_date text is turned back into a Date by DateConverter.revertDate, the reverse of
      // the converterDate call used when binding.
      _tmpCreateDate = DateConverter.revertDate(_tmp);
      _entity.setCreateDate(_tmpCreateDate);
    }
    final Date _tmpUpdateDate;
    if (_cursorIndexOfUpdateDate != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfUpdateDate);
      _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
      _entity.setUpdateDate(_tmpUpdateDate);
    }
    return _entity;
  }
}
