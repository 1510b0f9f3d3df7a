/*
 * Implements the task-list Room database. It creates, validates, drops and clears thirteen tables:
 * teams, projects, tasks, task photos, settings, users, WeChat users, versions, upload logs, sport
 * sessions, sport GPS points, sport sensor samples and user info. It also hands out one DAO per
 * table. createOpenHelper wraps a RoomOpenHelper delegate that carries schema version 25 and an
 * identity hash. Room calls createAllTables on an empty database, validateMigration after
 * upgrades, and onOpen on every open. onOpen stores the database and starts the invalidation
 * tracker, which watches the same table names. The DAO getters share this instance as their lock
 * and cache each DAO in a volatile field.
 */
package xyz.jalmevan.tasklist.util;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import xyz.jalmevan.tasklist.dao.ConfDao;
import xyz.jalmevan.tasklist.dao.ConfDao_Impl;
import xyz.jalmevan.tasklist.dao.ProjectDao;
import xyz.jalmevan.tasklist.dao.ProjectDao_Impl;
import xyz.jalmevan.tasklist.dao.SportDao;
import xyz.jalmevan.tasklist.dao.SportDao_Impl;
import xyz.jalmevan.tasklist.dao.SportGpsDao;
import xyz.jalmevan.tasklist.dao.SportGpsDao_Impl;
import xyz.jalmevan.tasklist.dao.SportSensorDao;
import xyz.jalmevan.tasklist.dao.SportSensorDao_Impl;
import xyz.jalmevan.tasklist.dao.TaskDao;
import xyz.jalmevan.tasklist.dao.TaskDao_Impl;
import xyz.jalmevan.tasklist.dao.TaskPhotoDao;
import xyz.jalmevan.tasklist.dao.TaskPhotoDao_Impl;
import xyz.jalmevan.tasklist.dao.TeamDao;
import xyz.jalmevan.tasklist.dao.TeamDao_Impl;
import xyz.jalmevan.tasklist.dao.UploadLogDao;
import xyz.jalmevan.tasklist.dao.UploadLogDao_Impl;
import xyz.jalmevan.tasklist.dao.UserDao;
import xyz.jalmevan.tasklist.dao.UserDao_Impl;
import xyz.jalmevan.tasklist.dao.UserInfoDao;
import xyz.jalmevan.tasklist.dao.UserInfoDao_Impl;
import xyz.jalmevan.tasklist.dao.VersionDao;
import xyz.jalmevan.tasklist.dao.VersionDao_Impl;
import xyz.jalmevan.tasklist.dao.WxUserDao;
import xyz.jalmevan.tasklist.dao.WxUserDao_Impl;

/**
 * Concrete MyRoomDatabase that Room instantiates. Every abstract DAO accessor of the parent is
 * answered here by a cached implementation built with this database, so all DAOs share one open
 * helper, one transaction state and one invalidation tracker.
 */
@SuppressWarnings("unchecked")
public final class MyRoomDatabase_Impl extends MyRoomDatabase {
  /**
   * Each DAO field starts null and is set at most once, under the lock on this, by its getter.
   * volatile makes a fully built DAO visible to threads that read it on the unlocked fast path.
   */
  private volatile TeamDao _teamDao;

  private volatile ProjectDao _projectDao;

  /**
   * Task, project and team DAOs live side by side in one instance, so a transaction begun on this
   * database covers calls made through any of them.
   */
  private volatile TaskDao _taskDao;

  private volatile TaskPhotoDao _taskPhotoDao;

  private volatile UserDao _userDao;

  private volatile WxUserDao _wxUserDao;

  private volatile ConfDao _confDao;

  private volatile VersionDao _versionDao;

  private volatile UploadLogDao _uploadLogDao;

  /**
   * The three sport DAOs (session, GPS point, sensor sample) follow the same lazy pattern;
   * t_sport_gps and t_sport_sensor rows refer to t_sport through sport_id by convention only, as
   * no foreign key is declared.
   */
  private volatile SportDao _sportDao;

  private volatile SportGpsDao _sportGpsDao;

  private volatile SportSensorDao _sportSensorDao;

  private volatile UserInfoDao _userInfoDao;

