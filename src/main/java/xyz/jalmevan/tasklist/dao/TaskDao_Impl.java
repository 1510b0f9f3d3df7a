/*
 * Reads and writes Task rows in the t_task table through Room. The constructor builds two
 * statement adapters, one insert-or-replace and one update-or-replace, that bind all sixteen
 * columns of a Task in the same fixed order and turn Date fields into text with DateConverter.
 * insert and update run their adapter inside a transaction on the shared database. Each finder
 * acquires a pooled RoomSQLiteQuery, binds its arguments from index 1, runs the query, turns every
 * row into a Task with the private cursor converter, and then closes the cursor and releases the
 * statement in a finally block. The finders that filter by day get their day boundaries from
 * __dayStart at call time.
 */
package xyz.jalmevan.tasklist.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import xyz.jalmevan.tasklist.model.Task;
import xyz.jalmevan.tasklist.util.DateConverter;

/**
 * t_task has no hot, today or expire columns: those finders filter on last_date and
 * complete_date instead. `desc` is an SQL keyword, so it is quoted.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskDao_Impl implements TaskDao {
  // Shared by both adapters and every method here; all transactions and queries go through it.
  private final RoomDatabase __db;

  // Created once in the constructor and reused by every insert call.
  private final EntityInsertionAdapter __insertionAdapterOfTask;

  // Used only by update; its statement takes 17 arguments, the 16 columns plus the id in the WHERE
  // clause.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTask;

  // Only builds the two adapters; no SQL runs until a method is called.
  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Task that has not been saved does not
        // write the literal id 0. An id of 7 is written as 7, and under OR REPLACE a row that
        // conflicts with it is replaced.
        return "INSERT OR REPLACE INTO `t_task`(`id`,`name`,`desc`,`proj_id`,`create_date`,`update_date`,`complete_date`,`create_user_id`,`user_id`,`is_complete`,`last_date`,`is_delete`,`delete_date`,`parent_task_id`,`uuid`,`is_upload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        stmt.bindLong(4, value.getProjId());
        // Date fields are stored as text from DateConverter; a null result from the conversion is
        // bound as SQL NULL instead of a string.
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getCompleteDate());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        stmt.bindLong(8, value.getCreateUserId());
        stmt.bindLong(9, value.getUserId());
        stmt.bindLong(10, value.getIsComplete());
        final String _tmp_3;
        _tmp_3 = DateConverter.converterDate(value.getLastDate());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        stmt.bindLong(12, value.getIsDelete());
        final String _tmp_4;
        _tmp_4 = DateConverter.converterDate(value.getDeleteDate());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        stmt.bindLong(14, value.getParentTaskId());
        if (value.getUuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUuid());
        }
        stmt.bindLong(16, value.getIsUpload());
      }
    };
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE here means that if the new values clash with a unique constraint on another
        // row, SQLite deletes that other row rather than failing the update.
        return "UPDATE OR REPLACE `t_task` SET `id` = ?,`name` = ?,`desc` = ?,`proj_id` = ?,`create_date` = ?,`update_date` = ?,`complete_date` = ?,`create_user_id` = ?,`user_id` = ?,`is_complete` = ?,`last_date` = ?,`is_delete` = ?,`delete_date` = ?,`parent_task_id` = ?,`uuid` = ?,`is_upload` = ? WHERE `id` = ?";
      }

      // Binds the same 16 columns in the same order as the insert binder, then adds the id once
      // more for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        stmt.bindLong(4, value.getProjId());
        final String _tmp;
        _tmp = DateConverter.converterDate(value.getCreateDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = DateConverter.converterDate(value.getUpdateDate());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getCompleteDate());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        stmt.bindLong(8, value.getCreateUserId());
        stmt.bindLong(9, value.getUserId());
        stmt.bindLong(10, value.getIsComplete());
        final String _tmp_3;
        _tmp_3 = DateConverter.converterDate(value.getLastDate());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        stmt.bindLong(12, value.getIsDelete());
        final String _tmp_4;
        _tmp_4 = DateConverter.converterDate(value.getDeleteDate());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        stmt.bindLong(14, value.getParentTaskId());
        if (value.getUuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUuid());
        }
        stmt.bindLong(16, value.getIsUpload());
        // Argument 17 is the WHERE id and holds the same value as argument 1, so the row is found
        // by its current id and its id stays the same.
        stmt.bindLong(17, value.getId());
      }
    };
  }

  @Override
  public void insert(Task... tasks) {
    // All the given tasks are inserted in one transaction, so either all of them are written or
    // none are. No row ids are returned, so the caller's Task objects keep whatever id they had.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(tasks);
      // The transaction commits only if this line is reached before endTransaction; if the insert
      // throws, endTransaction in finally rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Task> findById(long id) {
    final String _sql = "SELECT * from t_task where id = ?";
    // The second argument is the number of placeholders. The statement comes from a pool and must
    // be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized from the row count. A query with no matches gives an empty list, never null.
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext moves onto row one and the
      // loop stops after the last row.
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and then the statement is released, even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> findByUserId(long userId) {
    final String _sql = "SELECT * from t_task where user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int update(Task... tasks) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns how many rows were changed. For example, with three tasks where one
      // id matches no row, the total is 2.
      _total +=__updateAdapterOfTask.handleMultiple(tasks);
      // Marked successful only after every task's update has run; an exception skips this line and
      // the whole batch is rolled back.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Task> findByUserIdAndProjIdAndIsDeleteAndParentTaskId(long userId, long projId, int isDelete, int parentTaskId) {
    final String _sql = "SELECT * from t_task where user_id = ? and proj_id = ? and is_delete = ? and parent_task_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 4;
    _statement.bindLong(_argIndex, parentTaskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> findByUserIdAndProjIdAndIsDeleteAndParentTaskIdOrderByCompleteDateDesc(long userId, long projId, int isDelete, int parentTaskId) {
    final String _sql = "SELECT * from t_task where user_id = ? and proj_id = ? and is_delete = ? and parent_task_id = ? order by complete_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 4;
    _statement.bindLong(_argIndex, parentTaskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> findByProjIdAndNameAndTaskIdNot(long projId, String name, long taskId) {
    // Finds tasks in the project with the given name, leaving out the row whose id is taskId. A
    // taskId that matches no row leaves nothing out.
    final String _sql = "SELECT * from t_task where proj_id = ? and name = ? and id != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 2;
    // A null name is bound as NULL, and in SQL name = NULL is never true, so the result is then
    // always empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, taskId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> findByParentTaskIdAndName(long parentTaskId, String name) {
    final String _sql = "SELECT * from t_task where parent_task_id = ? and name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentTaskId);
    _argIndex = 2;
    // As in the other name finders, a null name matches no row.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> findByProjIdAndName(long projId, String name) {
    final String _sql = "SELECT * from t_task where proj_id = ? and name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 2;
    // A null name makes name = ? unknown for every row, so the list comes back empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> findByUserIdAndIsUploadOrderById(long userId, int isUpload) {
    // Sorted by ascending id.
    final String _sql = "SELECT * from t_task where user_id = ? and is_upload = ? order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isUpload);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Hot means recently touched: with hot 1 only tasks that have a last_date, newest first;
   * with hot 0 no such filter. Only top-level tasks (parent_task_id 0), as there is no
   * parentTaskId argument.
   */
  @Override
  public List<Task> findByUserIdAndHotAndIsDeleteAndParentTaskId(long userId, int hot, int isDelete) {
    // The hot argument is compared with 0 inside SQL. With hot 0 the OR is true for every row; any
    // other value, not only 1, requires a last_date. With DESC, rows whose last_date is NULL sort
    // last in SQLite.
    final String _sql = "SELECT * from t_task where user_id = ? and (? = 0 or last_date is not null) and is_delete = ? and parent_task_id = 0 order by last_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, hot);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * With today 1 only tasks whose complete_date is on the current day; with today 0 no date
   * filter. Only top-level tasks (parent_task_id 0).
   */
  @Override
  public List<Task> findByUserIdAndTodayAndIsDeleteAndParentTaskId(long userId, int today, int isDelete) {
    // Both boundaries are computed once per call, so a call made just before midnight uses the day
    // on which it started.
    final String _todayStart = __dayStart(0);
    final String _tomorrowStart = __dayStart(1);
    // The range is half-open, from the start of today up to but not including the start of
    // tomorrow: a complete_date at 23:59:59 today matches, and one at 00:00:00 tomorrow does not.
    // A NULL complete_date fails both comparisons, so it is left out whenever today is not 0.
    final String _sql = "SELECT * from t_task where user_id = ? and (? = 0 or (complete_date >= ? and complete_date < ?)) and is_delete = ? and parent_task_id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, today);
    _argIndex = 3;
    // The boundaries are bound on every call, even when today is 0 and the SQL does not use them.
    _statement.bindString(_argIndex, _todayStart);
    _argIndex = 4;
    _statement.bindString(_argIndex, _tomorrowStart);
    _argIndex = 5;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * With expire 1 only tasks not complete whose complete_date is before today; with expire 0
   * no such filter. Only top-level tasks (parent_task_id 0).
   */
  @Override
  public List<Task> findByUserIdAndExpireAndIsDeleteAndParentTaskId(long userId, int expire, int isDelete) {
    final String _todayStart = __dayStart(0);
    // Expired here means a complete_date before the start of today while is_complete is 0. A NULL
    // complete_date never counts as expired, because the comparison yields NULL.
    final String _sql = "SELECT * from t_task where user_id = ? and (? = 0 or (complete_date < ? and is_complete = 0)) and is_delete = ? and parent_task_id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, expire);
    _argIndex = 3;
    _statement.bindString(_argIndex, _todayStart);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> findByUserIdAndProjIdAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(long userId, long projId, int isDelete, int isComplete) {
    // Unlike the today and expire finders, the parent task is not fixed at 0 here, so subtasks are
    // included.
    final String _sql = "SELECT * from t_task where user_id = ? and proj_id = ? and is_delete = ? and is_complete = ? order by complete_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, projId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDelete);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isComplete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Task> findByParentTaskIdAndIsDeleteOrderByCompleteDateDesc(long parentTaskId, int isDelete) {
    // Returns the subtasks of one parent; ordering by complete_date DESC puts subtasks with no
    // complete_date last.
    final String _sql = "SELECT * from t_task where parent_task_id = ? and is_delete = ? order by complete_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentTaskId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Tasks not complete (there is no isComplete argument), with today 1 only those whose
   * complete_date is on the current day.
   */
  @Override
  public List<Task> findByUserIdAndTodayAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(long userId, int today, int isDelete) {
    final String _todayStart = __dayStart(0);
    final String _tomorrowStart = __dayStart(1);
    // Same day window as findByUserIdAndTodayAndIsDeleteAndParentTaskId, with is_complete fixed at
    // 0 and no parent_task_id filter, so subtasks are included too.
    final String _sql = "SELECT * from t_task where user_id = ? and (? = 0 or (complete_date >= ? and complete_date < ?)) and is_delete = ? and is_complete = 0 order by complete_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, today);
    _argIndex = 3;
    _statement.bindString(_argIndex, _todayStart);
    _argIndex = 4;
    _statement.bindString(_argIndex, _tomorrowStart);
    _argIndex = 5;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * completeDate is matched as text in DateConverter's format (yyyy-MM-dd HH:mm:ss).
   */
  @Override
  public List<Task> findByUserIdAndCompleteDateAndIsDeleteOrderByCompleteDateDesc(long userId, String completeDate, int isDelete) {
    // This is an exact text match, so completeDate must match the stored value down to the second.
    // A null completeDate is bound as NULL and matches no row.
    final String _sql = "SELECT * from t_task where user_id = ? and complete_date = ? and is_delete = ? order by complete_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (completeDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, completeDate);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Tasks not complete, with expire 1 only those whose complete_date is before today.
   */
  @Override
  public List<Task> findByUserIdAndExpireAndIsDeleteAndIsCompleteOrderByCompleteDateDesc(long userId, int expire, int isDelete) {
    final String _todayStart = __dayStart(0);
    // With expire set to any value other than 0, only tasks whose complete_date falls before the
    // start of today are kept; a NULL complete_date is left out. With expire 0, every task that is
    // not complete and has the given is_delete value is returned.
    final String _sql = "SELECT * from t_task where user_id = ? and (? = 0 or complete_date < ?) and is_delete = ? and is_complete = 0 order by complete_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, expire);
    _argIndex = 3;
    _statement.bindString(_argIndex, _todayStart);
    _argIndex = 4;
    _statement.bindLong(_argIndex, isDelete);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Start of the current day plus offsetDays, as DateConverter text. Dates are stored in that
   * text form, so comparing against it compares times.
   */
  private static String __dayStart(int offsetDays) {
    // Calendar.getInstance uses the device's default time zone, so day boundaries are local
    // midnights.
    final Calendar _calendar = Calendar.getInstance();
    _calendar.set(Calendar.HOUR_OF_DAY, 0);
    _calendar.set(Calendar.MINUTE, 0);
    _calendar.set(Calendar.SECOND, 0);
    _calendar.set(Calendar.MILLISECOND, 0);
    // The offset is added after the time is set to midnight, and add rolls over months and years:
    // an offset of 1 on the last day of a month gives midnight on the first day of the next month.
    _calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
    return DateConverter.converterDate(_calendar.getTime());
  }

  // Builds one Task from the cursor's current row. Column indexes are looked up by name for each
  // row. An index of -1 means the cursor has no such column, and the field then keeps the value a
  // new Task starts with. With SELECT * every column is present.
  private Task __entityCursorConverter_xyzJalmevanTasklistModelTask(Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfDesc = cursor.getColumnIndex("desc");
    final int _cursorIndexOfProjId = cursor.getColumnIndex("proj_id");
    final int _cursorIndexOfCreateDate = cursor.getColumnIndex("create_date");
    final int _cursorIndexOfUpdateDate = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfCompleteDate = cursor.getColumnIndex("complete_date");
    final int _cursorIndexOfCreateUserId = cursor.getColumnIndex("create_user_id");
    final int _cursorIndexOfUserId = cursor.getColumnIndex("user_id");
    final int _cursorIndexOfIsComplete = cursor.getColumnIndex("is_complete");
    final int _cursorIndexOfLastDate = cursor.getColumnIndex("last_date");
    final int _cursorIndexOfIsDelete = cursor.getColumnIndex("is_delete");
    final int _cursorIndexOfDeleteDate = cursor.getColumnIndex("delete_date");
    final int _cursorIndexOfParentTaskId = cursor.getColumnIndex("parent_task_id");
    final int _cursorIndexOfUuid = cursor.getColumnIndex("uuid");
    final int _cursorIndexOfIsUpload = cursor.getColumnIndex("is_upload");
    // Each field is set only through its setter, and only if its column was found.
    final Task _entity = new Task();
    final long _tmpId;
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _entity.setId(_tmpId);
    }
    final String _tmpName;
    if (_cursorIndexOfName != -1) {
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.setName(_tmpName);
    }
    final String _tmpDesc;
    if (_cursorIndexOfDesc != -1) {
      _tmpDesc = cursor.getString(_cursorIndexOfDesc);
      _entity.setDesc(_tmpDesc);
    }
    final long _tmpProjId;
    if (_cursorIndexOfProjId != -1) {
      _tmpProjId = cursor.getLong(_cursorIndexOfProjId);
      _entity.setProjId(_tmpProjId);
    }
    final Date _tmpCreateDate;
    if (_cursorIndexOfCreateDate != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfCreateDate);
      // The stored text is turned back into a Date by DateConverter, the reverse of the conversion
      // used when binding.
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
    final Date _tmpCompleteDate;
    if (_cursorIndexOfCompleteDate != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfCompleteDate);
      _tmpCompleteDate = DateConverter.revertDate(_tmp_2);
      _entity.setCompleteDate(_tmpCompleteDate);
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
    final int _tmpIsComplete;
    if (_cursorIndexOfIsComplete != -1) {
      // Flags are read as int, even though the adapters bind them with bindLong.
      _tmpIsComplete = cursor.getInt(_cursorIndexOfIsComplete);
      _entity.setIsComplete(_tmpIsComplete);
    }
    final Date _tmpLastDate;
    if (_cursorIndexOfLastDate != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfLastDate);
      _tmpLastDate = DateConverter.revertDate(_tmp_3);
      _entity.setLastDate(_tmpLastDate);
    }
    final int _tmpIsDelete;
    if (_cursorIndexOfIsDelete != -1) {
      _tmpIsDelete = cursor.getInt(_cursorIndexOfIsDelete);
      _entity.setIsDelete(_tmpIsDelete);
    }
    final Date _tmpDeleteDate;
    if (_cursorIndexOfDeleteDate != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfDeleteDate);
      _tmpDeleteDate = DateConverter.revertDate(_tmp_4);
      _entity.setDeleteDate(_tmpDeleteDate);
    }
    final long _tmpParentTaskId;
    if (_cursorIndexOfParentTaskId != -1) {
      // The id columns are read as long, matching how the adapters bind them.
      _tmpParentTaskId = cursor.getLong(_cursorIndexOfParentTaskId);
      _entity.setParentTaskId(_tmpParentTaskId);
    }
    final String _tmpUuid;
    if (_cursorIndexOfUuid != -1) {
      _tmpUuid = cursor.getString(_cursorIndexOfUuid);
      _entity.setUuid(_tmpUuid);
    }
    final int _tmpIsUpload;
    if (_cursorIndexOfIsUpload != -1) {
      _tmpIsUpload = cursor.getInt(_cursorIndexOfIsUpload);
      _entity.setIsUpload(_tmpIsUpload);
    }
    return _entity;
  }
}
