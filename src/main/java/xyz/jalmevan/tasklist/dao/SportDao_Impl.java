/*
 * Stores and reads Sport rows in the t_sport table through a Room database, and implements
 * SportDao. The constructor builds the insert, delete and update adapters once, and each write
 * method uses them. Each write runs inside a transaction on __db that is ended in finally, so a
 * statement that throws leaves the table unchanged. Each read acquires a pooled RoomSQLiteQuery,
 * binds its arguments and walks the cursor, turning each row into a Sport with entityToSport, then
 * closes the cursor and releases the statement. Dates cross DateConverter as strings in both
 * directions.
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

import xyz.jalmevan.tasklist.model.Sport;
import xyz.jalmevan.tasklist.util.DateConverter;

@SuppressWarnings("unchecked")
public final class SportDao_Impl implements SportDao {
  /**
   * Shared by every method for its transactions and queries; the adapters below are bound to this
   * same instance.
   */
  private final RoomDatabase __db;

  /**
   * The field is declared with a raw type but holds an EntityInsertionAdapter<Sport>, which is why
   * unchecked warnings are suppressed on the class.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSport;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSport;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSport;

  public SportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSport = new EntityInsertionAdapter<Sport>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so the row gets the key SQLite assigns for a NULL
        // primary key. An id of 7 is sent as 7, and OR REPLACE then overwrites any existing row 7
        // instead of failing.
        return "INSERT OR REPLACE INTO `t_sport`(`id`,`create_date`,`update_date`,`total_time`,`total_distance`,`total_cal`,`velocity_second`,`max_velocity_second`,`min_velocity_second`,`total_time_label`,`velocity_label`,`is_complete`,`sport_type`,`preview_filename`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sport value) {
        // Bind positions 1 to 14 must follow the column order in createQuery exactly; reordering
        // either side silently stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        // A null string goes through bindNull because bindString does not accept null.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // The six numeric totals and velocities fill positions 4 to 9 as integers.
        stmt.bindLong(4, value.getTotalTime());
        stmt.bindLong(5, value.getTotalDistance());
        stmt.bindLong(6, value.getTotalCal());
        stmt.bindLong(7, value.getVelocitySecond());
        stmt.bindLong(8, value.getMaxVelocitySecond());
        stmt.bindLong(9, value.getMinVelocitySecond());
        // The label and file-name strings may be absent, so each is null-checked like the dates.
        if (value.getTotalTimeLabel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTotalTimeLabel());
        }
        if (value.getVelocityLabel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVelocityLabel());
        }
        // is_complete and sport_type are stored as plain integers; the find methods filter on
        // these exact values.
        stmt.bindLong(12, value.getIsComplete());
        stmt.bindLong(13, value.getSportType());
        if (value.getPreviewFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewFileName());
        }
      }
    };
    this.__deletionAdapterOfSport = new EntityDeletionOrUpdateAdapter<Sport>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used to match, so the other fields of the passed Sport play no part in
        // the deletion.
        return "DELETE FROM `t_sport` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sport value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSport = new EntityDeletionOrUpdateAdapter<Sport>(__db) {
      @Override
      public String createQuery() {
        // The statement rewrites every column, id included. Because of OR REPLACE, a uniqueness
        // conflict removes the other row instead of aborting.
        return "UPDATE OR REPLACE `t_sport` SET `id` = ?,`create_date` = ?,`update_date` = ?,`total_time` = ?,`total_distance` = ?,`total_cal` = ?,`velocity_second` = ?,`max_velocity_second` = ?,`min_velocity_second` = ?,`total_time_label` = ?,`velocity_label` = ?,`is_complete` = ?,`sport_type` = ?,`preview_filename` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sport value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, value.getTotalTime());
        stmt.bindLong(5, value.getTotalDistance());
        stmt.bindLong(6, value.getTotalCal());
        stmt.bindLong(7, value.getVelocitySecond());
        stmt.bindLong(8, value.getMaxVelocitySecond());
        stmt.bindLong(9, value.getMinVelocitySecond());
        if (value.getTotalTimeLabel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTotalTimeLabel());
        }
        if (value.getVelocityLabel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVelocityLabel());
        }
        stmt.bindLong(12, value.getIsComplete());
        stmt.bindLong(13, value.getSportType());
        if (value.getPreviewFileName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPreviewFileName());
        }
        // Position 15 picks the row to change. It repeats the id bound at position 1, so the key
        // itself stays the same.
        stmt.bindLong(15, value.getId());
      }
    };
  }

  @Override
  public long insert(final Sport sport) {
    // setTransactionSuccessful is reached only if the insert returns. Otherwise endTransaction in
    // finally rolls it back.
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replaced row.
      long _result = __insertionAdapterOfSport.insertAndReturnId(sport);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Sport... sports) {
    __db.beginTransaction();
    try {
      // All the given sports are deleted in one transaction. Ids with no matching row change
      // nothing, and an empty array deletes nothing.
      __deletionAdapterOfSport.handleMultiple(sports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Sport... sports) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple returns the number of rows changed across all the given sports. For
      // example, three sports of which one has no stored row give 2.
      _total += __updateAdapterOfSport.handleMultiple(sports);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Sport> findAllOrderByIdDesc() {
    final String _sql = "SELECT * from t_sport order by id desc";
    // The 0 is the argument count. The statement comes from a shared pool, so the release in
    // finally is needed to return it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized up front from the cursor's row count. It is empty, never null, when the
      // table has no rows.
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = entityToSport(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sport> findById(final long id) {
    // An unknown id gives an empty list rather than null.
    final String _sql = "SELECT * from t_sport where id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = entityToSport(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sport> findByCreateDate(final String createDate) {
    // The filter compares against the strings DateConverter writes, so the argument must be in
    // that same form. A null argument makes `create_date >= NULL` evaluate to NULL, which returns
    // no rows. Results come oldest id first.
    final String _sql = "SELECT * from t_sport where create_date >= ? order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (createDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, createDate);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = entityToSport(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sport> findBySportTypeAndIsCompleteOrderByIdDesc(final int sportType,
      final int isComplete) {
    final String _sql = "SELECT * from t_sport where sport_type == ? and is_complete == ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sportType);
    // The second placeholder takes isComplete; the order of the two binds must match the two ? in
    // the SQL.
    _argIndex = 2;
    _statement.bindLong(_argIndex, isComplete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = entityToSport(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sport> findByIsCompleteOrderByIdDesc(final int isComplete) {
    // Only rows whose is_complete equals the given int are returned, newest id first.
    final String _sql = "SELECT * from t_sport where is_complete == ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isComplete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sport _item;
        _item = entityToSport(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the row the cursor is on and never moves the cursor. Column positions are looked up
   * by name, so the order of columns in the result does not matter. A column the query lacks gives
   * -1, and its setter is then skipped, leaving whatever value a new Sport starts with.
   */
  private Sport entityToSport(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfCreateDate = cursor.getColumnIndex("create_date");
    final int _cursorIndexOfUpdateDate = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfTotalTime = cursor.getColumnIndex("total_time");
    final int _cursorIndexOfTotalDistance = cursor.getColumnIndex("total_distance");
    final int _cursorIndexOfTotalCal = cursor.getColumnIndex("total_cal");
    final int _cursorIndexOfVelocitySecond = cursor.getColumnIndex("velocity_second");
    final int _cursorIndexOfMaxVelocitySecond = cursor.getColumnIndex("max_velocity_second");
    final int _cursorIndexOfMinVelocitySecond = cursor.getColumnIndex("min_velocity_second");
    final int _cursorIndexOfTotalTimeLabel = cursor.getColumnIndex("total_time_label");
    final int _cursorIndexOfVelocityLabel = cursor.getColumnIndex("velocity_label");
    final int _cursorIndexOfIsComplete = cursor.getColumnIndex("is_complete");
    final int _cursorIndexOfSportType = cursor.getColumnIndex("sport_type");
    final int _cursorIndexOfPreviewFileName = cursor.getColumnIndex("preview_filename");
    // A new Sport is built for each row, so the items in a returned list never share state.
    final Sport _item = new Sport();
    final long _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    final Date _tmpCreateDate;
    if (_cursorIndexOfCreateDate != -1) {
      // The stored string is turned back into a Date by DateConverter.revertDate. What comes back
      // for a NULL column depends on that converter.
      _tmpCreateDate = DateConverter.revertDate(cursor.getString(_cursorIndexOfCreateDate));
      _item.setCreateDate(_tmpCreateDate);
    }
    final Date _tmpUpdateDate;
    if (_cursorIndexOfUpdateDate != -1) {
      _tmpUpdateDate = DateConverter.revertDate(cursor.getString(_cursorIndexOfUpdateDate));
      _item.setUpdateDate(_tmpUpdateDate);
    }
    final int _tmpTotalTime;
    if (_cursorIndexOfTotalTime != -1) {
      // getInt reads the integer column. Its value fits in an int only if it was written from an
      // int.
      _tmpTotalTime = cursor.getInt(_cursorIndexOfTotalTime);
      _item.setTotalTime(_tmpTotalTime);
    }
    final int _tmpTotalDistance;
    if (_cursorIndexOfTotalDistance != -1) {
      _tmpTotalDistance = cursor.getInt(_cursorIndexOfTotalDistance);
      _item.setTotalDistance(_tmpTotalDistance);
    }
    final int _tmpTotalCal;
    if (_cursorIndexOfTotalCal != -1) {
      _tmpTotalCal = cursor.getInt(_cursorIndexOfTotalCal);
      _item.setTotalCal(_tmpTotalCal);
    }
    final int _tmpVelocitySecond;
    if (_cursorIndexOfVelocitySecond != -1) {
      _tmpVelocitySecond = cursor.getInt(_cursorIndexOfVelocitySecond);
      _item.setVelocitySecond(_tmpVelocitySecond);
    }
    final int _tmpMaxVelocitySecond;
    if (_cursorIndexOfMaxVelocitySecond != -1) {
      _tmpMaxVelocitySecond = cursor.getInt(_cursorIndexOfMaxVelocitySecond);
      _item.setMaxVelocitySecond(_tmpMaxVelocitySecond);
    }
    final int _tmpMinVelocitySecond;
    if (_cursorIndexOfMinVelocitySecond != -1) {
      _tmpMinVelocitySecond = cursor.getInt(_cursorIndexOfMinVelocitySecond);
      _item.setMinVelocitySecond(_tmpMinVelocitySecond);
    }
    final String _tmpTotalTimeLabel;
    if (_cursorIndexOfTotalTimeLabel != -1) {
      _tmpTotalTimeLabel = cursor.getString(_cursorIndexOfTotalTimeLabel);
      _item.setTotalTimeLabel(_tmpTotalTimeLabel);
    }
    final String _tmpVelocityLabel;
    if (_cursorIndexOfVelocityLabel != -1) {
      _tmpVelocityLabel = cursor.getString(_cursorIndexOfVelocityLabel);
      _item.setVelocityLabel(_tmpVelocityLabel);
    }
    final int _tmpIsComplete;
    if (_cursorIndexOfIsComplete != -1) {
      _tmpIsComplete = cursor.getInt(_cursorIndexOfIsComplete);
      _item.setIsComplete(_tmpIsComplete);
    }
    final int _tmpSportType;
    if (_cursorIndexOfSportType != -1) {
      _tmpSportType = cursor.getInt(_cursorIndexOfSportType);
      _item.setSportType(_tmpSportType);
    }
    final String _tmpPreviewFileName;
    if (_cursorIndexOfPreviewFileName != -1) {
      // getString returns null for a NULL column, so a missing preview file name comes back as
      // null.
      _tmpPreviewFileName = cursor.getString(_cursorIndexOfPreviewFileName);
      _item.setPreviewFileName(_tmpPreviewFileName);
    }
    return _item;
  }
}