  /**
   * Builds the SQLite open helper that Room uses for every connection. The RoomOpenHelper callback
   * receives the delegate below, the version number 25 and two hash strings. On open,
   * RoomOpenHelper compares the hash stored in room_master_table with the first string, or the
   * second as the legacy form, and refuses a database whose schema hash matches neither.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(25) is the schema version. Raising it without a matching migration, or without
    // allowing destructive fallback in the builder, makes Room fail on devices that hold an older
    // database file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(25) {
      // Runs only when the database file has no schema yet. Every statement uses IF NOT EXISTS, so
      // a repeat call on a partly built file adds only the missing tables. The column lists here
      // must match validateMigration exactly, or a fresh install and an upgraded install would
      // diverge.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Team rows. Flag and count columns are INTEGER NOT NULL, while text columns such as name
        // and uuid are nullable. The id is AUTOINCREMENT, so SQLite never reuses an id even after
        // the row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_team` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `create_user_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `is_default` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `uuid` TEXT, `create_date` TEXT, `update_date` TEXT, `pos` INTEGER NOT NULL, `is_vip_valid` INTEGER NOT NULL, `is_vip_full` INTEGER NOT NULL, `is_del` INTEGER NOT NULL, `del_date` TEXT, `is_no_ad_vip_valid` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_project` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `parent_id` INTEGER NOT NULL, `create_date` TEXT, `update_date` TEXT, `create_user_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `last_date` TEXT, `is_delete` INTEGER NOT NULL, `delete_date` TEXT, `pos` INTEGER NOT NULL, `uuid` TEXT, `is_upload` INTEGER NOT NULL, `team_id` INTEGER NOT NULL, `auto_backup` INTEGER NOT NULL)");
        // Task rows refer to a project through proj_id and to another task through parent_task_id.
        // Both are plain NOT NULL integers with no foreign key, so deleting a project leaves its
        // tasks in place unless a DAO removes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `desc` TEXT, `proj_id` INTEGER NOT NULL, `create_date` TEXT, `update_date` TEXT, `complete_date` TEXT, `create_user_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `is_complete` INTEGER NOT NULL, `last_date` TEXT, `is_delete` INTEGER NOT NULL, `delete_date` TEXT, `parent_task_id` INTEGER NOT NULL, `uuid` TEXT, `is_upload` INTEGER NOT NULL)");
        // Photo rows carry location text, address parts, five free custom text slots and both an
        // is_upload and an is_record_upload flag. Unlike the pos column in t_team and t_project,
        // pos here is nullable, and validateMigration expects the same nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_task_photo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_name` TEXT, `task_id` INTEGER NOT NULL, `create_date` TEXT, `update_date` TEXT, `uuid` TEXT, `lng` TEXT, `lat` TEXT, `alt` TEXT, `addr` TEXT, `addr_ref` TEXT, `province` TEXT, `city` TEXT, `district` TEXT, `street` TEXT, `street_num` TEXT, `part` INTEGER NOT NULL, `part_txt` TEXT, `custom_txt_1` TEXT, `custom_txt_2` TEXT, `custom_txt_3` TEXT, `custom_txt_4` TEXT, `custom_txt_5` TEXT, `proj_txt` TEXT, `sub_proj_txt` TEXT, `is_record_upload` INTEGER NOT NULL, `is_upload` INTEGER NOT NULL, `pos` INTEGER, `is_del` INTEGER NOT NULL, `del_date` TEXT, `create_user_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `team_id` INTEGER NOT NULL)");
        // Single settings table. Almost every column is a NOT NULL integer, so an inserted row
        // needs a value for each; text settings such as photo_folder and last_proj_name may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_conf` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `s_ratio` INTEGER NOT NULL, `s_source` INTEGER NOT NULL, `s_sound` INTEGER NOT NULL, `s_flash` INTEGER NOT NULL, `vip_notify` INTEGER NOT NULL, `skip_login` INTEGER NOT NULL, `upload_network` INTEGER NOT NULL, `download_network` INTEGER NOT NULL, `ratio_16_9_index` INTEGER NOT NULL, `ratio_4_3_index` INTEGER NOT NULL, `video_index` INTEGER NOT NULL, `double_confirm` INTEGER NOT NULL, `last_user_id` INTEGER NOT NULL, `photo_folder` TEXT, `logo_mark` INTEGER NOT NULL, `show_mode` INTEGER NOT NULL, `sport_type` INTEGER NOT NULL, `runner_height` TEXT, `runner_weight` TEXT, `last_proj_id` INTEGER NOT NULL, `last_proj_uuid` TEXT, `last_proj_name` TEXT, `complete_task_hide` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_name` TEXT, `uuid` TEXT, `is_login` INTEGER NOT NULL, `user_code` TEXT, `create_date` TEXT, `update_date` TEXT)");
        // t_wx_user and t_version use camelCase createDate/updateDate while other tables use
        // snake_case. validateMigration compares names exactly, so a rename must change both
        // places and add a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_wx_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nick_name` TEXT, `head_img_url` TEXT, `sex` INTEGER NOT NULL, `province` TEXT, `city` TEXT, `country` TEXT, `create_user_id` INTEGER NOT NULL, `createDate` TEXT, `updateDate` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_version` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ver` INTEGER NOT NULL, `ver2` INTEGER NOT NULL, `updateDate` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_upload_log` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `size` INTEGER NOT NULL, `create_date` TEXT)");
        // Sport sessions keep totals and velocities as NOT NULL integers, with display strings
        // such as total_time_label held separately as nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sport` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` TEXT, `update_date` TEXT, `total_time` INTEGER NOT NULL, `total_distance` INTEGER NOT NULL, `total_cal` INTEGER NOT NULL, `velocity_second` INTEGER NOT NULL, `max_velocity_second` INTEGER NOT NULL, `min_velocity_second` INTEGER NOT NULL, `total_time_label` TEXT, `velocity_label` TEXT, `is_complete` INTEGER NOT NULL, `sport_type` INTEGER NOT NULL, `preview_filename` TEXT)");
        // GPS points store coordinates, bearing, speed, sensor axes and distances as TEXT, and
        // only timestamps, sport_id, sport_phase and gps_type as integers. Two sets of sensor
        // readings and times (suffix 2) sit on the same row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sport_gps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` TEXT, `update_date` TEXT, `lng` TEXT, `lat` TEXT, `sport_id` INTEGER NOT NULL, `sport_phase` INTEGER NOT NULL, `gps_bearing` TEXT, `gps_speed` TEXT, `gps_time` INTEGER NOT NULL, `gps_type` INTEGER NOT NULL, `sensor_x` TEXT, `sensor_y` TEXT, `sensor_z` TEXT, `sensor_x2` TEXT, `sensor_y2` TEXT, `sensor_z2` TEXT, `sensor_time` INTEGER NOT NULL, `sensor_time2` INTEGER NOT NULL, `distance` TEXT, `distance2` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_sport_sensor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_date` TEXT, `update_date` TEXT, `sport_id` INTEGER NOT NULL, `sport_phase` INTEGER NOT NULL, `sensor_x` TEXT, `sensor_y` TEXT, `sensor_z` TEXT, `sensor_time` INTEGER NOT NULL, `sensor_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_user_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `real_name` TEXT, `create_user_id` INTEGER NOT NULL)");
        // room_master_table holds the schema identity that RoomOpenHelper checks on every open. It
        // is created last so the hash is written only after all entity tables exist in the same
        // callback.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps exactly one identity row, overwriting any
        // earlier hash instead of adding a second row. The quoted value must equal the first hash
        // passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f41de6cb4af27bad009cc83fd445704f\")");
      }

      // Room calls this during destructive fallback, before createAllTables rebuilds the schema.
      // IF EXISTS keeps it from failing on tables that were never created. Because no table
      // declares foreign keys, the drop order does not matter.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; createAllTables overwrites its single row
        // instead.
        _db.execSQL("DROP TABLE IF EXISTS `t_team`");
        _db.execSQL("DROP TABLE IF EXISTS `t_project`");
        _db.execSQL("DROP TABLE IF EXISTS `t_task`");
        _db.execSQL("DROP TABLE IF EXISTS `t_task_photo`");
        _db.execSQL("DROP TABLE IF EXISTS `t_conf`");
        _db.execSQL("DROP TABLE IF EXISTS `t_user`");
        _db.execSQL("DROP TABLE IF EXISTS `t_wx_user`");
        _db.execSQL("DROP TABLE IF EXISTS `t_version`");
        _db.execSQL("DROP TABLE IF EXISTS `t_upload_log`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sport`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sport_gps`");
        _db.execSQL("DROP TABLE IF EXISTS `t_sport_sensor`");
        _db.execSQL("DROP TABLE IF EXISTS `t_user_info`");
      }

      // Runs after createAllTables on a brand-new database and forwards the event to each callback
      // registered on the builder. The size is read once, so callbacks added during the loop are
      // not invoked. A null list means no callbacks were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the tracker setup and the user callbacks below can use the
        // open connection through the parent class.
        mDatabase = _db;
        // Sets up the invalidation tracker on this connection before user callbacks run, so writes
        // they make are already observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table it builds the expected schema and reads the actual
      // one with TableInfo.read. It throws IllegalStateException on the first mismatch, so later
      // tables are not checked in that run. Each TableInfo.Column takes name, declared type, a NOT
      // NULL flag and the position in the primary key. For example, "id", "INTEGER", true, 1 marks
      // id as the first key column, and 0 marks a column outside the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count, 15 for t_team. A column present in
        // createAllTables but missing from this map, or the reverse, makes equals fail and the
        // open abort.
        final HashMap<String, TableInfo.Column> _columnsTteam = new HashMap<String, TableInfo.Column>(15);
        _columnsTteam.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTteam.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTteam.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsTteam.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsTteam.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0));
        _columnsTteam.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0));
        _columnsTteam.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTteam.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTteam.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTteam.put("pos", new TableInfo.Column("pos", "INTEGER", true, 0));
        _columnsTteam.put("is_vip_valid", new TableInfo.Column("is_vip_valid", "INTEGER", true, 0));
        _columnsTteam.put("is_vip_full", new TableInfo.Column("is_vip_full", "INTEGER", true, 0));
        _columnsTteam.put("is_del", new TableInfo.Column("is_del", "INTEGER", true, 0));
        _columnsTteam.put("del_date", new TableInfo.Column("del_date", "TEXT", false, 0));
        _columnsTteam.put("is_no_ad_vip_valid", new TableInfo.Column("is_no_ad_vip_valid", "INTEGER", true, 0));
        // No foreign keys or indices are declared for any table, so these empty sets must match an
        // empty set read from disk. Adding an index in a migration without declaring it here would
        // fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTteam = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTteam = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTteam = new TableInfo("t_team", _columnsTteam, _foreignKeysTteam, _indicesTteam);
        final TableInfo _existingTteam = TableInfo.read(_db, "t_team");
        // TableInfo.equals compares the name, columns, foreign keys and indices. The message
        // prints both forms so the differing column can be read from the log.
        if (! _infoTteam.equals(_existingTteam)) {
          throw new IllegalStateException("Migration didn't properly handle t_team(xyz.jalmevan.tasklist.model.Team).\n"
                  + " Expected:\n" + _infoTteam + "\n"
                  + " Found:\n" + _existingTteam);
        }
        // t_project expects 15 columns, including team_id and auto_backup as NOT NULL integers. A
        // migration that adds such a column must give it NOT NULL and a default, or existing rows
        // break the constraint.
        final HashMap<String, TableInfo.Column> _columnsTproject = new HashMap<String, TableInfo.Column>(15);
        _columnsTproject.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTproject.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTproject.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0));
        _columnsTproject.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTproject.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTproject.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsTproject.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsTproject.put("last_date", new TableInfo.Column("last_date", "TEXT", false, 0));
        _columnsTproject.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0));
        _columnsTproject.put("delete_date", new TableInfo.Column("delete_date", "TEXT", false, 0));
        _columnsTproject.put("pos", new TableInfo.Column("pos", "INTEGER", true, 0));
        _columnsTproject.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTproject.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0));
        _columnsTproject.put("team_id", new TableInfo.Column("team_id", "INTEGER", true, 0));
        _columnsTproject.put("auto_backup", new TableInfo.Column("auto_backup", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTproject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTproject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTproject = new TableInfo("t_project", _columnsTproject, _foreignKeysTproject, _indicesTproject);
        final TableInfo _existingTproject = TableInfo.read(_db, "t_project");
        if (! _infoTproject.equals(_existingTproject)) {
          throw new IllegalStateException("Migration didn't properly handle t_project(xyz.jalmevan.tasklist.model.Project).\n"
                  + " Expected:\n" + _infoTproject + "\n"
                  + " Found:\n" + _existingTproject);
        }
        // t_task expects 16 columns. desc is a reserved word in SQL, which is why every statement
        // wraps column names in backticks; raw queries on this table must quote it too.
        final HashMap<String, TableInfo.Column> _columnsTtask = new HashMap<String, TableInfo.Column>(16);
        _columnsTtask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTtask.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsTtask.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsTtask.put("proj_id", new TableInfo.Column("proj_id", "INTEGER", true, 0));
        _columnsTtask.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTtask.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTtask.put("complete_date", new TableInfo.Column("complete_date", "TEXT", false, 0));
        _columnsTtask.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsTtask.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsTtask.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0));
        _columnsTtask.put("last_date", new TableInfo.Column("last_date", "TEXT", false, 0));
        _columnsTtask.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0));
        _columnsTtask.put("delete_date", new TableInfo.Column("delete_date", "TEXT", false, 0));
        _columnsTtask.put("parent_task_id", new TableInfo.Column("parent_task_id", "INTEGER", true, 0));
        _columnsTtask.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTtask.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTtask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTtask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTtask = new TableInfo("t_task", _columnsTtask, _foreignKeysTtask, _indicesTtask);
        final TableInfo _existingTtask = TableInfo.read(_db, "t_task");
        if (! _infoTtask.equals(_existingTtask)) {
          throw new IllegalStateException("Migration didn't properly handle t_task(xyz.jalmevan.tasklist.model.Task).\n"
                  + " Expected:\n" + _infoTtask + "\n"
                  + " Found:\n" + _existingTtask);
        }
        // t_task_photo has the widest schema, with 33 columns. The pos entry is checked as
        // nullable (false), matching its CREATE statement, while the other integer columns are NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsTtaskPhoto = new HashMap<String, TableInfo.Column>(33);
        _columnsTtaskPhoto.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTtaskPhoto.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0));
        _columnsTtaskPhoto.put("task_id", new TableInfo.Column("task_id", "INTEGER", true, 0));
        _columnsTtaskPhoto.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTtaskPhoto.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTtaskPhoto.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTtaskPhoto.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
        _columnsTtaskPhoto.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsTtaskPhoto.put("alt", new TableInfo.Column("alt", "TEXT", false, 0));
        _columnsTtaskPhoto.put("addr", new TableInfo.Column("addr", "TEXT", false, 0));
        _columnsTtaskPhoto.put("addr_ref", new TableInfo.Column("addr_ref", "TEXT", false, 0));
        _columnsTtaskPhoto.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsTtaskPhoto.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsTtaskPhoto.put("district", new TableInfo.Column("district", "TEXT", false, 0));
        _columnsTtaskPhoto.put("street", new TableInfo.Column("street", "TEXT", false, 0));
        _columnsTtaskPhoto.put("street_num", new TableInfo.Column("street_num", "TEXT", false, 0));
        _columnsTtaskPhoto.put("part", new TableInfo.Column("part", "INTEGER", true, 0));
        _columnsTtaskPhoto.put("part_txt", new TableInfo.Column("part_txt", "TEXT", false, 0));
        _columnsTtaskPhoto.put("custom_txt_1", new TableInfo.Column("custom_txt_1", "TEXT", false, 0));
        _columnsTtaskPhoto.put("custom_txt_2", new TableInfo.Column("custom_txt_2", "TEXT", false, 0));
        _columnsTtaskPhoto.put("custom_txt_3", new TableInfo.Column("custom_txt_3", "TEXT", false, 0));
        _columnsTtaskPhoto.put("custom_txt_4", new TableInfo.Column("custom_txt_4", "TEXT", false, 0));
        _columnsTtaskPhoto.put("custom_txt_5", new TableInfo.Column("custom_txt_5", "TEXT", false, 0));
        _columnsTtaskPhoto.put("proj_txt", new TableInfo.Column("proj_txt", "TEXT", false, 0));
        _columnsTtaskPhoto.put("sub_proj_txt", new TableInfo.Column("sub_proj_txt", "TEXT", false, 0));
        _columnsTtaskPhoto.put("is_record_upload", new TableInfo.Column("is_record_upload", "INTEGER", true, 0));
        _columnsTtaskPhoto.put("is_upload", new TableInfo.Column("is_upload", "INTEGER", true, 0));
        _columnsTtaskPhoto.put("pos", new TableInfo.Column("pos", "INTEGER", false, 0));
        _columnsTtaskPhoto.put("is_del", new TableInfo.Column("is_del", "INTEGER", true, 0));
        _columnsTtaskPhoto.put("del_date", new TableInfo.Column("del_date", "TEXT", false, 0));
        _columnsTtaskPhoto.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsTtaskPhoto.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0));
        _columnsTtaskPhoto.put("team_id", new TableInfo.Column("team_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTtaskPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTtaskPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTtaskPhoto = new TableInfo("t_task_photo", _columnsTtaskPhoto, _foreignKeysTtaskPhoto, _indicesTtaskPhoto);
        final TableInfo _existingTtaskPhoto = TableInfo.read(_db, "t_task_photo");
        if (! _infoTtaskPhoto.equals(_existingTtaskPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle t_task_photo(xyz.jalmevan.tasklist.model.TaskPhoto).\n"
                  + " Expected:\n" + _infoTtaskPhoto + "\n"
                  + " Found:\n" + _existingTtaskPhoto);
        }
        // t_conf expects 24 columns. A migration that adds a settings column must also give
        // existing rows a default, because nearly every column here is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTconf = new HashMap<String, TableInfo.Column>(24);
        _columnsTconf.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTconf.put("s_ratio", new TableInfo.Column("s_ratio", "INTEGER", true, 0));
        _columnsTconf.put("s_source", new TableInfo.Column("s_source", "INTEGER", true, 0));
        _columnsTconf.put("s_sound", new TableInfo.Column("s_sound", "INTEGER", true, 0));
        _columnsTconf.put("s_flash", new TableInfo.Column("s_flash", "INTEGER", true, 0));
        _columnsTconf.put("vip_notify", new TableInfo.Column("vip_notify", "INTEGER", true, 0));
        _columnsTconf.put("skip_login", new TableInfo.Column("skip_login", "INTEGER", true, 0));
        _columnsTconf.put("upload_network", new TableInfo.Column("upload_network", "INTEGER", true, 0));
        _columnsTconf.put("download_network", new TableInfo.Column("download_network", "INTEGER", true, 0));
        _columnsTconf.put("ratio_16_9_index", new TableInfo.Column("ratio_16_9_index", "INTEGER", true, 0));
        _columnsTconf.put("ratio_4_3_index", new TableInfo.Column("ratio_4_3_index", "INTEGER", true, 0));
        _columnsTconf.put("video_index", new TableInfo.Column("video_index", "INTEGER", true, 0));
        _columnsTconf.put("double_confirm", new TableInfo.Column("double_confirm", "INTEGER", true, 0));
        _columnsTconf.put("last_user_id", new TableInfo.Column("last_user_id", "INTEGER", true, 0));
        _columnsTconf.put("photo_folder", new TableInfo.Column("photo_folder", "TEXT", false, 0));
        _columnsTconf.put("logo_mark", new TableInfo.Column("logo_mark", "INTEGER", true, 0));
        _columnsTconf.put("show_mode", new TableInfo.Column("show_mode", "INTEGER", true, 0));
        _columnsTconf.put("sport_type", new TableInfo.Column("sport_type", "INTEGER", true, 0));
        _columnsTconf.put("runner_height", new TableInfo.Column("runner_height", "TEXT", false, 0));
        _columnsTconf.put("runner_weight", new TableInfo.Column("runner_weight", "TEXT", false, 0));
        _columnsTconf.put("last_proj_id", new TableInfo.Column("last_proj_id", "INTEGER", true, 0));
        _columnsTconf.put("last_proj_uuid", new TableInfo.Column("last_proj_uuid", "TEXT", false, 0));
        _columnsTconf.put("last_proj_name", new TableInfo.Column("last_proj_name", "TEXT", false, 0));
        _columnsTconf.put("complete_task_hide", new TableInfo.Column("complete_task_hide", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTconf = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTconf = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTconf = new TableInfo("t_conf", _columnsTconf, _foreignKeysTconf, _indicesTconf);
        final TableInfo _existingTconf = TableInfo.read(_db, "t_conf");
        if (! _infoTconf.equals(_existingTconf)) {
          throw new IllegalStateException("Migration didn't properly handle t_conf(xyz.jalmevan.tasklist.model.Conf).\n"
                  + " Expected:\n" + _infoTconf + "\n"
                  + " Found:\n" + _existingTconf);
        }
        // t_user has 7 columns. is_login is a NOT NULL integer, while user_name, uuid and
        // user_code may be null.
        final HashMap<String, TableInfo.Column> _columnsTuser = new HashMap<String, TableInfo.Column>(7);
        _columnsTuser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTuser.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0));
        _columnsTuser.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTuser.put("is_login", new TableInfo.Column("is_login", "INTEGER", true, 0));
        _columnsTuser.put("user_code", new TableInfo.Column("user_code", "TEXT", false, 0));
        _columnsTuser.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTuser.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTuser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTuser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTuser = new TableInfo("t_user", _columnsTuser, _foreignKeysTuser, _indicesTuser);
        final TableInfo _existingTuser = TableInfo.read(_db, "t_user");
        if (! _infoTuser.equals(_existingTuser)) {
          throw new IllegalStateException("Migration didn't properly handle t_user(xyz.jalmevan.tasklist.model.User).\n"
                  + " Expected:\n" + _infoTuser + "\n"
                  + " Found:\n" + _existingTuser);
        }
        // t_wx_user's checked column names keep the camelCase createDate and updateDate from its
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTwxUser = new HashMap<String, TableInfo.Column>(10);
        _columnsTwxUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTwxUser.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0));
        _columnsTwxUser.put("head_img_url", new TableInfo.Column("head_img_url", "TEXT", false, 0));
        _columnsTwxUser.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0));
        _columnsTwxUser.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsTwxUser.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsTwxUser.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsTwxUser.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        _columnsTwxUser.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0));
        _columnsTwxUser.put("updateDate", new TableInfo.Column("updateDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTwxUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTwxUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTwxUser = new TableInfo("t_wx_user", _columnsTwxUser, _foreignKeysTwxUser, _indicesTwxUser);
        final TableInfo _existingTwxUser = TableInfo.read(_db, "t_wx_user");
        if (! _infoTwxUser.equals(_existingTwxUser)) {
          throw new IllegalStateException("Migration didn't properly handle t_wx_user(xyz.jalmevan.tasklist.model.WxUser).\n"
                  + " Expected:\n" + _infoTwxUser + "\n"
                  + " Found:\n" + _existingTwxUser);
        }
        // t_version has 4 columns: two NOT NULL integers, ver and ver2, beside a nullable
        // updateDate.
        final HashMap<String, TableInfo.Column> _columnsTversion = new HashMap<String, TableInfo.Column>(4);
        _columnsTversion.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTversion.put("ver", new TableInfo.Column("ver", "INTEGER", true, 0));
        _columnsTversion.put("ver2", new TableInfo.Column("ver2", "INTEGER", true, 0));
        _columnsTversion.put("updateDate", new TableInfo.Column("updateDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTversion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTversion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTversion = new TableInfo("t_version", _columnsTversion, _foreignKeysTversion, _indicesTversion);
        final TableInfo _existingTversion = TableInfo.read(_db, "t_version");
        if (! _infoTversion.equals(_existingTversion)) {
          throw new IllegalStateException("Migration didn't properly handle t_version(xyz.jalmevan.tasklist.model.Version).\n"
                  + " Expected:\n" + _infoTversion + "\n"
                  + " Found:\n" + _existingTversion);
        }
        // t_upload_log has 4 columns; size is a NOT NULL integer, and uuid and create_date are
        // nullable text.
        final HashMap<String, TableInfo.Column> _columnsTuploadLog = new HashMap<String, TableInfo.Column>(4);
        _columnsTuploadLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTuploadLog.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        _columnsTuploadLog.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsTuploadLog.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTuploadLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTuploadLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTuploadLog = new TableInfo("t_upload_log", _columnsTuploadLog, _foreignKeysTuploadLog, _indicesTuploadLog);
        final TableInfo _existingTuploadLog = TableInfo.read(_db, "t_upload_log");
        if (! _infoTuploadLog.equals(_existingTuploadLog)) {
          throw new IllegalStateException("Migration didn't properly handle t_upload_log(xyz.jalmevan.tasklist.model.UploadLog).\n"
                  + " Expected:\n" + _infoTuploadLog + "\n"
                  + " Found:\n" + _existingTuploadLog);
        }
        // t_sport expects 14 columns. The three velocity columns and total_cal are NOT NULL
        // integers, so partial sessions must still write numbers for them.
        final HashMap<String, TableInfo.Column> _columnsTsport = new HashMap<String, TableInfo.Column>(14);
        _columnsTsport.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTsport.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTsport.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTsport.put("total_time", new TableInfo.Column("total_time", "INTEGER", true, 0));
        _columnsTsport.put("total_distance", new TableInfo.Column("total_distance", "INTEGER", true, 0));
        _columnsTsport.put("total_cal", new TableInfo.Column("total_cal", "INTEGER", true, 0));
        _columnsTsport.put("velocity_second", new TableInfo.Column("velocity_second", "INTEGER", true, 0));
        _columnsTsport.put("max_velocity_second", new TableInfo.Column("max_velocity_second", "INTEGER", true, 0));
        _columnsTsport.put("min_velocity_second", new TableInfo.Column("min_velocity_second", "INTEGER", true, 0));
        _columnsTsport.put("total_time_label", new TableInfo.Column("total_time_label", "TEXT", false, 0));
        _columnsTsport.put("velocity_label", new TableInfo.Column("velocity_label", "TEXT", false, 0));
        _columnsTsport.put("is_complete", new TableInfo.Column("is_complete", "INTEGER", true, 0));
        _columnsTsport.put("sport_type", new TableInfo.Column("sport_type", "INTEGER", true, 0));
        _columnsTsport.put("preview_filename", new TableInfo.Column("preview_filename", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTsport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTsport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTsport = new TableInfo("t_sport", _columnsTsport, _foreignKeysTsport, _indicesTsport);
        final TableInfo _existingTsport = TableInfo.read(_db, "t_sport");
        if (! _infoTsport.equals(_existingTsport)) {
          throw new IllegalStateException("Migration didn't properly handle t_sport(xyz.jalmevan.tasklist.model.Sport).\n"
                  + " Expected:\n" + _infoTsport + "\n"
                  + " Found:\n" + _existingTsport);
        }
        // t_sport_gps expects 21 columns, including the paired sensor_*2, sensor_time2 and
        // distance2 fields; each must appear in both this map and the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTsportGps = new HashMap<String, TableInfo.Column>(21);
        _columnsTsportGps.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTsportGps.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTsportGps.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTsportGps.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
        _columnsTsportGps.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
        _columnsTsportGps.put("sport_id", new TableInfo.Column("sport_id", "INTEGER", true, 0));
        _columnsTsportGps.put("sport_phase", new TableInfo.Column("sport_phase", "INTEGER", true, 0));
        _columnsTsportGps.put("gps_bearing", new TableInfo.Column("gps_bearing", "TEXT", false, 0));
        _columnsTsportGps.put("gps_speed", new TableInfo.Column("gps_speed", "TEXT", false, 0));
        _columnsTsportGps.put("gps_time", new TableInfo.Column("gps_time", "INTEGER", true, 0));
        _columnsTsportGps.put("gps_type", new TableInfo.Column("gps_type", "INTEGER", true, 0));
        _columnsTsportGps.put("sensor_x", new TableInfo.Column("sensor_x", "TEXT", false, 0));
        _columnsTsportGps.put("sensor_y", new TableInfo.Column("sensor_y", "TEXT", false, 0));
        _columnsTsportGps.put("sensor_z", new TableInfo.Column("sensor_z", "TEXT", false, 0));
        _columnsTsportGps.put("sensor_x2", new TableInfo.Column("sensor_x2", "TEXT", false, 0));
        _columnsTsportGps.put("sensor_y2", new TableInfo.Column("sensor_y2", "TEXT", false, 0));
        _columnsTsportGps.put("sensor_z2", new TableInfo.Column("sensor_z2", "TEXT", false, 0));
        _columnsTsportGps.put("sensor_time", new TableInfo.Column("sensor_time", "INTEGER", true, 0));
        _columnsTsportGps.put("sensor_time2", new TableInfo.Column("sensor_time2", "INTEGER", true, 0));
        _columnsTsportGps.put("distance", new TableInfo.Column("distance", "TEXT", false, 0));
        _columnsTsportGps.put("distance2", new TableInfo.Column("distance2", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTsportGps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTsportGps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTsportGps = new TableInfo("t_sport_gps", _columnsTsportGps, _foreignKeysTsportGps, _indicesTsportGps);
        final TableInfo _existingTsportGps = TableInfo.read(_db, "t_sport_gps");
        if (! _infoTsportGps.equals(_existingTsportGps)) {
          throw new IllegalStateException("Migration didn't properly handle t_sport_gps(xyz.jalmevan.tasklist.model.SportGps).\n"
                  + " Expected:\n" + _infoTsportGps + "\n"
                  + " Found:\n" + _existingTsportGps);
        }
        // t_sport_sensor has 10 columns. sensor_type and sensor_time are NOT NULL integers, and
        // the x, y and z axes are nullable text.
        final HashMap<String, TableInfo.Column> _columnsTsportSensor = new HashMap<String, TableInfo.Column>(10);
        _columnsTsportSensor.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTsportSensor.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsTsportSensor.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0));
        _columnsTsportSensor.put("sport_id", new TableInfo.Column("sport_id", "INTEGER", true, 0));
        _columnsTsportSensor.put("sport_phase", new TableInfo.Column("sport_phase", "INTEGER", true, 0));
        _columnsTsportSensor.put("sensor_x", new TableInfo.Column("sensor_x", "TEXT", false, 0));
        _columnsTsportSensor.put("sensor_y", new TableInfo.Column("sensor_y", "TEXT", false, 0));
        _columnsTsportSensor.put("sensor_z", new TableInfo.Column("sensor_z", "TEXT", false, 0));
        _columnsTsportSensor.put("sensor_time", new TableInfo.Column("sensor_time", "INTEGER", true, 0));
        _columnsTsportSensor.put("sensor_type", new TableInfo.Column("sensor_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTsportSensor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTsportSensor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTsportSensor = new TableInfo("t_sport_sensor", _columnsTsportSensor, _foreignKeysTsportSensor, _indicesTsportSensor);
        final TableInfo _existingTsportSensor = TableInfo.read(_db, "t_sport_sensor");
        if (! _infoTsportSensor.equals(_existingTsportSensor)) {
          throw new IllegalStateException("Migration didn't properly handle t_sport_sensor(xyz.jalmevan.tasklist.model.SportSensor).\n"
                  + " Expected:\n" + _infoTsportSensor + "\n"
                  + " Found:\n" + _existingTsportSensor);
        }
        // t_user_info is the smallest table, with 3 columns. Its check runs last, so it is reached
        // only when every earlier table has matched.
        final HashMap<String, TableInfo.Column> _columnsTuserInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsTuserInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTuserInfo.put("real_name", new TableInfo.Column("real_name", "TEXT", false, 0));
        _columnsTuserInfo.put("create_user_id", new TableInfo.Column("create_user_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTuserInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTuserInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTuserInfo = new TableInfo("t_user_info", _columnsTuserInfo, _foreignKeysTuserInfo, _indicesTuserInfo);
        final TableInfo _existingTuserInfo = TableInfo.read(_db, "t_user_info");
        if (! _infoTuserInfo.equals(_existingTuserInfo)) {
          throw new IllegalStateException("Migration didn't properly handle t_user_info(xyz.jalmevan.tasklist.model.UserInfo).\n"
                  + " Expected:\n" + _infoTuserInfo + "\n"
                  + " Found:\n" + _existingTuserInfo);
        }
      }
    }, "f41de6cb4af27bad009cc83fd445704f", "390496353f7a86994d827c8f45d4cadb");
    // The helper is configured with the context and file name from Room's builder configuration
    // and with the callback above, so schema handling runs on the first connection request.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation is chosen
    // there rather than in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker receives all thirteen table names. Observable DAO queries are refreshed only for
   * tables named here, so a new entity table must be added to this list as well.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "t_team","t_project","t_task","t_task_photo","t_conf","t_user","t_wx_user","t_version","t_upload_log","t_sport","t_sport_gps","t_sport_sensor","t_user_info");
  }

  /**
   * Empties every table but keeps the schema and the identity row. It may not run on the main
   * thread, and assertNotMainThread throws there.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable database is fetched before the transaction so the finally block can still use
    // it if a DELETE throws.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All thirteen deletes run in one transaction: either every table is emptied, or, on an
      // exception, none is. With no foreign keys declared, the delete order has no constraint to
      // satisfy.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_team`");
      _db.execSQL("DELETE FROM `t_project`");
      _db.execSQL("DELETE FROM `t_task`");
      _db.execSQL("DELETE FROM `t_task_photo`");
      _db.execSQL("DELETE FROM `t_conf`");
      _db.execSQL("DELETE FROM `t_user`");
      _db.execSQL("DELETE FROM `t_wx_user`");
      _db.execSQL("DELETE FROM `t_version`");
      _db.execSQL("DELETE FROM `t_upload_log`");
      _db.execSQL("DELETE FROM `t_sport`");
      _db.execSQL("DELETE FROM `t_sport_gps`");
      _db.execSQL("DELETE FROM `t_sport_sensor`");
      _db.execSQL("DELETE FROM `t_user_info`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise it rolls
      // back. The cleanup below runs in both cases.
      super.endTransaction();
      // A FULL checkpoint moves write-ahead-log pages into the main file; the cursor is closed at
      // once since only its side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection. VACUUM then rebuilds the file so freed pages are released.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single TeamDao for this database. The first check reads the volatile field without
   * locking; only when it is null does the thread lock this and check again. Two threads that race
   * here therefore build at most one TeamDao_Impl, and both return the same instance.
   */
  @Override
  public TeamDao teamDao() {
    if (_teamDao != null) {
      return _teamDao;
    } else {
      synchronized(this) {
        if(_teamDao == null) {
          _teamDao = new TeamDao_Impl(this);
        }
        return _teamDao;
      }
    }
  }

