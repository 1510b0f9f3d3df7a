/*
 * Persists TaskPhoto rows in the t_task_photo table of a Room database and reads them back. The
 * constructor builds two statement adapters that share one order of 33 columns. On the way in,
 * dates are turned into text with DateConverter.converterDate, and on the way out they are turned
 * back with DateConverter.revertDate. insert and update each wrap their adapter in a database
 * transaction, so a batch of photos is written entirely or not at all. The one query maps each
 * result row into a TaskPhoto through __readEntityTaskPhoto, which finds columns by name rather
 * than by position.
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

import xyz.jalmevan.tasklist.model.TaskPhoto;
import xyz.jalmevan.tasklist.util.DateConverter;

@SuppressWarnings("unchecked")
public final class TaskPhotoDao_Impl implements TaskPhotoDao {
  /**
   * Shared database handle: both adapters are built on it, and every method runs its transaction
   * or query through it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose bind fills placeholders 1 to 33 in the exact column order written in its
   * SQL, so a column added to the table must be added to the SQL text and the bind positions
   * together.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTaskPhoto;

  /**
   * Update adapter that binds 34 values: the same 33 column values as the insert, followed by the
   * id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTaskPhoto;

  public TaskPhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskPhoto = new EntityInsertionAdapter<TaskPhoto>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 to the table as NULL instead of 0, so a new TaskPhoto with
        // id 0 does not claim key 0, while id 7 is written as 7. Under OR REPLACE, a row that
        // would break a uniqueness constraint, such as an existing row with the same id, is
        // deleted and the new one takes its place.
        return "INSERT OR REPLACE INTO `t_task_photo`(`id`,`file_name`,`task_id`,`create_date`,`update_date`,`uuid`,`lng`,`lat`,`alt`,`addr`,`addr_ref`,`province`,`city`,`district`,`street`,`street_num`,`part`,`part_txt`,`custom_txt_1`,`custom_txt_2`,`custom_txt_3`,`custom_txt_4`,`custom_txt_5`,`proj_txt`,`sub_proj_txt`,`is_record_upload`,`is_upload`,`pos`,`is_del`,`del_date`,`create_user_id`,`user_id`,`team_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskPhoto value) {
        // The id is bound as a plain number here; the SQL, not this code, is what turns 0 into
        // NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable text column follows the same pattern: a null value is bound as SQL NULL
        // and anything else as text, because the platform's bindString does not take null.
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        stmt.bindLong(3, value.getTaskId());
        final String _tmp;
        // Dates are stored as the String that DateConverter.converterDate returns, and a null
        // result from it is written as NULL.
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
        if (value.getUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUuid());
        }
        if (value.getLng() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLng());
        }
        if (value.getLat() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLat());
        }
        if (value.getAlt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlt());
        }
        if (value.getAddr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddr());
        }
        if (value.getAddrRef() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddrRef());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCity());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDistrict());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStreet());
        }
        if (value.getStreetNum() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStreetNum());
        }
        // part, isRecordUpload, isUpload and isDel are bound straight from their getters as
        // integers, with no null branch, so these columns never receive NULL from this adapter.
        stmt.bindLong(17, value.getPart());
        if (value.getPartTxt() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPartTxt());
        }
        if (value.getCustomTxt1() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCustomTxt1());
        }
        if (value.getCustomTxt2() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCustomTxt2());
        }
        if (value.getCustomTxt3() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCustomTxt3());
        }
        if (value.getCustomTxt4() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCustomTxt4());
        }
        if (value.getCustomTxt5() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCustomTxt5());
        }
        if (value.getProjectTxt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getProjectTxt());
        }
        if (value.getSubProjectTxt() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSubProjectTxt());
        }
        stmt.bindLong(26, value.getIsRecordUpload());
        stmt.bindLong(27, value.getIsUpload());
        // pos is the only boxed number: a null pos is written as NULL, and any other value is
        // unboxed and bound as an integer.
        if (value.getPos() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getPos());
        }
        stmt.bindLong(29, value.getIsDel());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getDelDate());
        if (_tmp_2 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_2);
        }
        // The creator, user and team ids are bound as plain integers, with no null branch.
        stmt.bindLong(31, value.getCreateUserId());
        stmt.bindLong(32, value.getUserId());
        stmt.bindLong(33, value.getTeamId());
      }
    };
    this.__updateAdapterOfTaskPhoto = new EntityDeletionOrUpdateAdapter<TaskPhoto>(__db) {
      @Override
      public String createQuery() {
        // The statement rewrites every column of the row whose id matches placeholder 34,
        // including setting id to the value it already has. If no row has that id, nothing changes
        // and the affected count is 0. OR REPLACE means that if the new values collide with
        // another row on a uniqueness constraint, that other row is deleted.
        return "UPDATE OR REPLACE `t_task_photo` SET `id` = ?,`file_name` = ?,`task_id` = ?,`create_date` = ?,`update_date` = ?,`uuid` = ?,`lng` = ?,`lat` = ?,`alt` = ?,`addr` = ?,`addr_ref` = ?,`province` = ?,`city` = ?,`district` = ?,`street` = ?,`street_num` = ?,`part` = ?,`part_txt` = ?,`custom_txt_1` = ?,`custom_txt_2` = ?,`custom_txt_3` = ?,`custom_txt_4` = ?,`custom_txt_5` = ?,`proj_txt` = ?,`sub_proj_txt` = ?,`is_record_upload` = ?,`is_upload` = ?,`pos` = ?,`is_del` = ?,`del_date` = ?,`create_user_id` = ?,`user_id` = ?,`team_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskPhoto value) {
        // The bindings repeat the insert order exactly, but there is no nullif here, so an id of 0
        // is matched literally in the WHERE clause.
        stmt.bindLong(1, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        stmt.bindLong(3, value.getTaskId());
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
        if (value.getUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUuid());
        }
        if (value.getLng() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLng());
        }
        if (value.getLat() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLat());
        }
        if (value.getAlt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlt());
        }
        if (value.getAddr() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddr());
        }
        if (value.getAddrRef() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddrRef());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProvince());
        }
        if (value.getCity() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCity());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDistrict());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStreet());
        }
        if (value.getStreetNum() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStreetNum());
        }
        stmt.bindLong(17, value.getPart());
        if (value.getPartTxt() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPartTxt());
        }
        if (value.getCustomTxt1() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCustomTxt1());
        }
        if (value.getCustomTxt2() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCustomTxt2());
        }
        if (value.getCustomTxt3() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getCustomTxt3());
        }
        if (value.getCustomTxt4() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCustomTxt4());
        }
        if (value.getCustomTxt5() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCustomTxt5());
        }
        if (value.getProjectTxt() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getProjectTxt());
        }
        if (value.getSubProjectTxt() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSubProjectTxt());
        }
        stmt.bindLong(26, value.getIsRecordUpload());
        stmt.bindLong(27, value.getIsUpload());
        if (value.getPos() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getPos());
        }
        stmt.bindLong(29, value.getIsDel());
        final String _tmp_2;
        _tmp_2 = DateConverter.converterDate(value.getDelDate());
        if (_tmp_2 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_2);
        }
        stmt.bindLong(31, value.getCreateUserId());
        stmt.bindLong(32, value.getUserId());
        stmt.bindLong(33, value.getTeamId());
        // Placeholder 34 is the WHERE id, and it must be the same value as position 1 so the
        // update targets the entity's own row.
        stmt.bindLong(34, value.getId());
      }
    };
  }

  @Override
  public void insert(TaskPhoto... taskPhotos) {
    // The transaction is opened before any row is written so the whole varargs batch commits or
    // rolls back as one unit.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaskPhoto.insert(taskPhotos);
      // The transaction is marked successful only after every photo has been inserted. If any
      // insert throws, this call is skipped and endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(TaskPhoto... taskPhotos) {
    // Holds the number of rows the update reports as changed.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per entity and adds up the affected-row counts. For
      // example, three photos of which only two ids exist in the table give 2.
      _total +=__updateAdapterOfTaskPhoto.handleMultiple(taskPhotos);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block, so the transaction, already marked
      // successful, is committed before the caller gets the count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TaskPhoto> findByTaskIdAndIsDelOrderByIdDesc() {
    // The query has no WHERE or ORDER BY clause, so it returns every row of t_task_photo,
    // including rows with is_del set, in whatever order SQLite yields them.
    final String _sql = "SELECT * from t_task_photo";
    // The statement takes zero bind arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized in advance to the cursor's row count, since every row becomes exactly
      // one item.
      final List<TaskPhoto> _result = new ArrayList<TaskPhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskPhoto _item;
        _item = __readEntityTaskPhoto(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to Room's pool even if mapping a row
      // throws, so neither is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one TaskPhoto from the cursor's current row without moving the cursor; the caller's
   * loop advances it.
   */
  private TaskPhoto __readEntityTaskPhoto(Cursor _cursor) {
    TaskPhoto _entity;
    _entity = new TaskPhoto();
    // getColumnIndex returns -1 for a column absent from the result set. Each setter below is
    // guarded by that check, so a missing column leaves the field at whatever a new TaskPhoto
    // holds instead of throwing.
    final int _id = _cursor.getColumnIndex("id");
    final int _file_name = _cursor.getColumnIndex("file_name");
    final int _task_id = _cursor.getColumnIndex("task_id");
    final int _create_date = _cursor.getColumnIndex("create_date");
    final int _update_date = _cursor.getColumnIndex("update_date");
    final int _uuid = _cursor.getColumnIndex("uuid");
    final int _lng = _cursor.getColumnIndex("lng");
    final int _lat = _cursor.getColumnIndex("lat");
    final int _alt = _cursor.getColumnIndex("alt");
    final int _addr = _cursor.getColumnIndex("addr");
    final int _addr_ref = _cursor.getColumnIndex("addr_ref");
    final int _province = _cursor.getColumnIndex("province");
    final int _city = _cursor.getColumnIndex("city");
    final int _district = _cursor.getColumnIndex("district");
    final int _street = _cursor.getColumnIndex("street");
    final int _street_num = _cursor.getColumnIndex("street_num");
    final int _part = _cursor.getColumnIndex("part");
    final int _part_txt = _cursor.getColumnIndex("part_txt");
    final int _custom_txt_1 = _cursor.getColumnIndex("custom_txt_1");
    final int _custom_txt_2 = _cursor.getColumnIndex("custom_txt_2");
    final int _custom_txt_3 = _cursor.getColumnIndex("custom_txt_3");
    final int _custom_txt_4 = _cursor.getColumnIndex("custom_txt_4");
    final int _custom_txt_5 = _cursor.getColumnIndex("custom_txt_5");
    final int _proj_txt = _cursor.getColumnIndex("proj_txt");
    final int _sub_proj_txt = _cursor.getColumnIndex("sub_proj_txt");
    final int _is_record_upload = _cursor.getColumnIndex("is_record_upload");
    final int _is_upload = _cursor.getColumnIndex("is_upload");
    final int _pos = _cursor.getColumnIndex("pos");
    final int _is_del = _cursor.getColumnIndex("is_del");
    final int _del_date = _cursor.getColumnIndex("del_date");
    final int _create_user_id = _cursor.getColumnIndex("create_user_id");
    final int _user_id = _cursor.getColumnIndex("user_id");
    final int _team_id = _cursor.getColumnIndex("team_id");
    if (_id != -1) {
      _entity.setId(_cursor.getLong(_id));
    }
    if (_file_name != -1) {
      _entity.setFileName(_cursor.getString(_file_name));
    }
    if (_task_id != -1) {
      _entity.setTaskId(_cursor.getLong(_task_id));
    }
    if (_create_date != -1) {
      final String _tmp;
      // Dates come back as the stored text and are handed to DateConverter.revertDate, which turns
      // them back into the entity's date type.
      _tmp = _cursor.getString(_create_date);
      _entity.setCreateDate(DateConverter.revertDate(_tmp));
    }
    if (_update_date != -1) {
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_update_date);
      _entity.setUpdateDate(DateConverter.revertDate(_tmp_1));
    }
    if (_uuid != -1) {
      _entity.setUuid(_cursor.getString(_uuid));
    }
    if (_lng != -1) {
      _entity.setLng(_cursor.getString(_lng));
    }
    if (_lat != -1) {
      _entity.setLat(_cursor.getString(_lat));
    }
    if (_alt != -1) {
      _entity.setAlt(_cursor.getString(_alt));
    }
    if (_addr != -1) {
      _entity.setAddr(_cursor.getString(_addr));
    }
    if (_addr_ref != -1) {
      _entity.setAddrRef(_cursor.getString(_addr_ref));
    }
    if (_province != -1) {
      _entity.setProvince(_cursor.getString(_province));
    }
    if (_city != -1) {
      _entity.setCity(_cursor.getString(_city));
    }
    if (_district != -1) {
      _entity.setDistrict(_cursor.getString(_district));
    }
    if (_street != -1) {
      _entity.setStreet(_cursor.getString(_street));
    }
    if (_street_num != -1) {
      _entity.setStreetNum(_cursor.getString(_street_num));
    }
    if (_part != -1) {
      // Integer columns are read with getInt and set directly, with no NULL check, unlike pos
      // below.
      _entity.setPart(_cursor.getInt(_part));
    }
    if (_part_txt != -1) {
      _entity.setPartTxt(_cursor.getString(_part_txt));
    }
    if (_custom_txt_1 != -1) {
      _entity.setCustomTxt1(_cursor.getString(_custom_txt_1));
    }
    if (_custom_txt_2 != -1) {
      _entity.setCustomTxt2(_cursor.getString(_custom_txt_2));
    }
    if (_custom_txt_3 != -1) {
      _entity.setCustomTxt3(_cursor.getString(_custom_txt_3));
    }
    if (_custom_txt_4 != -1) {
      _entity.setCustomTxt4(_cursor.getString(_custom_txt_4));
    }
    if (_custom_txt_5 != -1) {
      _entity.setCustomTxt5(_cursor.getString(_custom_txt_5));
    }
    if (_proj_txt != -1) {
      _entity.setProjectTxt(_cursor.getString(_proj_txt));
    }
    if (_sub_proj_txt != -1) {
      _entity.setSubProjectTxt(_cursor.getString(_sub_proj_txt));
    }
    if (_is_record_upload != -1) {
      _entity.setIsRecordUpload(_cursor.getInt(_is_record_upload));
    }
    if (_is_upload != -1) {
      _entity.setIsUpload(_cursor.getInt(_is_upload));
    }
    if (_pos != -1) {
      final Long _tmp_2;
      // isNull is checked first so a NULL pos stays null in the entity instead of being read as a
      // number through getLong.
      if (_cursor.isNull(_pos)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getLong(_pos);
      }
      _entity.setPos(_tmp_2);
    }
    if (_is_del != -1) {
      _entity.setIsDel(_cursor.getInt(_is_del));
    }
    if (_del_date != -1) {
      final String _tmp_3;
      _tmp_3 = _cursor.getString(_del_date);
      // del_date takes the same text-to-date path through revertDate as the creation and update
      // dates.
      _entity.setDelDate(DateConverter.revertDate(_tmp_3));
    }
    if (_create_user_id != -1) {
      _entity.setCreateUserId(_cursor.getLong(_create_user_id));
    }
    if (_user_id != -1) {
      _entity.setUserId(_cursor.getLong(_user_id));
    }
    if (_team_id != -1) {
      _entity.setTeamId(_cursor.getLong(_team_id));
    }
    return _entity;
  }
}
