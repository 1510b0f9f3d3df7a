/*
 * Stores and loads WxUser rows in the t_wx_user table through a Room database. The constructor
 * prepares three statement adapters, for insert, delete and update, and each binds a WxUser's
 * fields to numbered SQL parameters. The public write methods run one of these adapters over every
 * user they are given, inside a single transaction. The two finders bind one long value, run a
 * SELECT, and rebuild each cursor row with the shared row converter at the bottom. Dates are
 * stored as strings and cross in both directions through DateConverter.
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

import xyz.jalmevan.tasklist.model.WxUser;
import xyz.jalmevan.tasklist.util.DateConverter;

public final class WxUserDao_Impl implements WxUserDao {
  private final RoomDatabase db;

  /**
   * Adapter for INSERT OR REPLACE, so a user whose id already has a row replaces that row instead
   * of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWxUser;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWxUser;

  /**
   * Shares the adapter type with deletion; only its query and bindings differ.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWxUser;

  public WxUserDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfWxUser = new EntityInsertionAdapter<WxUser>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 for the id. For example, a WxUser with id 0 is
        // inserted with a NULL id, while id 7 is inserted as 7.
        return "INSERT OR REPLACE INTO `t_wx_user`(`id`,`nick_name`,`head_img_url`,`sex`,`province`,`city`,`country`,`create_user_id`,`createDate`,`updateDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WxUser value) {
        // The id, sex and create_user_id values go through bindLong with no null check; the string
        // and date columns are checked.
        stmt.bindLong(1, value.getId());
        // Each nullable string binds an explicit NULL rather than passing null to bindString.
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        if (value.getHeadImgUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHeadImgUrl());
        }
        stmt.bindLong(4, value.getSex());
        if (value.getProvince() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountry());
        }
        stmt.bindLong(8, value.getCreateUserId());
        final String _tmp;
        // The Date becomes a string first, and a null string from the converter is stored as NULL.
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfWxUser = new EntityDeletionOrUpdateAdapter<WxUser>(db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so no other field of the passed WxUser affects which row is
        // deleted.
        return "DELETE FROM `t_wx_user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WxUser value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfWxUser = new EntityDeletionOrUpdateAdapter<WxUser>(db) {
      @Override
      public String createQuery() {
        // OR REPLACE resolves any constraint clash during the update by replacing the conflicting
        // row.
        return "UPDATE OR REPLACE `t_wx_user` SET `id` = ?,`nick_name` = ?,`head_img_url` = ?,`sex` = ?,`province` = ?,`city` = ?,`country` = ?,`create_user_id` = ?,`createDate` = ?,`updateDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WxUser value) {
        // Parameters 1 to 10 follow the same order and null rules as the insert binding.
        stmt.bindLong(1, value.getId());
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        if (value.getHeadImgUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHeadImgUrl());
        }
        stmt.bindLong(4, value.getSex());
        if (value.getProvince() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountry());
        }
        stmt.bindLong(8, value.getCreateUserId());
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // Parameter 11 is the WHERE key and takes the same getId() as parameter 1, so an update
        // never moves a row to a new id.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  @Override
  public void insert(WxUser... users) {
    // Each user is written inside one transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back all of them.
    db.beginTransaction();
    try {
      __insertionAdapterOfWxUser.insert(users);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(WxUser... users) {
    db.beginTransaction();
    try {
      // Runs the delete once per user. An id with no matching row affects nothing and is not
      // reported, because this method returns void.
      __deletionAdapterOfWxUser.handleMultiple(users);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(WxUser... users) {
    db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple returns the summed affected-row count. For example, three users where only
      // two ids exist yields 2.
      _total += __updateAdapterOfWxUser.handleMultiple(users);
      db.setTransactionSuccessful();
      // The count is returned only after the transaction is marked successful, and the finally
      // block still commits it.
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<WxUser> findById(long id) {
    final String _sql = "SELECT * from t_wx_user where id == ?";
    // Acquires a statement with one argument slot; it must be released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query runs outside any explicit transaction, and no match gives an empty list rather
    // than null.
    final Cursor _cursor = db.query(_statement);
    try {
      // The cursor's row count presizes the list, so adding rows never grows it.
      final List<WxUser> _result = new ArrayList<WxUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WxUser _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelWxUser(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and this runs even if row
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WxUser> findByCreateUserId(long createUserId) {
    // Same flow as findById, but filtering on create_user_id, so several rows can come back.
    final String _sql = "SELECT * from t_wx_user where create_user_id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, createUserId);
    final Cursor _cursor = db.query(_statement);
    try {
      final List<WxUser> _result = new ArrayList<WxUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WxUser _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelWxUser(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up every column index by name once per row. getColumnIndex gives -1 for an absent
   * column, and that field keeps whatever value a new WxUser has.
   */
  private WxUser __entityCursorConverter_xyzJalmevanTasklistModelWxUser(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfNickName = cursor.getColumnIndex("nick_name");
    final int _cursorIndexOfHeadImgUrl = cursor.getColumnIndex("head_img_url");
    final int _cursorIndexOfSex = cursor.getColumnIndex("sex");
    final int _cursorIndexOfProvince = cursor.getColumnIndex("province");
    final int _cursorIndexOfCity = cursor.getColumnIndex("city");
    final int _cursorIndexOfCountry = cursor.getColumnIndex("country");
    final int _cursorIndexOfCreateUserId = cursor.getColumnIndex("create_user_id");
    final int _cursorIndexOfCreateDate = cursor.getColumnIndex("createDate");
    final int _cursorIndexOfUpdateDate = cursor.getColumnIndex("updateDate");
        // A new entity is built per row, so each list element is a separate object.
        final WxUser _entity = new WxUser();
        final long _tmpId;
        if (_cursorIndexOfId != -1) {
          _tmpId = cursor.getLong(_cursorIndexOfId);
          _entity.setId(_tmpId);
        }
        final String _tmpNickName;
        if (_cursorIndexOfNickName != -1) {
          _tmpNickName = cursor.getString(_cursorIndexOfNickName);
          _entity.setNickName(_tmpNickName);
        }
        final String _tmpHeadImgUrl;
        if (_cursorIndexOfHeadImgUrl != -1) {
          _tmpHeadImgUrl = cursor.getString(_cursorIndexOfHeadImgUrl);
          _entity.setHeadImgUrl(_tmpHeadImgUrl);
        }
        final int _tmpSex;
        if (_cursorIndexOfSex != -1) {
          // sex is read with getInt although it was bound with bindLong, which narrows the stored
          // value to int.
          _tmpSex = cursor.getInt(_cursorIndexOfSex);
          _entity.setSex(_tmpSex);
        }
        final String _tmpProvince;
        if (_cursorIndexOfProvince != -1) {
          _tmpProvince = cursor.getString(_cursorIndexOfProvince);
          _entity.setProvince(_tmpProvince);
        }
        final String _tmpCity;
        if (_cursorIndexOfCity != -1) {
          _tmpCity = cursor.getString(_cursorIndexOfCity);
          _entity.setCity(_tmpCity);
        }
        final String _tmpCountry;
        if (_cursorIndexOfCountry != -1) {
          _tmpCountry = cursor.getString(_cursorIndexOfCountry);
          _entity.setCountry(_tmpCountry);
        }
        final long _tmpCreateUserId;
        if (_cursorIndexOfCreateUserId != -1) {
          _tmpCreateUserId = cursor.getLong(_cursorIndexOfCreateUserId);
          _entity.setCreateUserId(_tmpCreateUserId);
        }
        final Date _tmpCreateDate;
        if (_cursorIndexOfCreateDate != -1) {
          final String _tmp;
          _tmp = cursor.getString(_cursorIndexOfCreateDate);
          // A NULL createDate column comes back from getString as null, and it is handed to
          // revertDate unchanged.
          _tmpCreateDate = DateConverter.revertDate(_tmp);
          _entity.setCreateDate(_tmpCreateDate);
        }
        final Date _tmpUpdateDate;
        if (_cursorIndexOfUpdateDate != -1) {
          final String _tmp_1;
          _tmp_1 = cursor.getString(_cursorIndexOfUpdateDate);
          // Same string-to-Date path as createDate, applied to updateDate.
          _tmpUpdateDate = DateConverter.revertDate(_tmp_1);
          _entity.setUpdateDate(_tmpUpdateDate);
        }
    return _entity;
  }
}