  /**
   * ProjectDao uses the same double-checked lazy init. Because every getter locks the same object,
   * first-time creation of different DAOs is serialized; later calls take the unlocked path.
   */
  @Override
  public ProjectDao projectDao() {
    if (_projectDao != null) {
      return _projectDao;
    } else {
      synchronized(this) {
        if(_projectDao == null) {
          _projectDao = new ProjectDao_Impl(this);
        }
        return _projectDao;
      }
    }
  }

  /**
   * TaskDao is created once on first request. The second null check under the lock stops a thread
   * that waited on the lock from replacing an instance another thread already stored.
   */
  @Override
  public TaskDao taskDao() {
    if (_taskDao != null) {
      return _taskDao;
    } else {
      synchronized(this) {
        if(_taskDao == null) {
          _taskDao = new TaskDao_Impl(this);
        }
        return _taskDao;
      }
    }
  }

  /**
   * TaskPhotoDao is built lazily with this database, so its queries share the same helper and
   * invalidation tracker as the other DAOs.
   */
  @Override
  public TaskPhotoDao taskPhotoDao() {
    if (_taskPhotoDao != null) {
      return _taskPhotoDao;
    } else {
      synchronized(this) {
        if(_taskPhotoDao == null) {
          _taskPhotoDao = new TaskPhotoDao_Impl(this);
        }
        return _taskPhotoDao;
      }
    }
  }

