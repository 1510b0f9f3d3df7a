/*
 * Reads and writes the project table through Room. Two statement adapters write whole Project
 * rows, and a set of queries reads rows back as Project objects. Each query binds its arguments
 * into a pooled RoomSQLiteQuery and runs it on the shared RoomDatabase. It turns every cursor row
 * into a Project with the single converter method, then closes the cursor and releases the query
 * in finally. Dates are stored as strings through DateConverter in both directions. Writes run
 * inside a transaction, so a batch commits all at once or not at all.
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

import xyz.jalmevan.tasklist.model.Project;
import xyz.jalmevan.tasklist.util.DateConverter;

/**
 * Project.parentUuid is not a column, so it is neither written nor read here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDao_Impl implements ProjectDao {
  // The database that every statement and query runs against; it also holds the transactions
  // opened in insert and update.
  private final RoomDatabase __db;

  // Holds the prepared INSERT statement and binds one Project per row; it is built once in the
  // constructor.
  private final EntityInsertionAdapter __insertionAdapterOfProject;

  // Holds the prepared UPDATE statement, which matches rows by id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProject;

  public ProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert lists fifteen columns and the bind indices below follow that order, so adding a
    // column means changing the SQL and every later index together.
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a Project that was never saved gets its key from
        // SQLite. A nonzero id replaces the row with that key: OR REPLACE deletes the conflicting
        // row before inserting.
        return "INSERT OR REPLACE INTO `t_project`(`id`,`name`,`parent_id`,`create_date`,`update_date`,`create_user_id`,`user_id`,`last_date`,`is_delete`,`delete_date`,`pos`,`uuid`,`is_upload`,`team_id`,`auto_backup`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        // The id is bound as given; the check for 0 happens in the SQL through nullif.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getParentId());
        final String _tmp;
        // converterDate turns each Date into its stored string. When it yields null, the column is
        // set to NULL instead of being bound as a string.
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        stmt.bindLong(6, value.getCreateUserId());
        stmt.bindLong(7, value.getUserId());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getLastDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        // Numeric fields such as is_delete, pos, is_upload, team_id and auto_backup are bound
        // directly, with no null case.
        stmt.bindLong(9, value.getIsDelete());
        final String _tmp_3;
        _tmp_3 = DateConverter.converterDate(value.getDeleteDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        stmt.bindLong(11, value.getPos());
        if (value.getUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUuid());
        }
        stmt.bindLong(13, value.getIsUpload());
        stmt.bindLong(14, value.getTeamId());
        stmt.bindLong(15, value.getAutoBackup());
      }
    };
    // The update sets all fifteen columns, id included, and finds the row by the id bound as the
    // sixteenth argument.
    this.__updateAdapterOfProject = new EntityDeletionOrUpdateAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an update that breaks a uniqueness rule removes the other row instead
        // of failing.
        return "UPDATE OR REPLACE `t_project` SET `id` = ?,`name` = ?,`parent_id` = ?,`create_date` = ?,`update_date` = ?,`create_user_id` = ?,`user_id` = ?,`last_date` = ?,`is_delete` = ?,`delete_date` = ?,`pos` = ?,`uuid` = ?,`is_upload` = ?,`team_id` = ?,`auto_backup` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        // The first fifteen bindings repeat the insert's layout exactly.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getParentId());
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        stmt.bindLong(6, value.getCreateUserId());
        stmt.bindLong(7, value.getUserId());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getLastDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        stmt.bindLong(9, value.getIsDelete());
        final String _tmp_3;
        _tmp_3 = DateConverter.converterDate(value.getDeleteDate());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        stmt.bindLong(11, value.getPos());
        if (value.getUuid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUuid());
        }
        stmt.bindLong(13, value.getIsUpload());
        stmt.bindLong(14, value.getTeamId());
        stmt.bindLong(15, value.getAutoBackup());
        // The WHERE id takes the same value as the SET id, so this statement never changes a row's
        // key.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  @Override
  public void insert(Project... param) {
    // All given projects are inserted in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      // An empty array inserts nothing and commits an empty transaction.
      __insertionAdapterOfProject.insert(param);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction always runs, and it commits only when setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public int update(Project... param) {
    // _total adds up the rows each update changed, and a project whose id matches no row adds 0.
    // For example, updating three projects of which one was never saved returns 2.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfProject.handleMultiple(param);
      __db.setTransactionSuccessful();
      // Returning from try still runs finally, so the count is computed before the transaction is
      // ended and committed.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Project> findByUserIdAndParentIdAndIsDeleteOrderByLastDateDesc(long userId, long parentId, int isDelete) {
    // Lists one user's projects under one parent with the given delete flag, ordered by last_date,
    // highest first.
    final String _sql = "SELECT * from t_project where user_id= ? and parent_id=? and is_delete=? order by last_date DESC";
    // acquire takes a statement from Room's pool, sized for three arguments; release in finally
    // hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the cursor count; an empty result gives an empty list, never null.
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      // Rows are appended in cursor order, so the list keeps the SQL's ORDER BY. last_date is
      // stored as text, so the order is that of the strings converterDate writes.
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByParentIdAndName(long parentId, String name) {
    // LIKE follows SQLite's pattern rules, so the caller must add % for a partial match. Without a
    // wildcard the match is exact apart from ASCII case, so "Work" also finds "work".
    final String _sql = "SELECT * from t_project where parent_id = ? and name like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    // A null name binds NULL, and LIKE NULL is never true, so the list comes back empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByUserIdAndCreateUserIdAndParentIdAndIsDeleteOrderByIdDesc(long userId, long createUserId, long parentId, int isDelete) {
    // Matches the owner against user_id and the creator against create_user_id separately, under
    // one parent and delete flag, highest id first.
    final String _sql = "SELECT * from t_project where user_id=? and create_user_id=? and parent_id=? and is_delete=? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByUserIdAndCreateUserIdNotAndParentIdAndIsDeleteOrderByIdDesc(long userId, long createUserId, long parentId, int isDelete) {
    // Uses the same filter as the previous query except that the creator must differ from
    // createUserId, so the two queries split a user's projects by who created them.
    final String _sql = "SELECT * from t_project where user_id=? and create_user_id!=? and parent_id=? and is_delete=? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByTeamIdAndCreateUserIdAndIsDelAndAutoBackupAndIsUpload(long teamId, long createUserId, int isDel, int autoBackup, int isUpload) {
    // Selects one team's projects by one creator, filtered by the delete, auto_backup and
    // is_upload flags, in ascending id order so older rows come first.
    final String _sql = "SELECT * from t_project where team_id=? and create_user_id=? and is_delete=? and auto_backup=? and is_upload=? order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, teamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, createUserId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDel);
    _argIndex = 4;
    _statement.bindLong(_argIndex, autoBackup);
    _argIndex = 5;
    _statement.bindLong(_argIndex, isUpload);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByTeamIdAndUserIdAndCreateUserIdNotAndIsDelAndAutoBackupAndIsUpload(long teamId, long authorId, long createUserId, int isDel, int autoBackup, int isUpload) {
    // authorId is matched against user_id while createUserId is excluded from create_user_id. This
    // picks team rows held by one user but created by someone else.
    final String _sql = "SELECT * from t_project where team_id=? and user_id=? and create_user_id!=? and is_delete=? and auto_backup=? and is_upload=? order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, teamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, authorId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, createUserId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isDel);
    _argIndex = 5;
    _statement.bindLong(_argIndex, autoBackup);
    _argIndex = 6;
    _statement.bindLong(_argIndex, isUpload);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findById(long id) {
    // Returns a list rather than one Project; it is empty when no row has this id.
    final String _sql = "SELECT * from t_project where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByUserId(long userId) {
    // There is no delete filter here, so rows with any is_delete value come back, in no set order.
    final String _sql = "SELECT * from t_project where user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByCreateUserId(long createUserId) {
    // Matches the creator only, whatever the owner or delete flag.
    final String _sql = "SELECT * from t_project where create_user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, createUserId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByParentId(long parentId) {
    // Returns direct children only; deeper descendants need one call per level.
    final String _sql = "SELECT * from t_project where parent_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Project> findByAll() {
    // Reads the whole table with no arguments, so acquire is given a count of 0.
    final String _sql = "SELECT * from t_project";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Project _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelProject(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one Project from the cursor's current row; the caller is the one that moves the cursor.
  private Project __entityCursorConverter_xyzJalmevanTasklistModelProject(Cursor cursor) {
    // Indexes are looked up by column name, so they do not depend on the column order of SELECT *.
    // getColumnIndex returns -1 for a column the result lacks.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfParentId = cursor.getColumnIndex("parent_id");
    final int _cursorIndexOfCreateDate = cursor.getColumnIndex("create_date");
    final int _cursorIndexOfUpdateDate = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfCreateUserId = cursor.getColumnIndex("create_user_id");
    final int _cursorIndexOfUserId = cursor.getColumnIndex("user_id");
    final int _cursorIndexOfLastDate = cursor.getColumnIndex("last_date");
    final int _cursorIndexOfIsDelete = cursor.getColumnIndex("is_delete");
    final int _cursorIndexOfDeleteDate = cursor.getColumnIndex("delete_date");
    final int _cursorIndexOfPos = cursor.getColumnIndex("pos");
    final int _cursorIndexOfUuid = cursor.getColumnIndex("uuid");
    final int _cursorIndexOfIsUpload = cursor.getColumnIndex("is_upload");
    final int _cursorIndexOfTeamId = cursor.getColumnIndex("team_id");
    final int _cursorIndexOfAutoBackup = cursor.getColumnIndex("auto_backup");
    // Any field whose column is missing keeps the value a new Project starts with.
    final Project _entity = new Project();
    final long _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      // getString returns null for a NULL column, so a missing name stays null on the Project.
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    final long _tmpParentId;
    if (_cursorIndexOfParentId != -1) {
      // getLong reads a NULL column as 0, so a NULL parent_id comes back as 0.
      _tmpParentId = cursor.getLong(_cursorIndexOfParentId);
      _entity.setParentId(_tmpParentId);
    }
    final Date _tmpCreateDate;
    if (_cursorIndexOfCreateDate != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfCreateDate);
      // revertDate turns the stored string back into a Date, reversing converterDate on write.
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
    final Date _tmpLastDate;
    if (_cursorIndexOfLastDate != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfLastDate);
      _tmpLastDate = DateConverter.revertDate(_tmp_2);
      _entity.setLastDate(_tmpLastDate);
    }
    final int _tmpIsDelete;
    if (_cursorIndexOfIsDelete != -1) {
      _tmpIsDelete = cursor.getInt(_cursorIndexOfIsDelete);
      _entity.setIsDelete(_tmpIsDelete);
    }
    final Date _tmpDeleteDate;
    if (_cursorIndexOfDeleteDate != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfDeleteDate);
      _tmpDeleteDate = DateConverter.revertDate(_tmp_3);
      _entity.setDeleteDate(_tmpDeleteDate);
    }
    final int _tmpPos;
    if (_cursorIndexOfPos != -1) {
      _tmpPos = cursor.getInt(_cursorIndexOfPos);
      _entity.setPos(_tmpPos);
    }
    final String _tmpUuid;
    if (_cursorIndexOfUuid != -1) {
      _tmpUuid = cursor.getString(_cursorIndexOfUuid);
      // uuid is read as text and is null when the row stored NULL.
      _entity.setUuid(_tmpUuid);
    }
    final int _tmpIsUpload;
    if (_cursorIndexOfIsUpload != -1) {
      _tmpIsUpload = cursor.getInt(_cursorIndexOfIsUpload);
      // Flag columns such as is_upload are read back as int, with NULL becoming 0.
      _entity.setIsUpload(_tmpIsUpload);
    }
    final long _tmpTeamId;
    if (_cursorIndexOfTeamId != -1) {
      _tmpTeamId = cursor.getLong(_cursorIndexOfTeamId);
      _entity.setTeamId(_tmpTeamId);
    }
    final int _tmpAutoBackup;
    if (_cursorIndexOfAutoBackup != -1) {
      _tmpAutoBackup = cursor.getInt(_cursorIndexOfAutoBackup);
      _entity.setAutoBackup(_tmpAutoBackup);
    }
    return _entity;
  }
}
