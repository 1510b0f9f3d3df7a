/*
 * Implements ConfDao against a RoomDatabase by binding each Conf field to a positional SQL
 * parameter and mapping cursor rows back into Conf objects. The constructor builds one insert
 * adapter and one update adapter, and each prepares its SQL once through createQuery. insert and
 * update wrap each batch in a single transaction, while findAllOrderByIdDesc runs a plain query
 * and hands every row to the private cursor converter. The bind order in both adapters must match
 * the column order in their SQL strings, and the converter must use the same column names.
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

import xyz.jalmevan.tasklist.model.Conf;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfDao_Impl implements ConfDao {
  // Database shared by both adapters and the query method; every transaction and cursor below goes
  // through it.
  private final RoomDatabase __db;

  // Writes Conf rows with INSERT OR REPLACE, so a row that clashes with an existing key overwrites
  // that row instead of failing.
  private final EntityInsertionAdapter __insertionAdapterOfConf;

  // Writes Conf rows with UPDATE OR REPLACE, matching each row by its id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfConf;

  public ConfDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConf = new EntityInsertionAdapter<Conf>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it is stored, so an unset id is not
        // written as the literal 0; the other 23 columns are stored as bound.
        return "INSERT OR REPLACE INTO `t_conf`(`id`,`s_ratio`,`s_source`,`s_sound`,`s_flash`,`vip_notify`,`skip_login`,`upload_network`,`download_network`,`ratio_16_9_index`,`ratio_4_3_index`,`video_index`,`double_confirm`,`last_user_id`,`photo_folder`,`logo_mark`,`show_mode`,`sport_type`,`runner_height`,`runner_weight`,`last_proj_id`,`last_proj_uuid`,`last_proj_name`,`complete_task_hide`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conf value) {
        // Parameter numbers follow the column list above: 1 is id and 24 is complete_task_hide, so
        // adding a column means adding it to the SQL and shifting nothing else only if it is
        // appended at the end.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPhotoRatio());
        stmt.bindLong(3, value.getPhotoSource());
        stmt.bindLong(4, value.getPhotoSound());
        stmt.bindLong(5, value.getPhotoFlash());
        stmt.bindLong(6, value.getVipNotify());
        stmt.bindLong(7, value.getSkipLogin());
        stmt.bindLong(8, value.getUploadNetwork());
        stmt.bindLong(9, value.getDownloadNetwork());
        stmt.bindLong(10, value.getRatio169Index());
        stmt.bindLong(11, value.getRatio43Index());
        stmt.bindLong(12, value.getVideoIndex());
        stmt.bindLong(13, value.getDoubleConfirm());
        stmt.bindLong(14, value.getLastUserId());
        // Nullable string fields are bound as SQL NULL rather than passed to bindString, and the
        // same check repeats for every string column.
        if (value.getPhotoFolder() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPhotoFolder());
        }
        stmt.bindLong(16, value.getLogoMark());
        stmt.bindLong(17, value.getShowMode());
        stmt.bindLong(18, value.getSportType());
        if (value.getRunnerHeight() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRunnerHeight());
        }
        if (value.getRunnerWeight() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRunnerWeight());
        }
        stmt.bindLong(21, value.getLastProjId());
        if (value.getLastProjUuid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLastProjUuid());
        }
        if (value.getLastProjName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLastProjName());
        }
        stmt.bindLong(24, value.getCompleteTaskHide());
      }
    };
    this.__updateAdapterOfConf = new EntityDeletionOrUpdateAdapter<Conf>(__db) {
      @Override
      public String createQuery() {
        // The SET list has 24 parameters and the WHERE id = ? is the 25th.
        return "UPDATE OR REPLACE `t_conf` SET `id` = ?,`s_ratio` = ?,`s_source` = ?,`s_sound` = ?,`s_flash` = ?,`vip_notify` = ?,`skip_login` = ?,`upload_network` = ?,`download_network` = ?,`ratio_16_9_index` = ?,`ratio_4_3_index` = ?,`video_index` = ?,`double_confirm` = ?,`last_user_id` = ?,`photo_folder` = ?,`logo_mark` = ?,`show_mode` = ?,`sport_type` = ?,`runner_height` = ?,`runner_weight` = ?,`last_proj_id` = ?,`last_proj_uuid` = ?,`last_proj_name` = ?,`complete_task_hide` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Conf value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPhotoRatio());
        stmt.bindLong(3, value.getPhotoSource());
        stmt.bindLong(4, value.getPhotoSound());
        stmt.bindLong(5, value.getPhotoFlash());
        stmt.bindLong(6, value.getVipNotify());
        stmt.bindLong(7, value.getSkipLogin());
        stmt.bindLong(8, value.getUploadNetwork());
        stmt.bindLong(9, value.getDownloadNetwork());
        stmt.bindLong(10, value.getRatio169Index());
        stmt.bindLong(11, value.getRatio43Index());
        stmt.bindLong(12, value.getVideoIndex());
        stmt.bindLong(13, value.getDoubleConfirm());
        stmt.bindLong(14, value.getLastUserId());
        if (value.getPhotoFolder() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPhotoFolder());
        }
        stmt.bindLong(16, value.getLogoMark());
        stmt.bindLong(17, value.getShowMode());
        stmt.bindLong(18, value.getSportType());
        if (value.getRunnerHeight() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRunnerHeight());
        }
        if (value.getRunnerWeight() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRunnerWeight());
        }
        stmt.bindLong(21, value.getLastProjId());
        if (value.getLastProjUuid() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLastProjUuid());
        }
        if (value.getLastProjName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLastProjName());
        }
        stmt.bindLong(24, value.getCompleteTaskHide());
        // The id is bound a second time for the WHERE clause. Because parameter 1 sets id to the
        // same value, an update never moves a row to a new id; for example, a Conf with id 3
        // becomes SET id = 3 … WHERE id = 3.
        stmt.bindLong(25, value.getId());
      }
    };
  }

  @Override
  public void insert(Conf... param) {
    // All rows in the varargs batch are written inside one transaction, so either the whole batch
    // is kept or, if an exception escapes, none of it is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConf.insert(param);
      // Marking success is what makes endTransaction commit; if insert throws, this line is
      // skipped and endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(Conf... param) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns how many rows the statements changed across the whole batch. A Conf
      // whose id matches no row adds 0, so updating two rows where only one exists returns 1.
      _total +=__updateAdapterOfConf.handleMultiple(param);
      __db.setTransactionSuccessful();
      // The count is returned from inside try, but the finally block still runs endTransaction and
      // commits before the caller sees it.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Conf> findAllOrderByIdDesc() {
    final String _sql = "SELECT * from t_conf order by id DESC";
    // The query has no parameters, so the pooled statement is acquired with an argument count of
    // 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the cursor's row count, and an empty table yields an empty list
      // rather than null.
      final List<Conf> _result = new ArrayList<Conf>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Conf _item;
        _item = __entityCursorConverter_xyzJalmevanTasklistModelConf(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the pooled statement happen in finally, so both are freed
      // even if mapping a row throws.
      _statement.release();
    }
  }

  // Builds one Conf from the cursor's current row. Columns are looked up by name rather than by
  // position, so the mapping still works if the query's column order changes.
  private Conf __entityCursorConverter_xyzJalmevanTasklistModelConf(Cursor cursor) {
    // getColumnIndex returns -1 for a column the cursor does not contain. Each lookup is checked
    // against -1 below, so a missing column leaves that field at the value new Conf() gave it.
    final int indexId = cursor.getColumnIndex("id");
    final int indexPhotoRatio = cursor.getColumnIndex("s_ratio");
    final int indexPhotoSource = cursor.getColumnIndex("s_source");
    final int indexPhotoSound = cursor.getColumnIndex("s_sound");
    final int indexPhotoFlash = cursor.getColumnIndex("s_flash");
    final int indexVipNotify = cursor.getColumnIndex("vip_notify");
    final int indexSkipLogin = cursor.getColumnIndex("skip_login");
    final int indexUploadNetwork = cursor.getColumnIndex("upload_network");
    final int indexDownloadNetwork = cursor.getColumnIndex("download_network");
    final int indexRatio169Index = cursor.getColumnIndex("ratio_16_9_index");
    final int indexRatio43Index = cursor.getColumnIndex("ratio_4_3_index");
    final int indexVideoIndex = cursor.getColumnIndex("video_index");
    final int indexDoubleConfirm = cursor.getColumnIndex("double_confirm");
    final int indexLastUserId = cursor.getColumnIndex("last_user_id");
    final int indexPhotoFolder = cursor.getColumnIndex("photo_folder");
    final int indexLogoMark = cursor.getColumnIndex("logo_mark");
    final int indexShowMode = cursor.getColumnIndex("show_mode");
    final int indexSportType = cursor.getColumnIndex("sport_type");
    final int indexRunnerHeight = cursor.getColumnIndex("runner_height");
    final int indexRunnerWeight = cursor.getColumnIndex("runner_weight");
    final int indexLastProjId = cursor.getColumnIndex("last_proj_id");
    final int indexLastProjUuid = cursor.getColumnIndex("last_proj_uuid");
    final int indexLastProjName = cursor.getColumnIndex("last_proj_name");
    final int indexCompleteTaskHide = cursor.getColumnIndex("complete_task_hide");

    // Fields whose columns are absent are never set, so the entity keeps the defaults from its
    // no-argument constructor.
    Conf _entity = new Conf();

    if (indexId != -1) {
      // id and last_user_id are read as long, while the flag and index columns are read with
      // getInt.
      _entity.setId(cursor.getLong(indexId));
    }
    if (indexPhotoRatio != -1) {
      _entity.setPhotoRatio(cursor.getInt(indexPhotoRatio));
    }
    if (indexPhotoSource != -1) {
      _entity.setPhotoSource(cursor.getInt(indexPhotoSource));
    }
    if (indexPhotoSound != -1) {
      _entity.setPhotoSound(cursor.getInt(indexPhotoSound));
    }
    if (indexPhotoFlash != -1) {
      _entity.setPhotoFlash(cursor.getInt(indexPhotoFlash));
    }
    if (indexVipNotify != -1) {
      _entity.setVipNotify(cursor.getInt(indexVipNotify));
    }
    if (indexSkipLogin != -1) {
      _entity.setSkipLogin(cursor.getInt(indexSkipLogin));
    }
    if (indexUploadNetwork != -1) {
      _entity.setUploadNetwork(cursor.getInt(indexUploadNetwork));
    }
    if (indexDownloadNetwork != -1) {
      _entity.setDownloadNetwork(cursor.getInt(indexDownloadNetwork));
    }
    if (indexRatio169Index != -1) {
      _entity.setRatio169Index(cursor.getInt(indexRatio169Index));
    }
    if (indexRatio43Index != -1) {
      _entity.setRatio43Index(cursor.getInt(indexRatio43Index));
    }
    if (indexVideoIndex != -1) {
      _entity.setVideoIndex(cursor.getInt(indexVideoIndex));
    }
    if (indexDoubleConfirm != -1) {
      _entity.setDoubleConfirm(cursor.getInt(indexDoubleConfirm));
    }
    if (indexLastUserId != -1) {
      _entity.setLastUserId(cursor.getLong(indexLastUserId));
    }
    if (indexPhotoFolder != -1) {
      // getString returns null for a NULL column, which reverses the bindNull branches used when
      // writing.
      _entity.setPhotoFolder(cursor.getString(indexPhotoFolder));
    }
    if (indexLogoMark != -1) {
      _entity.setLogoMark(cursor.getInt(indexLogoMark));
    }
    if (indexShowMode != -1) {
      _entity.setShowMode(cursor.getInt(indexShowMode));
    }
    if (indexSportType != -1) {
      _entity.setSportType(cursor.getInt(indexSportType));
    }
    if (indexRunnerHeight != -1) {
      _entity.setRunnerHeight(cursor.getString(indexRunnerHeight));
    }
    if (indexRunnerWeight != -1) {
      _entity.setRunnerWeight(cursor.getString(indexRunnerWeight));
    }
    if (indexLastProjId != -1) {
      _entity.setLastProjId(cursor.getInt(indexLastProjId));
    }
    if (indexLastProjUuid != -1) {
      _entity.setLastProjUuid(cursor.getString(indexLastProjUuid));
    }
    if (indexLastProjName != -1) {
      _entity.setLastProjName(cursor.getString(indexLastProjName));
    }
    if (indexCompleteTaskHide != -1) {
      _entity.setCompleteTaskHide(cursor.getInt(indexCompleteTaskHide));
    }

    // The caller moves the cursor to each row before calling this, and this method does not move
    // it.
    return _entity;
  }
}