  /**
   * The UserDao instance is cached after its first creation. Since the field is volatile, a reader
   * that sees it non-null also sees the constructor's writes.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * WxUserDao is created on first use under the shared lock and returned directly afterwards.
   */
  @Override
  public WxUserDao wxUserDao() {
    if (_wxUserDao != null) {
      return _wxUserDao;
    } else {
      synchronized(this) {
        if(_wxUserDao == null) {
          _wxUserDao = new WxUserDao_Impl(this);
        }
        return _wxUserDao;
      }
    }
  }

  /**
   * The settings DAO follows the same pattern. A failed constructor leaves the field null, so the
   * next call tries again.
   */
  @Override
  public ConfDao confDao() {
    if (_confDao != null) {
      return _confDao;
    } else {
      synchronized(this) {
        if(_confDao == null) {
          _confDao = new ConfDao_Impl(this);
        }
        return _confDao;
      }
    }
  }

  /**
   * VersionDao is created on demand once; later calls return the cached field without locking.
   */
  @Override
  public VersionDao versionDao() {
    if (_versionDao != null) {
      return _versionDao;
    } else {
      synchronized(this) {
        if(_versionDao == null) {
          _versionDao = new VersionDao_Impl(this);
        }
        return _versionDao;
      }
    }
  }

  /**
   * UploadLogDao is created once on first request, in the same way as the other getters.
   */
  @Override
  public UploadLogDao uploadLogDao() {
    if (_uploadLogDao != null) {
      return _uploadLogDao;
    } else {
      synchronized(this) {
        if(_uploadLogDao == null) {
          _uploadLogDao = new UploadLogDao_Impl(this);
        }
        return _uploadLogDao;
      }
    }
  }

