/*
 * Maps Team objects to rows of t_team and back through Room's SQLite statements. Writes go through
 * two adapters built once in the constructor: one binds fifteen fields into an INSERT OR REPLACE,
 * and the other binds them into an UPDATE OR REPLACE keyed by id. Each write method wraps its
 * adapter in a transaction. Every find method binds its arguments into a pooled query, walks the
 * cursor and hands each row to the private converter, which reads columns by name. Date fields
 * pass through DateConverter as strings in both directions.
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

import xyz.jalmevan.tasklist.model.Team;
import xyz.jalmevan.tasklist.util.DateConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TeamDao_Impl implements TeamDao {
  // Database that supplies the statements, cursors and transactions for every method; it is set
  // once and shared by both adapters.
  private final RoomDatabase __db;

  // Built once around the INSERT statement below and reused by insert for each Team passed in.
  private final EntityInsertionAdapter __insertionAdapterOfTeam;

  // Holds the UPDATE statement below; update hands it the whole varargs array and gets back the
  // count of rows it changed.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTeam;

  public TeamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTeam = new EntityInsertionAdapter<Team>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Team whose id is still 0 is not stored
        // under key 0. For example, id 0 binds as NULL, while id 7 binds as 7 and, under OR
        // REPLACE, takes the place of any row that conflicts with it.
        return "INSERT OR REPLACE INTO `t_team`(`id`,`name`,`create_user_id`,`user_id`,`is_default`,`is_upload`,`uuid`,`create_date`,`update_date`,`pos`,`is_vip_valid`,`is_vip_full`,`is_del`,`del_date`,`is_no_ad_vip_valid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Team value) {
        // Parameter indexes follow the column list order exactly: 1 is id, 2 is name, and so on up
        // to 15 for is_no_ad_vip_valid. Adding or moving a column means renumbering every bind
        // after it.
        stmt.bindLong(1, value.getId());
        // A missing string field is stored as NULL through bindNull rather than handed to
        // bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCreateUserId());
        stmt.bindLong(4, value.getUserId());
        stmt.bindLong(5, value.getIsDefault());
        stmt.bindLong(6, value.getIsUpload());
        if (value.getUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUuid());
        }
        final String _tmp;
        // Dates are stored as the text DateConverter.converterDate returns, and a null result is
        // bound as NULL.
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        stmt.bindLong(10, value.getPos());
        stmt.bindLong(11, value.getIsVipValid());
        stmt.bindLong(12, value.getIsVipFull());
        stmt.bindLong(13, value.getIsDel());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getDelDate());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        stmt.bindLong(15, value.getIsNoAdVipValid());
      }
    };
    this.__updateAdapterOfTeam = new EntityDeletionOrUpdateAdapter<Team>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values break a uniqueness constraint, SQLite deletes
        // the conflicting row and completes the update instead of failing.
        return "UPDATE OR REPLACE `t_team` SET `id` = ?,`name` = ?,`create_user_id` = ?,`user_id` = ?,`is_default` = ?,`is_upload` = ?,`uuid` = ?,`create_date` = ?,`update_date` = ?,`pos` = ?,`is_vip_valid` = ?,`is_vip_full` = ?,`is_del` = ?,`del_date` = ?,`is_no_ad_vip_valid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Team value) {
        // Indexes 1 to 15 mirror the insert binding, so both statements write the same columns the
        // same way.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getCreateUserId());
        stmt.bindLong(4, value.getUserId());
        stmt.bindLong(5, value.getIsDefault());
        stmt.bindLong(6, value.getIsUpload());
        if (value.getUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUuid());
        }
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        stmt.bindLong(10, value.getPos());
        stmt.bindLong(11, value.getIsVipValid());
        stmt.bindLong(12, value.getIsVipFull());
        stmt.bindLong(13, value.getIsDel());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getDelDate());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        stmt.bindLong(15, value.getIsNoAdVipValid());
        // The sixteenth parameter fills WHERE id = ?, so the row chosen is the one whose id equals
        // the object's id. Index 1 sets id to that same value, so the key itself does not change
        // here.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  @Override
  public void insert(Team... teams) {
    // All Teams in one call share a transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the ones already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTeam.insert(teams);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(Team... teams) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per Team and sums the changed-row counts. For example,
      // three Teams of which one has no stored row give 2, and an empty array gives 0.
      _total +=__updateAdapterOfTeam.handleMultiple(teams);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Team> findByCreateUserIdAndIsUpload(long id, int isUpload) {
    final String _sql = "SELECT * from t_team where create_user_id = ? and is_upload = ?";
    // acquire takes a pooled statement sized for two arguments. It must be given back with release
    // once the cursor is done, as the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isUpload);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the row count and stays empty, not null, when nothing matches.
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTeam(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement in finally frees both even when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Team> findByUserId(long id) {
    final String _sql = "SELECT * from t_team where user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTeam(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Team> findByIsDefault(int isDefault) {
    final String _sql = "SELECT * from t_team where is_default = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isDefault);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTeam(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The Or joins only the two validity flags: either kind of membership matches.
   */
  @Override
  public List<Team> findByUserIdAndIsUploadAndIsVipValidOrIsNoAdVipValidAndIsVipFull(long id, int isUpload, int isVipValid, int isNoAdVipValid, int isVipFull) {
    // Parentheses keep the OR inside. With id 5, isUpload 1, isVipValid 1, isNoAdVipValid 1 and
    // isVipFull 0, a row for user 5 with is_upload 1, is_vip_valid 0, is_no_ad_vip_valid 1 and
    // is_vip_full 0 matches, while the same row with is_upload 0 does not.
    final String _sql = "SELECT * from t_team where user_id = ? and is_upload = ? and (is_vip_valid = ? or is_no_ad_vip_valid = ?) and is_vip_full = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isUpload);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isVipValid);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isNoAdVipValid);
    _argIndex = 5;
    _statement.bindLong(_argIndex, isVipFull);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTeam(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Team> findByCreateUserId(long id) {
    final String _sql = "SELECT * from t_team where create_user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTeam(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Team> findByUserIdAndIsDefault(long id, int isDefault) {
    final String _sql = "SELECT * from t_team where user_id = ? and is_default = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isDefault);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Team> _result = new ArrayList<Team>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Team _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTeam(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one Team from the cursor's current row, looking each column up by name rather than
  // position, so it works for any SELECT whose result carries the t_team column names in any
  // order.
  private Team __entityCursorConverter_xyzJalmevanTasklistModelTeam(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfCreateUserId = cursor.getColumnIndex("create_user_id");
    final int _cursorIndexOfUserId = cursor.getColumnIndex("user_id");
    final int _cursorIndexOfIsDefault = cursor.getColumnIndex("is_default");
    final int _cursorIndexOfIsUpload = cursor.getColumnIndex("is_upload");
    final int _cursorIndexOfUuid = cursor.getColumnIndex("uuid");
    final int _cursorIndexOfCreateDate = cursor.getColumnIndex("create_date");
    final int _cursorIndexOfUpdateDate = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfPos = cursor.getColumnIndex("pos");
    final int _cursorIndexOfIsVipValid = cursor.getColumnIndex("is_vip_valid");
    final int _cursorIndexOfIsVipFull = cursor.getColumnIndex("is_vip_full");
    final int _cursorIndexOfIsDel = cursor.getColumnIndex("is_del");
    final int _cursorIndexOfDelDate = cursor.getColumnIndex("del_date");
    final int _cursorIndexOfIsNoAdVipValid = cursor.getColumnIndex("is_no_ad_vip_valid");
    final Team _entity = new Team();
    final long _tmpId;
    // getColumnIndex returns -1 for a column absent from the result. That field is then left at
    // whatever new Team() gave it, instead of failing.
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    final long _tmpCreateUserId;
    if (_cursorIndexOfCreateUserId != -1) {
      _tmpCreateUserId = cursor.getLong(_cursorIndexOfCreateUserId);
      _entity.setCreateUserId(_tmpCreateUserId);
    }
    final long _tmpUserId;
    if (_cursorIndexOfUserId != -1) {
      _tmpUserId = cursor.getLong(_cursorIndexOfUserId);
      _entity.setUserId(_tmpUserId);
    }
    final int _tmpIsDefault;
    if (_cursorIndexOfIsDefault != -1) {
      _tmpIsDefault = cursor.getInt(_cursorIndexOfIsDefault);
      _entity.setIsDefault(_tmpIsDefault);
    }
    final int _tmpIsUpload;
    if (_cursorIndexOfIsUpload != -1) {
      _tmpIsUpload = cursor.getInt(_cursorIndexOfIsUpload);
      _entity.setIsUpload(_tmpIsUpload);
    }
    final String _tmpUuid;
    if (_cursorIndexOfUuid != -1) {
      _tmpUuid = cursor.getString(_cursorIndexOfUuid);
      _entity.setUuid(_tmpUuid);
    }
    final Date _tmpCreateDate;
    if (_cursorIndexOfCreateDate != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfCreateDate);
      // Stored date text goes back through DateConverter.revertDate, the counterpart of the
      // converterDate call used when binding.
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
    final int _tmpPos;
    if (_cursorIndexOfPos != -1) {
      _tmpPos = cursor.getInt(_cursorIndexOfPos);
      _entity.setPos(_tmpPos);
    }
    final int _tmpIsVipValid;
    if (_cursorIndexOfIsVipValid != -1) {
      _tmpIsVipValid = cursor.getInt(_cursorIndexOfIsVipValid);
      _entity.setIsVipValid(_tmpIsVipValid);
    }
    final int _tmpIsVipFull;
    if (_cursorIndexOfIsVipFull != -1) {
      _tmpIsVipFull = cursor.getInt(_cursorIndexOfIsVipFull);
      _entity.setIsVipFull(_tmpIsVipFull);
    }
    final int _tmpIsDel;
    if (_cursorIndexOfIsDel != -1) {
      _tmpIsDel = cursor.getInt(_cursorIndexOfIsDel);
      _entity.setIsDel(_tmpIsDel);
    }
    final Date _tmpDelDate;
    if (_cursorIndexOfDelDate != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfDelDate);
      _tmpDelDate = DateConverter.revertDate(_tmp_2);
      _entity.setDelDate(_tmpDelDate);
    }
    final int _tmpIsNoAdVipValid;
    if (_cursorIndexOfIsNoAdVipValid != -1) {
      _tmpIsNoAdVipValid = cursor.getInt(_cursorIndexOfIsNoAdVipValid);
      _entity.setIsNoAdVipValid(_tmpIsNoAdVipValid);
    }
    return _entity;
  }
}