  /**
   * SportDao is built on the first call; the object returned never changes for the life of this
   * database instance.
   */
  @Override
  public SportDao sportDao() {
    if (_sportDao != null) {
      return _sportDao;
    } else {
      synchronized(this) {
        if(_sportDao == null) {
          _sportDao = new SportDao_Impl(this);
        }
        return _sportDao;
      }
    }
  }

  /**
   * SportGpsDao is built lazily under the lock on this database instance.
   */
  @Override
  public SportGpsDao sportGpsDao() {
    if (_sportGpsDao != null) {
      return _sportGpsDao;
    } else {
      synchronized(this) {
        if(_sportGpsDao == null) {
          _sportGpsDao = new SportGpsDao_Impl(this);
        }
        return _sportGpsDao;
      }
    }
  }

  /**
   * SportSensorDao is built lazily; concurrent first callers get the same instance.
   */
  @Override
  public SportSensorDao sportSensorDao() {
    if (_sportSensorDao != null) {
      return _sportSensorDao;
    } else {
      synchronized(this) {
        if(_sportSensorDao == null) {
          _sportSensorDao = new SportSensorDao_Impl(this);
        }
        return _sportSensorDao;
      }
    }
  }

  /**
   * UserInfoDao is the last lazily created DAO. Adding an entity and DAO requires a field, a
   * getter like this, table SQL in create, drop and clear, a validation block and a tracker name.
   */
  @Override
  public UserInfoDao userInfoDao() {
    if (_userInfoDao != null) {
      return _userInfoDao;
    } else {
      synchronized(this) {
        if(_userInfoDao == null) {
          _userInfoDao = new UserInfoDao_Impl(this);
        }
        return _userInfoDao;
      }
    }
  }
}
